/*
 * Request body for the filter endpoint. With no arguments, it sends the default aid and an empty
 * users list.
 */
package com.netease.nim.uikit.utils.data

import com.google.gson.annotations.SerializedName

data class FilterActivityGroupReq(
    @SerializedName("aid")
    var aid: Int = 1141,
    @SerializedName("users")
    var users: List<Int> = emptyList()
)
