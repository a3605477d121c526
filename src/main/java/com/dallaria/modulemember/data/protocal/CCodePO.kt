/*
 * Area with an id, a name and a mutable list of sub-area picker entries.
 */
package com.dallaria.modulemember.data.protocal

data class CCodePO(
    val id: String = "",
    val name: String = "",
    val subAreas: MutableList<AddressInfoPO>
)
