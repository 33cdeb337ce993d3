/*
 * Converts Date values to and from JSON strings with milliseconds, in UTC. One SimpleDateFormat
 * serves both directions; it keeps mutable state while it works, so both methods synchronize on
 * the adapter.
 */
package com.renrovex.common.dagger.app;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    public final DateFormat dateFormat;

    public GsonUTCDateAdapter() {
        // The 'Z' is quoted literal text, so the zone comes from the UTC setting below; a string
        // that ends in an offset such as +02:00 fails to parse.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            return dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            // Wrapping the ParseException means Gson callers see Gson's own exception type for an
            // unparseable value.
            throw new JsonParseException(e);
        }
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(dateFormat.format(date));
    }
}
