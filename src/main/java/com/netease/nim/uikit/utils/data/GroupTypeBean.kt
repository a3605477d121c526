/*
 * Holds a pair of integers, sid and type, with no behaviour.
 */
package com.netease.nim.uikit.utils.data

data class GroupTypeBean(

    val sid:Int,
    val type:Int)
