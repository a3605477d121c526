/*
 * Carries one task list entry as fixed values, except category; equality, hashing and copy use
 * every constructor field.
 */
package com.dallaria.modulemember.data.protocal

/**
 * Every field has a default, so a no-argument instance has empty strings, zero counts and null for
 * the Int? codes and labelName.
 */
data class TaskFoundListBean(
    val id: String = "",
    //分类 1机构群 2宠物群 3团体群 4宠物任务-私人定制 5学习培训 6宠物任务
    var category: Int? = null,
    val creatorUserId: String = "",
    val creatorOrganizationId: String = "",
    val people: Int = 0,
    val title: String = "",
    val label: String = "",
    val needPay: String = "",
    val price: String = "",
    val status: Int? = null,
    val beginTime: String = "",
    val endTime: String = "",
    val createTime: String = "",
    val updateTime: String = "",
    val username: String = "",
    val avatar: String = "",
    val count: Int = 0,
    val showLevel: Int? = null,
    val audit: Int? = null,
    val creatorCity: String = "",
    val creatorProvince: String = "",
    val creatorArea: String = "",
    val emergency: Int? = null,
    val labelName: List<String>?=null,
    val payType: Int? = null,
    val address: String = ""
)
