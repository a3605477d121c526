package com.dallaria.modulefound.data.protocal

/**
 *    Desc   : 图片选择数据类
 */

data class ImageBean(var url: String = "",
                     var show: Boolean = false,
                     var methond: Boolean = true)
