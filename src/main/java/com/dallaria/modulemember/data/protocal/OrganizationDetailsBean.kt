/*
 * Holds an organization's profile, head, school, location and review fields as one mutable record.
 */
package com.dallaria.modulemember.data.protocal

/**
 * Every property has a default, so it can be built with no arguments; equality and copy() cover
 * all fields.
 */
data class OrganizationDetailsBean(
    //组织名称
    var oragnizationName:String = "",
    //负责人名称
    var heandName:String = "",
    //负责人身份证号
    var headCardNumber:String = "",
    var areaDetails:String = "",
    var imageUrl:String = "",
    var label:String = "",
    //组织类型
    var oragizationType:Int?=null,
    //学校名称
    var schoolName:String = "",
    var province:String = "",
    var city:String = "",
    var region:String = "",
    var typeId:String = "",
    //审核状态
    var reviewAudit:Int = 0
)
