/*
 * Immutable organization record whose fields all default to empty strings.
 */
package com.dallaria.moduletask.data.protocal

data class CurrentOrgInfoBean(
    val id: String = "",
    val categoryIcon: String = "",
    val name: String = ""
)
