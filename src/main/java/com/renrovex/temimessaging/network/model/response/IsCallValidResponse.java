/*
 * Gson model for the call-validity reply; isCallAllowed is read from the allowed field.
 */
package com.renrovex.temimessaging.network.model.response;

import com.google.gson.annotations.SerializedName;

public class IsCallValidResponse {

    @SerializedName("allowed")
    public Boolean isCallAllowed;

}
