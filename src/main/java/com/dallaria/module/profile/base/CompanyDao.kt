/*
 * Flattens a nested department JSON tree into one list in depth-first pre-order, recording each
 * node's level and parent id.
 */
package com.dallaria.module.profile.base

import com.alibaba.fastjson.JSONArray
import com.dallaria.module.profile.data.protocal.BaseCompanyBean

object CompanyDao {
    /**
     * 生成表
     * 递归方法
     * @param cuntomerList 结果集
     * @param data 原始数据 jsonArray
     * @param level 层级
     */
    fun getCustomerList(cuntomerList: ArrayList<BaseCompanyBean>, data: JSONArray, level: Int): Int {
        for (i in 0 until data.size) {
            val jsonObject = data.getJSONObject(i)
            val bean = BaseCompanyBean()
            bean.companyID = jsonObject.getString("id")
            bean.companyName = jsonObject.getString("name")
            bean.companyLevel = level
            bean.parentCompanyID = jsonObject.getString("orgId")
            cuntomerList.add(
                    bean
            )
            val childCompanies = jsonObject.getJSONArray("subDepart")
            // Each node is added before its children, which take level + 1. The recursion returns
            // the number of direct children, so an empty "subDepart" array gives hasChildCompany
            // false.
            bean.hasChildCompany = getCustomerList(cuntomerList, childCompanies, level + 1) != 0
        }
        return data.size
    }
}
