/*
 * Room type converters that store lists and sets of strings as Gson JSON strings and read them
 * back. A null column reads as an empty list or set.
 */
package com.renrovex.common.utils.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringTypeConverter {
  val gson = Gson()
  @TypeConverter
  fun toJson(someObjects: List<String>): String? {
    return gson.toJson(someObjects)
  }
	
	@TypeConverter
	fun setToJson(someObjects: Set<String>): String? {
		return gson.toJson(someObjects)
	}
	
	@TypeConverter
	fun toList(data: String?): List<String> {
		return if (data == null)
			emptyList()
		else {
			val listType = object : TypeToken<List<String>>() {}.type
			gson.fromJson<List<String>>(data, listType)
		}
	}
	
	@TypeConverter
	fun toSet(data: String?): Set<String> {
		return if (data == null)
			emptySet()
		else {
			// The anonymous TypeToken subclass keeps the generic Set<String> type at runtime, so
			// Gson builds a set rather than a list.
			val setType = object : TypeToken<Set<String>>() {}.type
			gson.fromJson<Set<String>>(data, setType)
		}
	}
}
