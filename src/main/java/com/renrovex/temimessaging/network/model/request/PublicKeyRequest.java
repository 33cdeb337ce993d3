/*
 * Gson body for the public key lookup, sending the ids of the clients whose keys are wanted under
 * clientIds.
 */
package com.renrovex.temimessaging.network.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicKeyRequest {

    @SerializedName("clientIds")
    List<String> clientIds;

    public PublicKeyRequest(List<String> clientIds) {
        this.clientIds = clientIds;
    }
}
