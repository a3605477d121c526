/*
 * Mutable place record: text fields, nullable coordinates, region names and a checked flag, all
 * with defaults.
 */
package com.dallaria.moduletask.data.protocal

data class PositionBean(
    var title:String ="",
    var snippet:String ="",
    var longitude:Double? =null,
    var latitude:Double? =null,
    var city:String ="", // 城市
    var province:String ="",
    var area:String ="",
    var checked: Boolean = false
)
