/*
 * Organization list entry; type has no default, and selected is mutable.
 */
package com.dallaria.moduletask.data.protocal

data class OrganizationListBean(
    val id: String = "",
    val categoryIcon: String = "",
    val name: String = "",
    val type: Int?,
    var selected: Boolean = false,
)
