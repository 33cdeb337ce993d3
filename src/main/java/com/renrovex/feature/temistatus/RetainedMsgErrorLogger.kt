/*
 * Debug-logs a failed retained-message fetch, naming every topic in the list it was built with.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

internal class RetainedMsgErrorLogger(private val topicList: List<String>) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.d(e, "QUICK_SYNC Failed to get retained msg $topicList")
  }
}
