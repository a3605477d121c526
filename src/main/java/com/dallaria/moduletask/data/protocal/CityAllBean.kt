/*
 * Groups lists of city names under a letter in City entries, with hot_city optional and null by
 * default.
 */
package com.dallaria.moduletask.data.protocal

data class CityAllBean(
        val city: List<City>,
        val hot_city: List<String>? = null
) {
        data class City(
                val citylist: List<String>,
                val letter: String
        )
}
