/*
 * Supplies a Gson TypeAdapter that maps byte arrays to JSON text, and builds a new anonymous
 * adapter each time create is called.
 */
package com.renrovex.common.adapter;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for byte arrays: written as one Base64 string (no line breaks), read back from it.
 * JSON null stays null.
 */
public final class BinaryTypeAdapterFactory {

    /**
     * Private constructor, so the class offers only the static create.
     */
    private BinaryTypeAdapterFactory() {
    }

    public static TypeAdapter<byte[]> create() {
        return new TypeAdapter<byte[]>() {
            @Override
            public void write(JsonWriter out, byte[] value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // NO_WRAP keeps the encoding on one line; for example, the bytes {1, 2, 3}
                    // become "AQID".
                    out.value(Base64.encodeToString(value, Base64.NO_WRAP));
                }
            }

            @Override
            public byte[] read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // DEFAULT decoding also accepts line breaks, so wrapped Base64 still reads.
                // Malformed text makes Base64.decode throw an IllegalArgumentException.
                return Base64.decode(in.nextString(), Base64.DEFAULT);
            }
        };
    }
}
