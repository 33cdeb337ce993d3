/*
 * Initializes the Approov SDK once, passing a bundled initial config and a stored dynamic config
 * chosen by a region flag, then prefetches a token every minute. initialize must run first because
 * it sets the region flag that readInitialConfig and updateConfig use to pick the raw resource and
 * the preference slot. On success it sets initialized and pushes true into initializedRelay, so
 * observers learn when the SDK is ready. If Approov.initialize throws, both stay untouched, yet
 * the config fetch and the refresh timer still start.
 */
package com.renrovex.app.approov

import android.annotation.SuppressLint
import android.content.Context
import com.criticalblue.approovsdk.Approov
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.R
import com.renrovex.data.manager.SharedPreferencesManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import timber.log.Timber

@SuppressLint("CheckResult")
class ApproovManager constructor(
    private val context: Context,
    private val preferences: SharedPreferencesManager
) {

  /**
   * Makes later initialize calls return early; it is set only after Approov.initialize returns
   * without throwing.
   */
  private var initialized: Boolean = false
  private var china: Boolean = false
  /**
   * Replays its latest value, so a subscriber that arrives after a successful initialize still
   * receives true at once.
   */
  private val initializedRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()
  private var refreshDisposable: Disposable? = null

  companion object

  /**
   * Initializes Approov runtime instance
   *
   * @param reinit If true, passes the "reinit" command to Approov
   */
  fun initialize(
      china: Boolean,
      reinit: Boolean = false
  ) {
    var noCommand: String? = null;
    if (initialized) {
      Timber.d("Has initialized")
      return
    }
    // Stored before readInitialConfig runs, because that method picks its raw resource from this
    // flag.
    this.china = china
    val initialConfig = readInitialConfig()
    var approovConfig =
      if (this.china) preferences.getApproovConfigChina() else preferences.getApproovConfig()
    try {
      if (reinit) {
        Approov.initialize(context, initialConfig, approovConfig, "reinit")
        Timber.d("Approov initialized")
      } else {
        Approov.initialize(context, initialConfig, approovConfig, noCommand)
        Timber.d("Approov initialized")
      }
      initialized = true
      with(initializedRelay) { accept(initialized) }
    } catch (e: IllegalArgumentException) {
      Timber.e("Approov initialization failed: $e")
    }
    // A dynamic config is fetched and saved only when none was stored for this region, so later
    // initialize calls can pass it in.
    if (approovConfig === null) {
      updateConfig()
    }
    startRefreshToken()
  }

  /**
   * Returns the first line of the region's raw config resource, or an empty string if opening or
   * reading it throws IOException.
   */
  private fun readInitialConfig(): String {
    var config = ""
    try {
      val istream: InputStream =
        context.resources.openRawResource(if (china) R.raw.approov_china_initial else R.raw.approov_initial)
      val bufferedReader = BufferedReader(InputStreamReader(istream, "UTF-8"))
      config = bufferedReader.readLine()
      bufferedReader.close()
    } catch (e: IOException) {
      Timber.e("Approov approov_initial configuration read failed: $e")
    }
    return config
  }

  /**
   * Prefetches an Approov token every minute
   */
  private fun startRefreshToken() {
    // Disposing the earlier subscription stops repeated calls from stacking several timers.
    refreshDisposable?.dispose()
    // The timer fires at once and then every minute on the main thread, and each token fetch is
    // moved to the io scheduler.
    refreshDisposable = Flowable
      .interval(0L, 1L, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
      .observeOn(Schedulers.io())
      .subscribe(
        { Approov.fetchApproovToken(PrefetchCallbackHandler, "www.approov.io") },
        { error -> Timber.e("Approov refresh token mechanism dead - $error") }
      )
  }

  /**
   * Keep Approov config updated
   */
  @Synchronized
  fun updateConfig() {
    val config = Approov.fetchConfig()
    Timber.i("Approov dynamic configuration updated")
    // If the fetch returns null, the stored config stays as it was.
    if (config !== null) {
      if (china) {
        preferences.setApproovConfigChina(config)
      } else {
        preferences.setApproovConfig(config)
      }
    }
  }

  private object PrefetchCallbackHandler : Approov.TokenFetchCallback {
    // UNKNOWN_URL is treated as a successful prefetch
    override fun approovCallback(result: Approov.TokenFetchResult?) {
      if (result?.status == Approov.TokenFetchStatus.UNKNOWN_URL) {
        Timber.i("Approov prefetch success")
      } else {
        Timber.i("Approov prefetch failure: ${result?.status}")
      }
    }
  }

  fun isInitialized(): Boolean {
    return initialized
  }

  fun getInitializedRelay(): BehaviorRelay<Boolean> {
    return initializedRelay
  }

}
