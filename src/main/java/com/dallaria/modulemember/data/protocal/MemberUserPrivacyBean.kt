/*
 * Immutable record linking userId to friendId with alias, phone, shield, watch and timestamps;
 * strings default to empty, and nullable integer fields must be passed explicitly.
 */
package com.dallaria.modulemember.data.protocal

data class MemberUserPrivacyBean(
  val shield: Int?,
  val friendId: String = "",
  val phone: String = "",
  val createTime: String = "",
  val watch: Int?,
  val friendAlias: String = "",
  val groupId: Int?,
  val updateTime: String = "",
  val id: Int?,
  val userId: String = ""
)
