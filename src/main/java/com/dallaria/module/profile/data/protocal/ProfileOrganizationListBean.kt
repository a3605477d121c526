/*
 * Pairs an organization list with current-organization info; both are nullable and have no
 * defaults.
 */
package com.dallaria.module.profile.data.protocal

data class ProfileOrganizationListBean(
    val list: List<OrganizationListBean>?,
    val currentOrgInfo: CurrentOrgInfoBean?
)
