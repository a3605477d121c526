/*
 * Holds an image URL with two boolean flags, both defaulted.
 */
package com.dallaria.moduletask.data.protocal

data class ImageBean(
    var url: String = "",
    var show: Boolean=false,
    var methond: Boolean=true
)
