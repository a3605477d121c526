/*
 * Holds a group entry that must be given an id; the mutable isSelect flag tracks whether it is
 * selected.
 */
package com.dallaria.modulemember.data.protocal

data class GroupListSetBean(
    val name: String = "",
    val id: Int,
    val memberId: String = "",
    var isSelect:Boolean=false
)
