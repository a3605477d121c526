/*
 * Describes an organization by numeric id, logo and name, each defaulting to zero or empty.
 */
package com.dallaria.modulemember.data.protocal

data class Org(
    val id: Int = 0,
    val logo: String = "",
    val name: String = ""
)
