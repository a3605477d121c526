/*
 * Wraps a CityAllBean with message, result and type strings; every field defaults to null.
 */
package com.dallaria.moduletask.data.protocal

data class CityAllNewBean(
        val data: CityAllBean? =null,
        val message: String? =null,
        val result: String? =null,
        val type: String? =null
)
