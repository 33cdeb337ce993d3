/*
 * Gson model that pairs a request string with its signature, serialized under the keys request and
 * signature.
 */
package com.renrovex.temimessaging.mqtt;

import com.google.gson.annotations.SerializedName;

public class MqttSignedMsg {

    @SerializedName("signature")
    private String signature;

    @SerializedName("request")
    private String request;

    /**
     * The arguments come request first and signature second, the reverse of the field order.
     */
    public MqttSignedMsg(String request, String signature) {
        this.signature = signature;
        this.request = request;
    }

}
