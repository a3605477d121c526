/*
 * Immutable member record whose string fields default to empty, while the nullable groupId and id
 * have no default and must always be passed.
 */
package com.dallaria.modulemember.data.protocal

data class MemberUserInfoListBean(
  val friendId: String = "",
  val groupId: Int?,
  val id: Int?,
  val avatar: String = "",
  val userId: String = "",
  val username: String = ""
)
