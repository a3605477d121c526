/*
 * Finds the first city.json entry whose name exactly equals city and stores its id in
 * AppConfig.areaId. If no entry matches, areaId is left unchanged; a null bean or data list
 * throws.
 */
package com.dallaria.corelibrary.utils

import android.content.Context

import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.entity.CityCodeBean

object CompareCityId {
    fun getCityId(context: Context, city: String) {
        val bean: CityCodeBean? = JsonFileUtils.JsonToObject(
            JsonFileUtils.getJson(context, "city.json"),
            CityCodeBean::class.java
        )
        bean!!.data!!.forEach {
            if (it.name == city) {
                AppConfig.areaId = it.id
                return
            }
        }
    }
}
