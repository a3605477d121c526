/*
 * Appends to out each CityBean whose name contains the query as typed, or whose pinyin or initials
 * begin with the query in lower case; an empty query adds nothing.
 */
package com.dallaria.moduletask.base

import com.dallaria.moduletask.data.protocal.CityBean

/**
 * 地区搜索：按名称、全拼或首字母匹配
 */
object MatchUtils {

    /** 把 source 中与 query 匹配的项加入 out */
    fun find(query: String, source: List<CityBean>, out: MutableList<CityBean>) {
        if (query.isEmpty()) return
        val q = query.lowercase()
        source.forEach {
            if (it.regionName.contains(query) || it.pinyin.startsWith(q) || it.firstLetters.startsWith(q)) {
                out.add(it)
            }
        }
    }
}
