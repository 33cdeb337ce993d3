package com.renrovex.feature.moresettings.deleteaccount

import android.annotation.SuppressLint
import android.content.Context
import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.database.AppDatabase
import com.renrovex.data.manager.ContactsUpdateManager
import com.renrovex.data.robots.RobotsSubscriberManagerV2
import com.renrovex.feature.splash.SplashScreenActivity
import com.renrovex.network.SessionController
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.temimessaging.mqtt.MqttManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Wipes local user data after MQTT disconnects, and is registered with the session controller as
 * its cleaner.
 */
class AppCleaner(
    private val mqttManager: MqttManager,
    private val context: Context,
    private val rxSharedPreferences: RxSharedPreferences,
    private val appDatabase: AppDatabase,
    private val sessionController: SessionController,
    private val robotsSubscriberManager2: RobotsSubscriberManagerV2,
    private val mqttHandler: MqttHandler,
    private val contactsUpdateManager: ContactsUpdateManager
    ) {

  private val clearing = AtomicBoolean(false)
  private val cleanUpSignal = PublishRelay.create<Boolean>()
  // When set, app data is wiped through the package manager instead of clearing each store
  var usePmClear = false

  init {
    registerSessionCleaner()
  }

  @SuppressLint("CheckResult")
  fun clearAll() {
    Timber.d("clearAll")
    // Calls made while a wipe is running return at once. The flag is reset when the whole chain
    // completes or fails.
    if (clearing.get()) return
    clearing.set(true)
    Timber.i("clearAll")
    // Clearing runs once the disconnect completes, on the io scheduler.
    mqttManager.disconnect()
      .doOnComplete(::onMqttDisconnected)
      .andThen(Completable.fromAction(::doClear))
      .subscribeOn(Schedulers.io())
      .subscribe(::onClearComplete, ::onClearError)
  }

  private fun onClearError(error: Throwable) {
    clearing.set(false)
    Timber.e(error, "Clear failed")
  }

  private fun onClearComplete() {
    clearing.set(false)
    Timber.v("All cleared")
  }

  private fun doClear() {
    // The package-manager path wipes all app data and skips the reconnect, splash and signal steps
    // below.
    if (usePmClear) {
      Timber.v("Clear app data")
      clearPackageData()
    } else {
      // Stores are cleared before reconnecting and restarting the splash screen. The signal goes
      // last so subscribers see the cleared state.
      // Keys are removed one by one: clear() tells listeners of a null key (Android 11+), which the
      // preference streams can't carry, so they would all fail.
      val preferences = PreferenceManager.getDefaultSharedPreferences(context)
      preferences.edit().apply { preferences.all.keys.forEach { remove(it) } }.apply()
      appDatabase.clearAllTables()
      sessionController.clean()
      mqttHandler.resetConnection()
      SplashScreenActivity.start(context)
      robotsSubscriberManager2.subscribeToMajorRobotsStatus()
      contactsUpdateManager.clean()
      cleanUpSignal.accept(true)
    }
  }

  private fun onMqttDisconnected() {
    Timber.v("Mqtt disconnected")
  }

  fun clearPackageData() {
    try {
      val packageName: String = context.getApplicationContext().getPackageName()
      val runtime: Runtime = Runtime.getRuntime()
      runtime.exec("pm clear $packageName")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun registerSessionCleaner() {
    sessionController.setAppCleaner(this)
  }

  /**
   * A subscriber that falls behind gets only the most recent signal.
   */
  fun getCleanUpFlowable(): Flowable<Boolean> = cleanUpSignal.toFlowable(BackpressureStrategy.LATEST)

}
