/*
 * Holds one organization record as a data class, so equality, hashCode, copy and toString cover
 * all the constructor properties. Only type, provinceStr and isWatch are var and can change after
 * construction.
 */
package com.dallaria.modulemember.data.protocal

/**
 * Every property has a default except description, so callers must always pass it, null included;
 * type, status, labelArr and description may be null.
 */
data class OrganizationListBean(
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
    var provinceStr: String = "",
    val institutionName: String = "",
    val typeName: String = "",
    val name: String = "",
    val logo: String = "",
    //标签详情
    val labelArr: MutableList<String>? = null,
    //组织ID
    val id: String = "",
    val categoryIcon: String = "",
    val status: Int? = null,
    val cityStr: String = "",
    val districtStr: String = "",
    val pics: String = "",
    var isWatch: Boolean = false,
    val avatar: String = "",
    val ownerName: String = "",
    val description: String?

)
