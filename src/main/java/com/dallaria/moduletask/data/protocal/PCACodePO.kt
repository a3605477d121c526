/*
 * An id and name paired with a required, mutable subAreas list.
 */
package com.dallaria.moduletask.data.protocal

data class PCACodePO constructor(
    val id: String = "",
    val name: String = "",
    val subAreas: MutableList<CCodePO>
)
