/*
 * Tracks whether the device can reach the internet and publishes that as a boolean stream. Callers
 * report state through updateConnectionState. A false report publishes false and starts a loop
 * that pings a 204 endpoint every 10 seconds. Each ping result goes into the relay, and the first
 * success stops the loop and reports true back on the main thread. One disposable holds the loop,
 * so a check while a loop is live does nothing.
 */
package com.renrovex.network

import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.network.api.Generate204Api
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class NetworkController(
    private val generate204Api: Generate204Api
) {

    private var connected = false
    /**
     * Starts at true, so subscribers assume online until a report says otherwise.
     */
    private val isConnectedRelay = BehaviorRelay.createDefault(true)
    private var connectivityDisposable: Disposable = Disposables.disposed()

    /**
     * LATEST keeps only the newest value. distinctUntilChanged means repeated false pings every 10
     * seconds emit false once.
     */
    fun observeConnectivity(): Flowable<Boolean> = isConnectedRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .distinctUntilChanged()

    /**
     * Locked so that reports from different threads do not interleave. A true report cancels any
     * running poll, while a false report publishes first and then starts polling.
     */
    fun updateConnectionState(isConnected: Boolean) = synchronized(this) {
        Timber.d("isConnected=${isConnected}")
        if (isConnected) {
            if (!connectivityDisposable.isDisposed) {
                connectivityDisposable.dispose()
            }

            connected = isConnected
            isConnectedRelay.accept(isConnected)
        } else {
            isConnectedRelay.accept(isConnected)
            checkConnectivity()
        }
    }

    // Polls the 204 endpoint every 10 seconds until a connection is seen
    fun checkConnectivity() {
        // filter plus takeUntil complete the stream at the first true ping, which leaves the
        // disposable disposed so a later false report can start a new loop.
        if (connectivityDisposable.isDisposed) {
            connectivityDisposable = Flowable.interval(
                /* initialDelay */ 0,
                /* period */ 10,
                /* unit */ TimeUnit.SECONDS
            )
                .doOnNext { Timber.d("Ping!") }
                .doOnSubscribe { Timber.d("Check internet connection every 10 seconds...") }
                .doOnCancel { Timber.d("Check internet connection every 10 seconds canceled.") }
                .flatMapSingle { generate204().onErrorReturn { false } }
                .doOnNext {
                    // Every ping result is published here before the filter, including request
                    // errors already turned into false.
                    connected = it
                    isConnectedRelay.accept(it)
                }
                .filter { it }
                .takeUntil { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnected -> Timber.d("[204] observeIsConnected=${isConnected}"); updateConnectionState(isConnected) },
                    { Timber.e(it, "Check internet connection every 10 seconds failed.") },
                    { Timber.d("Check internet connection every 10 seconds completed.") }
                )
        }
    }

    /**
     * Yields true only for a response code of exactly 204, with the request run on the io
     * scheduler.
     */
    private fun generate204(): Single<Boolean> {
        Timber.d("generate204()")
        return generate204Api.generate204()
            .subscribeOn(Schedulers.io())
            .map { 204 == it.code() }
    }

    companion object

}
