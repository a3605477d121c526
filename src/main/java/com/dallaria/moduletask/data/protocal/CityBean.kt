package com.dallaria.moduletask.data.protocal

/**
 * 地区搜索的一项：名称、拼音（PinYinUtil 填写）、地区 id
 */
data class CityBean(
    var regionName: String,
    var isSelect: Boolean = false,
    /** 全拼，如 "beijing" */
    var pinyin: String = "",
    /** 每个字的首字母，如 "bj" */
    var firstLetters: String = "",
    /** 排序、分组用的首字母，如 "B" */
    var sortLetter: String = "",
    var id: Int? = null,
    var children: ArrayList<CityBean> = arrayListOf()
)
