/*
 * Child list item; only id is required, and the mutable isChecked flag starts false.
 */
package com.dallaria.modulemember.data.protocal

data class ChildListBean(
    val name: String = "",
    val pid: Int? = null,
    val id: Int,
    val sort: Int? = null,
    var isChecked: Boolean = false
)
