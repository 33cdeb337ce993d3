/*
 * Gson model for one entry of a public-key reply, pairing a clientId with its publicKey string;
 * only the key has a getter.
 */
package com.renrovex.temimessaging.network.model;

import com.google.gson.annotations.SerializedName;

public class ClientPublicKey {

    @SerializedName("clientId")
    String clientId;

    @SerializedName("publicKey")
    String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
