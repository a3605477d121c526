/*
 * Role record where departmentId is a String and status has no default, so callers must pass it;
 * show is mutable.
 */
package com.dallaria.module.profile.data.protocal

data class UpdateRolesBean (

  val organizationId :String = "",
  val positionName :String = "",
  val permissionsIds :String = "",
  val createTime :String = "",
  val departmentId :String = "",
  val updateTime :String = "",
  val id :String = "",
  val status :Int?,
  var show :Boolean = false,
)
