/*
 * Retrofit interface that posts a user note to the call-log create-note endpoint, scoping it by an
 * organization id sent as a request header.
 */
package com.renrovex.data.telepresence;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CallLogApi {
    @POST("log/call/project/create-note")
    Completable createUserNote(@Body UserNote userNote, @Header("X-temi-organization-id") String organizationId);
}
