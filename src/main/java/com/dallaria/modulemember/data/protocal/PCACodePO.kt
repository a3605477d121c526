package com.dallaria.modulemember.data.protocal

/**
 * 地址三级联动
 */
data class PCACodePO(
    val id: String = "",
    val name: String = "",
    val subAreas: MutableList<CCodePO>,
)
