/*
 * Holds one organization list entry whose mutable selected flag starts false.
 */
package com.dallaria.module.profile.data.protocal

data class OrganizationListBean(
	val id: String="",
	val categoryIcon: String="",
	val name: String="",
	var selected:Boolean = false
)
