/*
 * Holds a nullable CommanCityBeans list and a code; status defaults to true.
 */
package com.dallaria.corelibrary.entity

data class CityCodeBean(
    val code: Int? = null,
    val data: List<CommanCityBeans>? = null,
    val status: Boolean = true
)
