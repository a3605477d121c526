/*
 * Order comment record whose fields all default to empty strings, except score, which defaults to
 * 0.
 */
package com.dallaria.moduletask.data.protocal

data class OrderCommentListBean(
    val uid: String="",
    val score: Int=0,
    val orderId: String="",
    val createTime: String="",
    val comment: String="",
    val id: String="",
    val avatar: String="",
    val aid: String="",
    val username: String=""
)
