/*
 * Holds the optional targeting settings nested in a task draft; every field may stay null.
 */
package com.dallaria.moduletask.data.protocal

data class TaskDraftOptionsModel(
    var areaId: Int? = null,
    var memberList: List<String>? = null,// id列表
    var orgIds: ArrayList<OrgBean>? = null,
    var type: Int? = null
) {
    /**
     * Prints the same four properties in the same format as the default data class output.
     */
    override fun toString(): String {
        return "TaskDraftOptionsModel(areaId=$areaId, memberList=$memberList, orgIds=$orgIds, type=$type)"
    }
}
