/*
 * Mutable record whose strings default to empty and whose status defaults to null.
 */
package com.dallaria.moduletask.data.protocal

data class CurrentUserApplyBean(
    var createtime: String = "",
    var taskId: String = "",
    var memberId: String = "",
    var status: Int? = null,
    var id: String = ""
)
