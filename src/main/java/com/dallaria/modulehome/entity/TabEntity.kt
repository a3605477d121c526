/*
 * Holds a tab's title and icons; count and isSelected stay outside equals, hashCode and copy.
 */
package com.dallaria.modulehome.entity

data class TabEntity(
    val title: String,
    val selectedIcon: Int,
    val unSelectedIcon: Int,
) {
    var count = 0
    var isSelected = false
}
