/*
 * Gson model for the server time reply, holding the timestamp as a long.
 */
package com.renrovex.temimessaging.network.model.response;

import com.google.gson.annotations.SerializedName;

public class TimestampResponse {

    @SerializedName("timestamp")
    public long timestamp;

}
