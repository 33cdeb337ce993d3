package com.renrovex.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.renrovex.network.HttpExceptionEnum

object NetworkUtils {

  /**
   * True when the active network has internet capability.
   */
  @JvmStatic
  fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
  }

  @JvmStatic
  fun getHttpExceptionEnum(code: Int): HttpExceptionEnum = HttpExceptionEnum.fromCode(code)
}
