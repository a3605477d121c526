package com.dallaria.moduletask.data.protocal

import com.dallaria.corelibrary.entity.CommanCityBeans

/**
 * cityList.json 的一组：首字母和这个字母下的城市
 */
data class CommanCityBean(
    val letter: String = "",
    val data: List<CommanCityBeans> = listOf()
)
