/*
 * Gson body for the call-validity check, carrying one timestamp string under the key timestamp.
 */
package com.renrovex.temimessaging.network.model.request;

import com.google.gson.annotations.SerializedName;

public class IsCallValidRequest {

    @SerializedName("timestamp")
    private String timestamp;

    public IsCallValidRequest(String timestamp) {
        this.timestamp = timestamp;
    }

}
