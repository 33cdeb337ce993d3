/*
 * A base Mosby presenter that refreshes the session JWT whenever a view attaches and lets
 * subclasses get an access token before continuing through onSessionReady. handleToken checks
 * whether the stored token is current. If it is not, it subscribes to getTokenForSession, which
 * waits for a connectivity event, builds an AccessRequest from shared preferences and calls the
 * access API on the io scheduler. That subscription lives in one CompositeDisposable, which
 * detachView clears, so a response that arrives after detach is dropped.
 */
package com.renrovex.common.views.fragment

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.network.NetworkController
import com.renrovex.network.SessionController
import com.renrovex.network.api.AccessRequestApi
import com.renrovex.temimessaging.network.model.request.AccessRequest
import com.renrovex.temimessaging.network.model.response.JWTResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BaseMvpActivitiesPresenter<V : MvpView>(
    private val networkController: NetworkController,
    private val accessRequestApi: AccessRequestApi,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val sessionDataManager: SessionDataManager,
    private val sessionController: SessionController
) : MvpBasePresenter<V>() {

    /**
     * This container is held for the presenter's whole lifetime. clear() rather than dispose()
     * keeps it usable if a view attaches again.
     */
    private var compositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        super.attachView(view)
        // Every attach asks the session controller for a refresh, separately from any handleToken
        // call a subclass makes.
        sessionController.refreshJwtToken()
    }

    override fun detachView() {
        // Cleared before super.detachView so pending token requests stop before the view reference
        // is released.
        compositeDisposable.clear()
        super.detachView()
    }

    // Waits for the first connectivity event, then requests an access token; falls back to an empty response on error
    fun getTokenForSession(): Single<JWTResponse> {
        Timber.d("getTokenForSession")
        // take(1) and firstOrError turn the first connectivity emission into a Single. A stream
        // that completes without emitting gives an error instead.
        return networkController.observeConnectivity()
                .filter { true }
                .doOnNext { Timber.d("Connected to the internet")}
                .take(1L)
                .firstOrError()
                .map { AccessRequest(sharedPreferencesManager) }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    Timber.i("Request access")
                    // Any failure of the request or of this mapping becomes an empty JWTResponse,
                    // so subscribers see a blank token instead of an error.
                    accessRequestApi.access(it).map { response -> response.body() }
                            .onErrorReturnItem(JWTResponse())}
    }

    fun handleToken() {
        // With a current token, onSessionReady runs at once on the caller's thread. Otherwise it
        // runs on the main thread after the request, and never runs if the subscription errors.
        if (!sessionDataManager.isTokenUpToDate()) {
            getDisposables().add(getTokenForSession()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        Timber.d("Got new token for session")
                        // A blank token keeps the previous sessionToken, yet onSessionReady is
                        // still called.
                        if(!response.token.isNullOrBlank()) {
                            sessionDataManager.sessionToken = response.token
                        }
                        onSessionReady()
                    }, { Timber.d(it, "Could not get access token") })
            )
        } else {
            onSessionReady()
        }
    }

    /**
     * Subclass hook that runs once a session token is considered available.
     */
    abstract fun onSessionReady()

    fun getDisposables(): CompositeDisposable {
        return compositeDisposable
    }

    fun getSessionDataManager(): SessionDataManager {
        return sessionDataManager
    }

    fun getSharedPreferencesManager(): SharedPreferencesManager {
        return sharedPreferencesManager
    }
}
