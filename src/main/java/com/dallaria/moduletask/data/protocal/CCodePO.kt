package com.dallaria.moduletask.data.protocal

/**
 * 县市区信息
 * @param id    区域code
 * @param name    区域名称
 * @param subAreas    子区域
 */
data class CCodePO(
    val id: String = "",
    val name: String ="",
    val subAreas: List<AddressInfoPO>
)
