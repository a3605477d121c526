/*
 * Activity record; id, category and labelName are nullable, and the text fields default to empty
 * strings.
 */
package com.dallaria.modulemember.data.protocal

data class ActivityInfoBean(
    val activityPic:String = "",
    val id:Int?,
    val label:String = "",
    val category:Int?,
    val title:String = "",
    val labelName:List<String>?,
    val people:String = ""
)
