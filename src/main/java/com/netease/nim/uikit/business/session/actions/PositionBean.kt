/*
 * Holds one search result: its place name, address, coordinates, region names and a selection
 * flag.
 */
package com.netease.nim.uikit.business.session.actions

data class PositionBean(
    var title: String = "",//sug下 的地名
    var snippet: String = "",//地址
    var longitude: Double? = null,
    var latitude: Double? = null,
    var city: String = "",
    var province: String= "",
    var area: String = "",
    var checked: Boolean = false
)
