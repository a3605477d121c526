/*
 * Holds one organization record as immutable data: identity and owner fields, picture and logo
 * fields, region codes, labels, timestamps and status values.
 */
package com.dallaria.modulemember.data.protocal

/**
 * Every parameter has a default, so `MyOrganizationBean()` needs no arguments; text fields then
 * hold empty strings, while numeric fields and `labelArr` stay null, so an unset number is not
 * confused with zero.
 */
data class MyOrganizationBean(
    val auth: Int?=null,
    val idCard: String="",
    val reviewAudit: Int?=null,
    val type: Int?=null,
    val idCardFrontPic: String="",
    val head: String="",
    val province: Int?=null,
    val citycode: Int?=null,
    val logo: String="",
    val id: String="",
    val owner: Int?=null,
    val businessLicensePic: String="",
    val address: String="",
    val handIdCardPic: String="",
    val otherAttachmentPic: String="",
    val updateTime: String="",
    val idCardReversePic: String="",
    val labels: String="",
    val categoryIcon: String="",
    val createTime: String="",
    val district: Int?=null,
    val institutionName: String="",
    val name: String="",
    val labelArr: List<String>?= null,
    val status: Int?=null
)
