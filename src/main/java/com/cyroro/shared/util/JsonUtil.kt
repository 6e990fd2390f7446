/*
 * Converts between objects and JSON text with fastjson; each method returns null for null input,
 * and only the Type overload swallows parse exceptions.
 */
package com.cyroro.shared.util

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type
import org.apache.commons.lang3.StringUtils

object JsonUtil {
    @JvmStatic
    fun obj2JsonStr(obj: Any?): String? {
        if (obj == null) {
            return null
        }
        return JSON.toJSONString(obj)
    }

    @JvmStatic
    fun <T> jsonStr2Obj(jsonStr: String?, objClass: Class<T>?): T? {
        jsonStr ?: return null
        return JSON.parseObject(jsonStr, objClass)
    }

    @JvmStatic
    fun jsonStr2Obj(jsonStr: String?, type: Type?): Any? {
        if (jsonStr == null) {
            return null
        }
        // Any parse exception yields null, so a null result can mean either null input or
        // malformed JSON.
        val `object` = try {
            JSON.parseObject(jsonStr, type)
        } catch (e: Exception) {
            null
        }
        return `object`
    }

    @JvmStatic
    fun str2ObjList(listStr: String?, objClass: Class<*>?): List<*>? {
        // Empty as well as null text returns null before parsing.
        if (StringUtils.isEmpty(listStr)) {
            return null
        }
        return JSON.parseArray(listStr, objClass)
    }
}
