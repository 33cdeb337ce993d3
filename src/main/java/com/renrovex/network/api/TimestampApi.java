/*
 * Retrofit endpoint that POSTs with no body to system/timestamp and emits the parsed
 * TimestampResponse.
 */
package com.renrovex.network.api;

import com.renrovex.temimessaging.network.model.response.TimestampResponse;

import io.reactivex.Single;

import retrofit2.http.POST;

public interface TimestampApi {

    @POST("system/timestamp")
    Single<TimestampResponse> getTimestamp();

}
