package com.dallaria.moduletask.data.protocal

/**
 * 高德区域信息
 */
data class AmapAreaCounty(
    val citycode: String? = "",
    val level: String = "",
    val adcode: Int? = null,
    val center: String = "",
    val name: String = "",
    val pid: Int? = null,
    val id: Int? = null,
    val firstLetter: String = ""
)
