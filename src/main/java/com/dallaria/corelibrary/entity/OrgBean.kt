/*
 * Holds a name and text id, both defaulting to empty strings, plus a nullable integer type.
 */
package com.dallaria.corelibrary.entity

data class OrgBean(
    val name: String = "",
    val id: String = "",
    val type: Int? = null
)
