/*
 * Retrofit endpoint that POSTs an AccessRequest to iam/request/access and yields a JWTResponse.
 */
package com.renrovex.network.api;

import com.renrovex.temimessaging.network.model.request.AccessRequest;
import com.renrovex.temimessaging.network.model.response.JWTResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccessRequestApi {

    /**
     * The Response wrapper lets callers read the HTTP status and headers as well as the body.
     */
    @POST("iam/request/access")
    Single<Response<JWTResponse>> access(@Body AccessRequest accessRequest);

}
