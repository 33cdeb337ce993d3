/*
 * OkHttp interceptor that reports connectivity to NetworkController. Any returned response marks
 * the connection up. An IOException marks it down unless its message is Canceled, Socket closed or
 * interrupted, ignoring case, and is then rethrown.
 */
package com.renrovex.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class InternetConnectionObserverInterceptor(
    private val networkController: NetworkController
) : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    Timber.d("intercept(Interceptor.Chain) (thread=${Thread.currentThread().name})")
    val request: Request = chain.request()
    try {
      return chain.proceed(request).apply {
        networkController.updateConnectionState(true)
      }
    } catch (e: IOException) {
      // Logs at most the first 20 characters of the message.
      Timber.e(e, "Request error. <${e.message?.substring(0, minOf(e.message?.length ?: 0, 20)
      )}> ${request.url}")
      // A null message makes each comparison null rather than false, so the state is left
      // unchanged.
      if (e.message?.equals("Canceled", true) == false && e.message?.equals("Socket closed", true) == false && e.message?.equals("interrupted", true) == false)
        networkController.updateConnectionState(false)
      throw e
    }
  }
}
