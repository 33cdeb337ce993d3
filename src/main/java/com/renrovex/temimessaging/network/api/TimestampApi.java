/*
 * Retrofit calls for server time and call checks: getTimestamp POSTs with no body and returns the
 * server timestamp, and isCallValid sends a timestamp string and returns whether a call is
 * allowed.
 */
package com.renrovex.temimessaging.network.api;

import com.renrovex.temimessaging.network.model.request.IsCallValidRequest;
import com.renrovex.temimessaging.network.model.response.IsCallValidResponse;
import com.renrovex.temimessaging.network.model.response.TimestampResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TimestampApi {

    @POST("system/timestamp")
    Single<TimestampResponse> getTimestamp();

    @POST("system/isvalidcall")
    Single<IsCallValidResponse> isCallValid(@Body IsCallValidRequest req);

}
