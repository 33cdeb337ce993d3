/*
 * Posts the device push token to the server through a PushApi built from the injected Retrofit,
 * wrapped in a SaveTokenRequest.
 */
package com.renrovex.temimessaging.push

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

import timber.log.Timber

internal class PushNotificationManagerImpl constructor(private val retrofit: Retrofit) :
    PushNotificationManager {

    override fun saveToken(token: String): Completable {
        Timber.d("Sending push token to server")

        return retrofit.create(PushApi::class.java)
            .saveToken(
                SaveTokenRequest(
                    token
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .retry(5L)
            .doOnError { Timber.e(it, "sendTokenToServer exception")}
            .doOnComplete { Timber.d("Pushy token saved") }
    }

}
