/*
 * Carries the same area fields as AddressInfoPO, plus subAreas, a nullable list of CCodePO
 * entries.
 */
package com.dallaria.corelibrary.entity

data class AmapAreaVo(val id: Int?, val pid: Int?, val name: String = "",
                      val center: String = "",
                      val level: String = "",
                      val adcode: String = "",
                      val citycode: String = "",
                      val subAreas: List<CCodePO>?)
