/*
 * Pairs an optional organization list with optional current-organization info; either may be null.
 */
package com.dallaria.moduletask.data.protocal

data class ProfileOrganizationListBean(
    val list: List<OrganizationListBean>?,
    val currentOrgInfo: CurrentOrgInfoBean?
)
