/*
 * Holds one order's details: a fixed member count, replaceable header, detail and creator parts,
 * optional task, application and organisation parts, and a comment flag defaulting to false.
 */
package com.dallaria.moduletask.data.protocal

data class OrderDetailsBean(
    val memberCount: String,
    var header: HeaderBean,
    var detail: DetailBean,
    var creatorInfo: CreatorInfoBean,
    var taskOrder: TaskOrderBean?,
    var isComment:Boolean = false,
    var currentUserApply:CurrentUserApplyBean?,
    var baseOrgInfo:ActivityBaseOrgInfo?
)
