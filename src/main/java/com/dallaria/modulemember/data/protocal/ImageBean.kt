/*
 * Pairs an image url with an optional status; both fields are mutable.
 */
package com.dallaria.modulemember.data.protocal

data class ImageBean(
    var url: String = "",
    var status: Int? = null
)
