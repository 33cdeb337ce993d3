/*
 * Takes the stream of errors and returns the publisher that u builds from it, passing a 3500
 * millisecond value.
 */
package com.renrovex.feature.telepresence.service

import io.reactivex.Flowable
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

private object TelepresenceServiceInitAgora42 : Function1<Flowable<Throwable>, Publisher<*>> {
    override fun invoke(error: Flowable<Throwable>): Publisher<*> {
        return error.u(3500L, TimeUnit.MILLISECONDS)
    }
}
