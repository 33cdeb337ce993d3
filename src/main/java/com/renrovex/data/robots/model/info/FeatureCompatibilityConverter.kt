/*
 * Turns Features into JSON and back through one Gson instance held by each converter.
 */
package com.renrovex.data.robots.model.info

import com.google.gson.Gson

/**
 * Converts [Features] to and from its JSON representation.
 */
class FeatureCompatibilityConverter {

    private val gson: Gson = Gson()

    fun toFeatures(someObjectString: String?): Features {
        // Only null gets default Features; any non-null text is parsed by Gson.
        return if (someObjectString == null) Features() else gson.fromJson(someObjectString, Features::class.java)
    }

    fun fromFeatures(someObject: Features): String {
        return gson.toJson(someObject)
    }
}
