/*
 * Gson adapter that writes a Uri as a JSON string and reads it back with Uri.parse; AppModule
 * registers it for the exact Uri type.
 */
package com.renrovex.common.dagger.app

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriInOut : JsonSerializer<Uri>, JsonDeserializer<Uri> {
    
    // A string primitive is read without its JSON quotes, matching what serialize writes
    @Throws(JsonParseException::class)
    override fun deserialize(src: JsonElement, srcType: Type, context: JsonDeserializationContext): Uri =
        Uri.parse(if (src.isJsonPrimitive) src.asString else src.toString())
    
    /**
     * Uses the Uri's full string form, so parsing it back in deserialize yields a Uri that
     * compares equal.
     */
    override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())
}
