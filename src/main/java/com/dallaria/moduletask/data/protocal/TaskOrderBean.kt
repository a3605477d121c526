/*
 * Holds a task order; every field has a default, and only memberId is read-only.
 */
package com.dallaria.moduletask.data.protocal

data class TaskOrderBean(
    var id: String = "",
    var taskId: String = "",
    val memberId: String = "",
    var status: Int? = null,
    var lng: Double?=null,
    var lat:Double?=null,
)
