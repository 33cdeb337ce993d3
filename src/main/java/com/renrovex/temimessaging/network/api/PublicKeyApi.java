/*
 * Retrofit declaration that POSTs a list of client ids to iam/get/public/keys and emits the
 * matching PublicKeyResponse once.
 */
package com.renrovex.temimessaging.network.api;

import com.renrovex.temimessaging.network.model.request.PublicKeyRequest;
import com.renrovex.temimessaging.network.model.response.PublicKeyResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PublicKeyApi {

    @POST("iam/get/public/keys")
    Single<PublicKeyResponse> getPublicKey(@Body PublicKeyRequest req);

}
