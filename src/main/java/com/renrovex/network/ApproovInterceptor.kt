package com.renrovex.network

import com.criticalblue.approovsdk.Approov
import com.renrovex.app.approov.ApproovManager
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.manager.SharedPreferencesManager
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class ApproovInterceptor(
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val approovManager: ApproovManager
) : Interceptor {
  companion object {}

  override fun intercept(chain: Interceptor.Chain): Response = chain.attachApproovToken()

  private fun Interceptor.Chain.attachApproovToken(): Response {
    val request = this.request()
    // This initializes on the first request, and the phone prefix decides the China flag passed
    // in.
    if (!approovManager.isInitialized()) {
      approovManager.initialize(TelephonyUtils.hasChinaPrefix(sharedPreferencesManager.getUserPhone()))
    }

    // Invoke Approov SDK to get protected token
    val result = Approov.fetchApproovTokenAndWait(request.url.toString())
    // check the status of Approov token fetch
    if (result.isConfigChanged) {
      // update security configuration if this changed
      approovManager.updateConfig()
    }

    // This is only logged; pins are not reapplied here.
    if (result.isForceApplyPins) {
      Timber.w("Approov Pins need to be updated")
    }

    // proceed with a call based on the fetch status
    return when (result.status) {
      Approov.TokenFetchStatus.SUCCESS -> {
        // attach the Approov token as a request header
        this.proceed(request.newBuilder().header("Approov-Token", result.token).build())
      }
      else -> {
        Timber.d("Approov not working, ${result.status}")
        this.proceed(request)
      }
    }
  }
}
