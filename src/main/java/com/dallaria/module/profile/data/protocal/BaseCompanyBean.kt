/*
 * Holds one node's data; level and child flag set indentation and icon size in
 * MonitorListCustomerAdapter.
 */
package com.dallaria.module.profile.data.protocal

/**
 * 部门树拍平后的一个节点（CompanyDao 按深度优先顺序生成）
 */
class BaseCompanyBean {
    var companyID: String? = null
    var companyName: String? = null
    /** 层级，根部门为 0 */
    var companyLevel: Int = 0
    var parentCompanyID: String? = null
    /**
     * Makes Java callers use isHasChildCompany() as the getter.
     */
    @get:JvmName("isHasChildCompany")
    var hasChildCompany: Boolean = false
}
