/*
 * Describes one share-menu entry; imageUrl holds an Int, and isLine defaults to true.
 */
package com.dallaria.moduletask.data.protocal

data class ActivityShareMenu(
    val id: Int?,
    var name: String = "",
    var imageUrl: Int?,
    var isLine: Boolean = true
)
