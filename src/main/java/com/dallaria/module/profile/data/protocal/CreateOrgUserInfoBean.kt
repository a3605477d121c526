package com.dallaria.module.profile.data.protocal

/**
 * 邀请下级用户
 * ClassName:      CreateOrgUserInfoBean
 */
public data class CreateOrgUserInfoBean(
    val netToken: String="",
    val role: String ="",
    val sex: Int? = null,
    val mobile: String="",
    val avatar: String="",
    val password: String="",
    val id: String="",
    val currentOrg :String="",
    val username:String=""
)
