/*
 * Holds one label with a nullable, replaceable childList and nullable numeric fields.
 */
package com.dallaria.module.profile.data.protocal

data class OrganizationLabelBean(
	val name: String = "",
	val pid: Int? = null,
	var childList: List<ChildListBean>? = null,
	val id: Int? = null,
	val sort: Int? = null
)
