package com.dallaria.moduletask.data.protocal

/**
 * cityList.json：按首字母分组的城市
 */
data class CitysAllBean(
    val data: List<CommanCityBean>? = null
)
