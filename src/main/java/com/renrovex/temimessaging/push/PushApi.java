/*
 * Retrofit endpoints: one posts a token-saving request, the other a PushBody invite, and each
 * Completable reports only success or failure.
 */
package com.renrovex.temimessaging.push;

import com.renrovex.temimessaging.push.model.PushBody;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {

    @POST("push/v2/save-token")
    Completable saveToken(@Body SaveTokenRequest saveTokenRequestBody);

    @POST("telepresence/agora/invite")
    Completable sendPushyNotification (@Body PushBody pushBody);
}
