/*
 * Carries one mutable member id; the private constructor forces creation through getInstance,
 * which never reuses an instance.
 */
package com.dallaria.modulemember.base

//我的信息id修改事件
class MemberUserInfoIdEventMsg private constructor(var memberId: String) {

    companion object {
        fun getInstance(memberId:String):MemberUserInfoIdEventMsg{
            return MemberUserInfoIdEventMsg(memberId)
        }
    }
}
