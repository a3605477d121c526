/*
 * One menu row: id, icon, title, and right-side text and icon.
 */
package com.dallaria.modulehome.data.protocal

data class MenuBean(var id:Int, var icon: Int, var title: String, var rightText: String, var rightIcon: Int)
