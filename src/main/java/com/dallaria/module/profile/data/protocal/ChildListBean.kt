package com.dallaria.module.profile.data.protocal

/**
 * 行业分类列表
 *
 *
 * ClassName:      ChildListBean
 */
public data class ChildListBean(
    val name: String = "",
    val pid: Int?=null,
    val id: Int,
    val sort: Int? = null,

    var isChecked :Boolean = false
)
