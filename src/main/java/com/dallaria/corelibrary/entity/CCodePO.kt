/*
 * Immutable place record with nullable ids, empty-string text defaults and a nullable
 * AddressInfoPO sub-area list.
 */
package com.dallaria.corelibrary.entity

data class CCodePO (
    val id: Int?,
    val pid: Int?,
    // 地点名称
    val name: String = "",
    // 经纬度坐标
    val center: String = "",
    // 级别
    val level: String = "",
    // 区域编码
    val adcode: String = "",
    val citycode: String = "",
    val subAreas: List<AddressInfoPO>?
)
