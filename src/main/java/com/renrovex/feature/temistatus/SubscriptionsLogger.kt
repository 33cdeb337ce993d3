/*
 * Debug-logs the whole map of subscriptions by key in one line, as a function object.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.organization.model.Subscriptions
import timber.log.Timber

object SubscriptionsLogger : (HashMap<String, Subscriptions>) -> Unit {
  override fun invoke(subscriptions: HashMap<String, Subscriptions>) {
    Timber.d("LIST_Info 7 subscription $subscriptions")
  }
}
