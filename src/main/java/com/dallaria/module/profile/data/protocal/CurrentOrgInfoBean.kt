package com.dallaria.module.profile.data.protocal

/**
 * 企业信息
 * ClassName:      CurrentOrgInfoBean
 */
public data class CurrentOrgInfoBean(
    val id: String="",
    val categoryIcon: String="",
    val name: String=""
)
