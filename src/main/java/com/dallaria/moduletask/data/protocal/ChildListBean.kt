/*
 * Holds one child item; id is required, and only isChecked is mutable, defaulting to false.
 */
package com.dallaria.moduletask.data.protocal

data class ChildListBean(
    val name: String = "",
    val pid: Int? = null,
    val id: Int,
    val sort: Int? = null,
    var isChecked :Boolean = false
)
