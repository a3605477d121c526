/*
 * Holds one record from the filter endpoint's data list. Its toString prints only the id.
 */
package com.netease.nim.uikit.utils.data

data class Data(
    val avatar: String,
    val category: Int,
    val id: Int,
    val joinTime: String,
    val memberId: Int,
    val orderStatus: Int,
    val payStatus: Int,
    val price: Double,
    val status: Int,
    val taskId: Int,
    val username: String
){
    override fun toString(): String {
        return "Data(id=$id)"
    }
}
