/*
 * Describes a label with an optional parent id, a sort value and a replaceable child list.
 */
package com.dallaria.modulemember.data.protocal

data class LabelBean(
    val name: String = "",
    val pid: Int? = null,
    var childList: List<ChildListBean>? = null,
    val id: Int? = null,
    val sort: Int? = null
)
