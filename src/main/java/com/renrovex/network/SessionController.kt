/*
 * Keeps the session token fresh. refreshJwtToken builds one Rx pipeline that asks AccessRequestApi
 * for a new token every minute, and whenever connectivity returns or the interceptor signals a
 * refresh. A returned token is stored in SessionInterceptor and reported on accessGrantedRelay.
 * The jwtRequireRefreshRelay is shared with the interceptor from init, so its 401 and
 * missing-token checks feed the pipeline. clean stops the pipeline and drops the token, and
 * refreshJwtToken must be called again to resume.
 */
package com.renrovex.network

import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.app.approov.ApproovManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner
import com.renrovex.network.api.AccessRequestApi
import com.renrovex.temimessaging.network.model.request.AccessRequest
import com.renrovex.temimessaging.network.model.response.JWTResponse
import dagger.Lazy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Controls the state of authentication and refreshing tokens.
 */
class SessionController(
    private val networkController: NetworkController,
    val sharedPreferencesManager: SharedPreferencesManager,
    private val accessRequestApiProvider: Lazy<AccessRequestApi>,
    val sessionInterceptor: SessionInterceptor,
    private val approovManager: ApproovManager
) {
    val jwtRequireRefreshRelay: PublishRelay<Boolean> = PublishRelay.create()
    val accessGrantedRelay: PublishRelay<Boolean> = PublishRelay.create()
    /**
     * Starts out already disposed, so the first clean or refreshJwtToken call has nothing to
     * cancel; afterwards it holds the one live refresh subscription.
     */
    private var refreshDisposable: Disposable = Disposables.disposed()
    /**
     * When this is null, a 404 from the access call is only logged.
     */
    private var cleaner: AppCleaner? = null

    init {
        sessionInterceptor.setJwtRequireRefreshRelay(jwtRequireRefreshRelay)
    }

    fun setAppCleaner(appCleaner: AppCleaner) {
        cleaner = appCleaner
    }

    fun clean() {
        Timber.d("clean")
        if (refreshDisposable.isDisposed.not()) {
            refreshDisposable.dispose()
        }

        networkController.updateConnectionState(isConnected = false)

        sessionInterceptor.clearToken()
    }

    fun refreshJwtToken() {
        Timber.d("refreshJwtToken")
        // Cancelling any earlier pipeline keeps a single refresh loop running even if this method
        // is called repeatedly.
        if (refreshDisposable.isDisposed.not()) {
            refreshDisposable.dispose()
        }

        // Emits 0 at once and then every minute, so the first request goes out as soon as the
        // other sources have values.
        val oneMinute = Flowable.interval(0, 1, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
            .doOnNext {
                Timber.d("1 minute passed")
            }
        // The filter drops disconnects, so only reconnects can trigger a request, and
        // startWith(true) means combineLatest need not wait for a connectivity change.
        val networkConnection = networkController.observeConnectivity()
            .doOnNext {
                Timber.d("network connected $it")
            }
            .startWith(true)
            .filter { it }

        // combineLatest waits until all four sources have emitted once, in practice until Approov
        // reports initialized. After that, every emission from any source sends a request: a tick
        // at minute 3 and a refresh signal at 3:20 give two calls. The combined values are
        // ignored; only the trigger matters.
        refreshDisposable = Flowable.combineLatest(
            oneMinute,
            networkConnection,
            approovManager.getInitializedRelay().toFlowable(BackpressureStrategy.LATEST)
                .doOnNext {
                    Timber.d("approov initialized")
                },
            jwtRequireRefreshRelay.toFlowable(BackpressureStrategy.LATEST)
                .doOnNext {
                    Timber.d("require update")
                }
                .debounce(1, TimeUnit.SECONDS)
                .startWith(true),
            Function4 { first: Long, second: Boolean, third: Boolean, fourth: Boolean ->
                Quadruple(first, second, third, fourth)
            }
        )
            .map { AccessRequest(sharedPreferencesManager) }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { request ->
                Timber.i("Request access")
                // A failed call or a missing body becomes an empty JWTResponse, so errors do not
                // end the loop; flatMapSingle lets overlapping requests run at the same time.
                accessRequestApiProvider.get().access(request)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess {
                        if (it.code() == 404) {
                            Timber.w("clear all 404")
                            cleaner?.clearAll()
                        }
                    }
                    .map { it.body() }
                    .onErrorReturnItem(JWTResponse())
            }
            .doOnNext { jwtResponse ->
                if (jwtResponse!!.token != null) {
                    // Only a response that carries a token replaces the stored one, and empty
                    // responses leave the old token in place.
                    Timber.d("access request success")
                    val jwtToken = jwtResponse.token
                    sessionInterceptor.setJwtToken(jwtToken)
                    accessGrantedRelay.accept(true)
                }
            }
            .subscribe({

            }, {
                // Reached only when something outside the per-request error handling fails; the
                // loop then stays stopped until refreshJwtToken runs again.
                Timber.e(it, "refreshJwtToken mechanism failed")
            })
    }

    /**
     * Asking this while no token is held also sends a refresh signal through the interceptor.
     */
    fun isSessionActive(): Boolean {
        return sessionInterceptor.hasToken()
    }
}
