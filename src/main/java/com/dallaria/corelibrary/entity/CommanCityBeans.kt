/*
 * Immutable area record: only id is nullable, and all text fields, pid included, default to empty
 * strings.
 */
package com.dallaria.corelibrary.entity

data class CommanCityBeans(
    val id: Int? = null,           /***地区id**/
    val firstLetter: String = "",
    val pid: String = "",
    val name: String = "",
    val center: String = "",
    val level: String = "",
    val adcode: String = "",
    val cityCode: String = ""
)
