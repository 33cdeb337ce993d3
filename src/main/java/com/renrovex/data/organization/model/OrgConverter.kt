/*
 * Turns member and robot lists into JSON and back through one shared Gson instance; a null string
 * reads back as an empty list.
 */
package com.renrovex.data.organization.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OrgConverter {
    private val gson = Gson()

    fun fromMembers(someObject: List<Member>): String? = gson.toJson(someObject)

    fun fromRobots(someObject: List<Robot>): String? = gson.toJson(someObject)

    fun toMembers(s: String?): List<Member> {
        if (s == null) return emptyList()
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds Member
        // objects, not untyped maps.
        val listType = object : TypeToken<List<Member>>() {}.type
        return gson.fromJson<List<Member>>(s, listType)
    }

    fun toRobots(s: String?): List<Robot> {
        if (s == null) return emptyList()
        val listType = object : TypeToken<List<Robot>>() {}.type
        return gson.fromJson<List<Robot>>(s, listType)
    }
}
