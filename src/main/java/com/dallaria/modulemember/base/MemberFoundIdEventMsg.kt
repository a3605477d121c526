/*
 * Wraps one mutable member id; only getInstance builds it, and each call returns a new object.
 */
package com.dallaria.modulemember.base

class MemberFoundIdEventMsg private constructor(var memberId: String) {
    companion object {
        fun getInstance(memberId:String):MemberFoundIdEventMsg{
            return MemberFoundIdEventMsg(memberId)
        }
    }
}
