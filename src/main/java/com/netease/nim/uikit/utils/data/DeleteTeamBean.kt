/*
 * Response body Gson parses from the team-delete endpoint; data is untyped.
 */
package com.netease.nim.uikit.utils.data

data class DeleteTeamBean(
    val code: Int,
    val `data`: Any,
    val message: String,
    val status: Boolean,
    val success: Boolean
)
