/*
 * Keeps the generic type List<LocationInfo> available at runtime for Gson deserialization.
 */
package com.renrovex.feature.telepresence.conference

import com.google.gson.reflect.TypeToken
import com.renrovex.temimessaging.LocationInfo

val LocationInfoListTypeToken = object : TypeToken<List<LocationInfo>>() {}
