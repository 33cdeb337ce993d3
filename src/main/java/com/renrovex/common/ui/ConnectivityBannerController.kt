/*
 * Drives a ConnectivityBanner from connectivity streams taken from the app component, which is
 * found through the banner's context. One mode combines MQTT connection state with network
 * availability to pick a banner State. The other mode uses network availability alone. Both push
 * each computed state to banner.setState on the main thread. The stored Disposable is shared
 * state: the refresh and resubscribe methods dispose it before starting a new subscription, so two
 * streams do not write to the banner at once.
 */
package com.renrovex.common.ui

import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.mediator.Mediator
import com.renrovex.network.NetworkController
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ConnectivityBannerController private constructor(private val banner: ConnectivityBanner) {

  /**
   * Holds the latest subscription. subscribeAll and subscribeNetworkOnly overwrite it without
   * disposing, so callers that switch modes go through the refresh or resubscribe methods.
   */
  private var connectivityDisposable: Disposable? = null

  companion object {

    fun create(connectivityBanner: ConnectivityBanner) =
        ConnectivityBannerController(connectivityBanner)

  }

  /**
   * Disposes only when a subscription exists and is still live. The field keeps the disposed
   * reference, so a second call does nothing.
   */
  fun disposeSubscription() {
    connectivityDisposable.let { disposable ->
      if (disposable != null) {
        if (!disposable.isDisposed()) {
          disposable.dispose()
        }
      }
    }
  }

  fun refreshNetworkSubscription() {
    disposeSubscription()
    subscribeNetworkOnly()
  }

  fun resubscribeAll() {
    disposeSubscription()
    subscribeAll()
  }

  fun subscribeAll() {
    RemoteamyApplication.getAppComponent(banner.context).also { appComponent ->
      connectivityDisposable = subscribeToConnectivity(
          appComponent.mediator, appComponent.networkController)
    }
  }

  fun subscribeNetworkOnly() {
    val appComponent = RemoteamyApplication.getAppComponent(banner.context)
    connectivityDisposable = subscribeToNetworkConnectivity(
        appComponent.networkController)
  }

  /**
   * Emits the MQTT connection state of the mediator's handler, delivered on the main thread.
   */
  fun observeMqttConnectivity(mediator: Mediator): Flowable<Boolean> {
    // The connection state of each handler the mediator emits is merged into the output; under
    // backpressure only the newest state is kept.
    return mediator.observeMqttHandler()
        .subscribeOn(Schedulers.io())
        .flatMap { mqttHandler ->
          Timber.d("Connect, flatmap mqttConnectedObservable")
          mqttHandler.observeConnectionState().toFlowable(BackpressureStrategy.LATEST)
        }
        .doOnNext { isMqttReady ->
          Timber.d("banner: mqtt is $isMqttReady")
        }
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Emits the network availability reported by the NetworkController, delivered on the main thread.
   */
  fun observeNetworkConnectivity(networkController: NetworkController): Flowable<Boolean> {
    return networkController.observeConnectivity()
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnNext { isAvailable ->
          Timber.d("banner: connectivity is $isAvailable")
        }
        .observeOn(AndroidSchedulers.mainThread())
  }


  private fun subscribeToConnectivity(
      mediator: Mediator,
      networkController: NetworkController): Disposable {

    val mqttConnectivityObserver = observeMqttConnectivity(mediator)
    val networkConnectivityObserver = observeNetworkConnectivity(networkController)

    // combineLatest waits until both streams have emitted once, then recomputes on every new
    // value. Network false gives NO_INTERNET whatever MQTT says, e.g. (mqtt true, network false).
    // Network true with MQTT true gives GONE, and network true with MQTT false gives CONNECTING.
    return Flowable.combineLatest<Boolean, Boolean, State>(
        mqttConnectivityObserver,
        networkConnectivityObserver,
        { isMqttConnected, isNetworkAvailable ->
          when {
            !isNetworkAvailable -> { // offline
              State.NO_INTERNET
            }
            isMqttConnected -> { // online
              State.GONE
            }
            else -> { // mqtt reconnecting
              // While MQTT is down but the network looks up, asks the controller to recheck
              // connectivity as a side effect of computing the state.
              networkController.checkConnectivity()
              State.CONNECTING
            }
          }
        }
    )
        .subscribe { state -> banner.setState(state) }
  }

  private fun subscribeToNetworkConnectivity(networkController: NetworkController): Disposable {

    // Without MQTT there is no CONNECTING case: true maps to GONE and false to NO_INTERNET.
    return observeNetworkConnectivity(networkController)
        .flatMap { isNetworkAvailable ->
          if (isNetworkAvailable) {
            Flowable.just(State.GONE)
          } else {
            Flowable.just(State.NO_INTERNET)
          }
        }
        .subscribe { state -> banner.setState(state) }
  }

  enum class State {
    NO_INTERNET,
    CONNECTING,
    GONE
  }
}
