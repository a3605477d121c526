package com.dallaria.modulefound.data.protocal

/**
 * @Description：活动数据模型
 *
 */
data class ActivityInfoBean(
        val activityPic: String = "",
        val id: String = "",
        val label: String = "",
        val category: Int?,
        val title: String = "",
        val labelName: List<String>?,
        val people: String = ""

)
