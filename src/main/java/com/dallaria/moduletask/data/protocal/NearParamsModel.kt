/*
 * Mutable parameters for a nearby search, defaulting to km 3, category 3, areaId -1, emergency 2
 * and zero coordinates.
 */
package com.dallaria.moduletask.data.protocal

data class NearParamsModel(
    var areaId: Int = -1,
    var category: Int=3,
    var km: Int = 3,
    var lat: Float=0f,
    var lng: Float=0f,
    var labels:List<Int>?=null ,
    var payType:List<Int>?=null,

    var emergency:Int?=2,
    var isCityFilter: Boolean=true,//是否城市定位附近
)
