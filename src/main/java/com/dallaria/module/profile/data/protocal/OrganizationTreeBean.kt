/*
 * Holds one node of the organization tree, whose child departments sit in subDepart.
 */
package com.dallaria.module.profile.data.protocal

/**
 * subDepart defaults to null rather than an empty list, so callers must null-check it.
 */
data class OrganizationTreeBean(
    val id: String = "",
    val orgId: String = "",
    val pid: String = "",
    val name: String = "",
    val manager: String = "",
    val content: String = "",
    val status: String = "",
    val subDepart: List<SubDepartBean>? = null
)
