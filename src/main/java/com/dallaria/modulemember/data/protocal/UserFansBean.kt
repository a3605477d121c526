/*
 * Holds one fans entry; id and status have no defaults and must be passed, and only status can
 * change later.
 */
package com.dallaria.modulemember.data.protocal

data class UserFansBean(
  val followUser: String = "",
  val createTime: String = "",
  val id: Int?,
  val avatar: String = "",
  val memberId: String = "",
  val username: String = "",
  var status: Int?
)
