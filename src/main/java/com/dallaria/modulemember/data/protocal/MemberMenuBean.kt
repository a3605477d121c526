/*
 * Fully mutable holder with no defaults, where only rightIcon may be null.
 */
package com.dallaria.modulemember.data.protocal

data class MemberMenuBean(
    var id: Int,
    var leftText: String,
    var rightIcon: Int?,
    var rightText: String
)
