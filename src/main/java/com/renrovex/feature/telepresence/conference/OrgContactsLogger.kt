/*
 * Logs at debug level how many organization contacts arrived; for example, a list of three logs
 * "Contacts of org: 3".
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleApi

import timber.log.Timber

internal object OrgContactsLogger : (List<TeleApi.OrganizationRobotContact>) -> Unit {
  override fun invoke(contacts: List<TeleApi.OrganizationRobotContact>) {
    Timber.d("Contacts of org: ${contacts.size}")
  }
}
