/*
 * Holds one organization notice entry; every field has a default, so an instance can be built with
 * no arguments.
 */
package com.dallaria.modulemember.data.protocal

data class OrganizationNoticeBean(
    val owner: Int? = null,
    val head: String = "",
    val name: String = "",
    val count: Int? = null,
    val logo: String = "",
    val id: String = "",
    val type: Int? = null,
    val status: Int? = null,
    val lastContent: String = "",
    val createTime: String = ""
)
