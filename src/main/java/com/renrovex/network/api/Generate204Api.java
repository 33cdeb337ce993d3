/*
 * Retrofit GET endpoint that returns the raw body and the HTTP status inside a Response, without
 * parsing.
 */
package com.renrovex.network.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;

public interface Generate204Api {

    @GET("public/generate204")
    Single<Response<ResponseBody>> generate204();

}
