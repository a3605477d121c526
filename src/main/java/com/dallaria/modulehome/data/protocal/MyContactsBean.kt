/*
 * One contact's name, phone and note, each null until set.
 */
package com.dallaria.modulehome.data.protocal

data class MyContactsBean(
    var name: String? = null,
    var phone: String? = null,
    var note: String? = null
)
