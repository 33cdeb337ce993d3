/*
 * Retrofit declaration that POSTs an AccessRequest body to iam/request/access and emits the
 * decoded JWTResponse once, as a Single.
 */
package com.renrovex.temimessaging.network.api;

import com.renrovex.temimessaging.network.model.request.AccessRequest;
import com.renrovex.temimessaging.network.model.response.JWTResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccessRequestApi {

    @POST("iam/request/access")
    Single<JWTResponse> access(@Body AccessRequest req);

}
