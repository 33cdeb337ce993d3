/*
 * Retrofit interface declaring three POST calls to the activation backend. Each call serializes a
 * request object as the body and emits the parsed reply once as a Single.
 */
package com.renrovex.data.activation;

import com.renrovex.data.activation.model.GetTcsrRequest;
import com.renrovex.data.activation.model.GetTcsrResponse;
import com.renrovex.data.activation.model.SubmitStoreQRRequest;
import com.renrovex.data.activation.model.SubmitStoreQRResponse;
import com.renrovex.data.activation.model.SubmitTcsrRequest;
import com.renrovex.data.activation.model.SubmitTcsrResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API for robot activation
 */
public interface ActivationApi {

    @POST("iam/get/robot/tcsr")
    Single<GetTcsrResponse> getRobotTcsr(@Body GetTcsrRequest request);

    @POST("iam/delegate/submit/tcsr")
    Single<SubmitTcsrResponse> submitTcsr(@Body SubmitTcsrRequest request);

    /**
     * Wrapping the body in a Retrofit Response lets the caller read the HTTP status and headers.
     * Non-2xx replies then arrive as values rather than as Single errors.
     */
    @POST("login/confirm-code")
    Single<Response<SubmitStoreQRResponse>> submitStoreQR(@Body SubmitStoreQRRequest request);
}
