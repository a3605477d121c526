/*
 * Response of the filter endpoint, carrying a list of Data records.
 */
package com.netease.nim.uikit.utils.data

data class FilterActivityUserBean(
    val code: Int,
    val `data`: List<Data>,
    val status: Boolean,
    val success: Boolean
)
