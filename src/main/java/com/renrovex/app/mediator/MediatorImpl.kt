/*
 * Exposes the MQTT handler, the bound telepresence service and a one-time online signal through
 * relays that other code can observe. Construction runs setupMediator, which on an io thread emits
 * the injected handler into mqttHandlerRelay and binds TelepresenceService. It then waits for the
 * handler's first true connection state and pushes true into mqttConnectedRelay on the main
 * thread. Behavior relays replay their latest value to late subscribers, while Publish relays
 * deliver only to subscribers that are already present.
 */
package com.renrovex.app.mediator

import android.annotation.SuppressLint
import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.service.ServiceConnection
import com.renrovex.data.manager.MarketManager
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MediatorImpl internal constructor(
    private val context: Context,
    private val mqttHandler: MqttHandler,
    marketManager: MarketManager
) : Mediator {

  private val mqttConnectedRelay = BehaviorRelay.create<Boolean>()
  private val telepresenceServiceRelay = BehaviorRelay.create<TelepresenceService>()
  /**
   * A Publish relay keeps no value, so observeMqttHandler prepends the current handler to give
   * late subscribers one.
   */
  private val mqttHandlerRelay = PublishRelay.create<MqttHandler>()
  private val notifyRelay = PublishRelay.create<NotifyEntity>()

  init {
    setupMediator()
  }

  @SuppressLint("CheckResult")
  private fun setupMediator() {
    Timber.d("Connect, setupMediator")
    Flowable
      .just(getMqttHandler())
      .subscribeOn(Schedulers.io())
      .doOnNext { mqttHandler: MqttHandler ->
        Timber.d("Connect, accept $mqttHandler")
        mqttHandlerRelay.accept(mqttHandler)
        startTelepresenceService()
      }
      .flatMap { mqttHandler ->
        mqttHandler
          .observeConnectionState()
          .toFlowable(BackpressureStrategy.LATEST)
      }
      .filter {
        // Only true states pass, and take(1) ends the chain after the first one, so online is set
        // true once and never reset here.
        it
      }
      .take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { mqttConnectedRelay.accept(true) }
  }

  private fun startTelepresenceService() {
    ServiceConnection(TelepresenceService::class.java)
      .apply { bind(context) }
      .observeService()
      .subscribe { it: TelepresenceService ->
        Timber.d("%s connected.", it.javaClass.simpleName)
        telepresenceServiceRelay.accept(it)
      }
  }

  override fun observeOnline(): Flowable<Boolean> {
    return mqttConnectedRelay.toFlowable(BackpressureStrategy.LATEST)
  }

  override fun getNotifyRelay(): PublishRelay<NotifyEntity> {
    return notifyRelay
  }

  override fun observeMqttHandler(): Flowable<MqttHandler> {
    return mqttHandlerRelay
      .toFlowable(BackpressureStrategy.LATEST)
      .startWith(getMqttHandler())
  }

  override fun getMqttHandler(): MqttHandler {
    return mqttHandler
  }

  override fun observeTelepresenceService(): Flowable<TelepresenceService> {
    return telepresenceServiceRelay.toFlowable(BackpressureStrategy.LATEST)
  }
}
