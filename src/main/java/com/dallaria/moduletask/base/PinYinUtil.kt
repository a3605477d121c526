/*
 * Fills the pinyin fields of CityBean entries and sorts the list in place. Each character becomes
 * the first toneless lower-case reading pinyin4j gives, or the character itself lower-cased when
 * there is none.
 */
package com.dallaria.moduletask.base

import com.dallaria.moduletask.data.protocal.CityBean
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 汉字转拼音，给地区列表填拼音并按拼音排序
 */
object PinYinUtil {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    /** 每个汉字的拼音（非汉字原样保留，转小写） */
    private fun syllables(text: String): List<String> = text.map { c ->
        PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString().lowercase()
    }

    /** 填写每项的全拼、首字母和排序字母，再按全拼排序 */
    fun getOrderCity(list: MutableList<CityBean>) {
        list.forEach {
            val s = syllables(it.regionName)
            it.pinyin = s.joinToString("")
            // The initials are the first letter of each syllable, so the syllables "bei" and
            // "jing" give "bj".
            it.firstLetters = s.joinToString("") { p -> p.take(1) }
            val first = it.pinyin.take(1).uppercase()
            // An empty name, or a pinyin that starts with a digit or symbol, gets "#".
            it.sortLetter = if (first.isNotEmpty() && first[0] in 'A'..'Z') first else "#"
        }
        // Sorting uses the full pinyin and not sortLetter, so "#" entries land wherever their
        // pinyin sorts; a leading digit puts them before "a".
        list.sortBy { it.pinyin }
    }
}
