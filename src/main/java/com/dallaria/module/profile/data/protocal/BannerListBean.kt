/*
 * Banner record whose fields are all strings that default to empty.
 */
package com.dallaria.module.profile.data.protocal

/**
 * All-default parameters allow a no-argument constructor.
 */
data class BannerListBean(
    val link: String="",
    val description: String ="",
    val id: String="",
    val pic: String ="",
    val title: String ="",
    val type: String ="",
    val status: String =""
)
