/*
 * Describes one department whose subDepart list nests further SubDepartBean nodes, forming a tree;
 * null means no children.
 */
package com.dallaria.module.profile.data.protocal

data class SubDepartBean (

  val id :String = "",
  val orgId :String = "",
  val pid :String = "",
  val name :String = "",
  val manager :String = "",
  val content :String = "",
  val status :String = "",
  val subDepart :MutableList<SubDepartBean>? = null
)
