/*
 * Wraps a nullable list of city entries; each entry has nullable id and name, empty-string
 * defaults for adcode, cityCode and level, and tage starting at -1.
 */
package com.dallaria.moduletask.data.protocal

class RecBean {
    var cityList: List<CityListBean>? = null
    class CityListBean {
        var id: Int? = null
        var name: String? = null
        // 支持行政区
        var adcode: String = ""
        //1.直辖市, 2, 市 3.区
        var tage: Int = -1
        var cityCode: String = ""
        //省-province，市-city，区-district，街道-street
        var level: String = ""
    }
}
