/*
 * Decline message sent through the server: it targets a client id, always uses retain false and
 * QoS 0, and carries the Invitation under payload.
 */
package com.renrovex.temimessaging.network.model;

import com.google.gson.annotations.SerializedName;
import com.renrovex.temimessaging.Invitation;

public class MqttDeclineRequest extends MqttServerRequest {

    @SerializedName("payload")
    private Invitation invitation;

    public MqttDeclineRequest(String clientId, Invitation invitation) {
        super(clientId, false, 0);
        this.invitation = invitation;
    }

}
