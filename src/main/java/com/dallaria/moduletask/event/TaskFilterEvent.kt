/*
 * getInstance builds a new event for each call, wrapping the given NearParamsModel unchanged,
 * since the constructor is private.
 */
package com.dallaria.moduletask.event

import com.dallaria.moduletask.data.protocal.NearParamsModel

class TaskFilterEvent private constructor(val model: NearParamsModel) {

    companion object {
        fun getInstance(model: NearParamsModel): TaskFilterEvent {
            return TaskFilterEvent(model)
        }
    }
}
