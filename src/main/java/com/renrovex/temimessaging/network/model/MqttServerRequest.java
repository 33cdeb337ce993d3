/*
 * Base Gson model for messages addressed to another client, carrying the target id under
 * targetClientId together with retain and qos values.
 */
package com.renrovex.temimessaging.network.model;

import com.google.gson.annotations.SerializedName;

public class MqttServerRequest {

    @SerializedName("targetClientId")
    private String clientId;

    @SerializedName("retain")
    private Boolean retain;

    @SerializedName("qos")
    private int qos;


    public MqttServerRequest(String clientId, Boolean retain, int qos) {
        this.clientId  = clientId;
        this.retain = retain;
        this.qos = qos;
    }

}
