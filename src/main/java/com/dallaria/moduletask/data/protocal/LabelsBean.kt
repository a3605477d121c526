/*
 * Label record with optional ids and sort, nesting ChildListBean entries in childList.
 */
package com.dallaria.moduletask.data.protocal

data class LabelsBean(
    val name: String = "",
    val pid: Int? = null,
    var childList: List<ChildListBean>? = null,
    val id: Int? = null,
    val sort: Int? = null
)
