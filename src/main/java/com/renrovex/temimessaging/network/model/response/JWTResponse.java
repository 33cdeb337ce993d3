/*
 * Gson model for the access reply, holding the token, the authority's public key, and the country
 * and time zone strings.
 */
package com.renrovex.temimessaging.network.model.response;

import com.google.gson.annotations.SerializedName;

public class JWTResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("authorityPublicKey")
    public String authorityPublicKey;

    @SerializedName("country")
    public String country;

    @SerializedName("time_zone")
    public String timezone;

}
