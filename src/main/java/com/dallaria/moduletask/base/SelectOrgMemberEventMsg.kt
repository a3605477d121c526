/*
 * Holds a nullable Intent in an immutable event; getInstance is the only way to create one.
 */
package com.dallaria.moduletask.base

import android.content.Intent

class SelectOrgMemberEventMsg private constructor(data: Intent?) {
    val data: Intent? = data

    companion object {
        fun getInstance(data: Intent?): SelectOrgMemberEventMsg {
            return SelectOrgMemberEventMsg(data)
        }
    }
}
