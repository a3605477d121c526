/*
 * Holds one organization's detail record as a data class whose text fields all default to an empty
 * string.
 */
package com.dallaria.module.profile.data.protocal

/**
 * Only type is reassignable; type, status and labelArr default to null, so callers must check
 * them.
 */
data class OrganizationDetailsBean(
    val owner: String = "",
    val businessLicensePic: String = "",
    val address: String = "",
    val handIdCardPic: String = "",
    val idCard: String = "",
    val otherAttachmentPic: String = "",
    val idCardFrontPic: String = "",
    val labels: String = "",
    val head: String = "",
    val province: String = "",
    val citycode: String = "",
    val createTime: String = "",
    val district: String = "",
    var type: Int? = null,
    val institutionName: String = "",
    val name: String = "",
    val logo: String = "",
    val labelArr: List<String>? = null,
    val id: String = "",
    val categoryIcon: String = "",
    val status:Int?=null
)
