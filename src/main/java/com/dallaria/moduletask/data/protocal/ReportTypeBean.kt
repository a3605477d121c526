package com.dallaria.moduletask.data.protocal

/**
 * 举报类型
 */
data class ReportTypeBean(
    val id: Int=0,
    var name: String=""){
}
