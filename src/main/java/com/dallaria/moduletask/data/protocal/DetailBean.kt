package com.dallaria.moduletask.data.protocal

/**
 * 任务详情
 */

data class DetailBean(
    var address: String = "",
    var joinMember: String = "",
    var lng: String = "",
    var city: String = "",
    var updateTime: String = "",
    var content: String = "",
    var province: String = "",
    var createTime: String = "",
    var id: String = "",
    var region: String = "",
    var pics: String = "",
    var taskId: String = "",
    var lat: String = ""
)
