/*
 * Room type converter that stores a list of LocationInfoModel as a Gson JSON string and reads it
 * back. A null column reads as an empty list, and a null list is written as null.
 */
package com.renrovex.common.utils.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renrovex.data.robots.model.db.LocationInfoModel

class LocationTypeConverter {
	val gson = Gson()
	@TypeConverter
	fun toList(data: String?): List<LocationInfoModel> {
		return if (data == null)
			emptyList()
		else {
			val listType = object : TypeToken<List<LocationInfoModel>>() {}.type
			gson.fromJson<List<LocationInfoModel>>(data, listType)
		}
	}
	
	@TypeConverter
	fun toJson(someObjects: List<LocationInfoModel?>?): String? {
		if (someObjects == null) return null
		return gson.toJson(someObjects)
	}
}
