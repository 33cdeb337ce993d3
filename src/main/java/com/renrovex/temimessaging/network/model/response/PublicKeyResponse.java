/*
 * Gson model for the key lookup reply, holding a status and the list of returned keys.
 */
package com.renrovex.temimessaging.network.model.response;

import com.google.gson.annotations.SerializedName;
import com.renrovex.temimessaging.network.model.ClientPublicKey;

import java.util.List;

public class PublicKeyResponse {

    @SerializedName("status")
    String status;

    @SerializedName("keys")
    List<ClientPublicKey> keys;

    /**
     * Reads only the first key. An empty list throws IndexOutOfBoundsException, and a missing keys
     * field throws NullPointerException.
     */
    public String getFirstKey() {
        return keys.get(0).getPublicKey();
    }

}
