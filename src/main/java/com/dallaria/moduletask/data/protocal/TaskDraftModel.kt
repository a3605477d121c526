/*
 * Holds a task draft as mutable fields covering text, times, location, pricing, labels, images and
 * nested options. Every field has a default, so an empty draft can be built and filled in step by
 * step.
 */
package com.dallaria.moduletask.data.protocal

/**
 * As a data class it gets value-based equals, hashCode and copy. Unset drafts start with people at
 * 20 and selfJoin true.
 */
data class TaskDraftModel(
    var title: String = "",
    var address: String = "",
    var audit: Int? = null,
    var beginTime: String = "",
    var category: Int? = null,
    var content: String? = "",
    var creatorOrganizationId: Int? = null,
    var deadline: String = "",
    var emergency: Int? = null,
    var endTime: String = "",
    var labelArr: List<LabelInfoBean> = ArrayList(),
    var lat: Float? = null,
    var lng: Float? =null,
    var openId: String? ="",
    var options: TaskDraftOptionsModel? = null,
    var payType: Int? = null,
    var people: Int = 20,
    var imageList: List<String> = ArrayList(),
    var platform: Int? = null,
    var price: Double? = null,
    var rechargeType: Int? = null,
    var selfJoin: Boolean = true,
    var saveTime:String = ""
)
