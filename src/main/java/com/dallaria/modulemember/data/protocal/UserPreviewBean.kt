/*
 * Holds a user's preview data; level, score and exp have no defaults and must be passed, even as
 * null.
 */
package com.dallaria.modulemember.data.protocal

data class UserPreviewBean(
  val isFollow: Boolean = false,
  val starCount: Int = 0,
  val fansCount: Int = 0,
  val id: String = "",
  val avatar: String = "",
  val username: String = "",
  val watchCount: Int = 0,
  val level: Int?,
  val slogan: String = "",
  val score: Float?,
  val exp: Int?,
  val backgroundImg: String? = null
)
