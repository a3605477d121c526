/*
 * Implements ARouter's SerializationService with fastjson, so ARouter can turn objects passed with
 * a navigation into JSON text and read them back into the requested class or Type.
 */
package com.dallaria.modulehome.help

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

@Route(path = "/home/service/json")
class JsonServiceImpl : SerializationService {
    override fun <T : Any?> json2Object(text: String, clazz: Class<T>): T {
        return JSON.parseObject(text, clazz)
    }

    override fun object2Json(instance: Any): String {
           return JSON.toJSONString(instance)
    }

    override fun <T : Any?> parseObject(input: String, clazz: Type): T {
        return JSON.parseObject(input, clazz)
    }

    /**
     * The fastjson calls above are static, so there is nothing to set up here.
     */
    override fun init(context: Context) {
    }
}
