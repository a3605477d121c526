package com.dallaria.modulemember.data.protocal

/**
 * 组织
 */

data class OrganizationBean(
    val createTime: String = "",
    val name: String = "",
    val updateTime: String = "",
    val id: String = "",
    val pic: String = "",
    val status: String = "",
    var isSelect: Boolean = false
)
