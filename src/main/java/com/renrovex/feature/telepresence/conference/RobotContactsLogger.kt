/*
 * Logs at debug level how many robot contacts arrived; for example, a list of four logs "Contacts
 * of robot: 4".
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleApi

import timber.log.Timber

internal object RobotContactsLogger : (List<TeleApi.OrganizationRobotContact>) -> Unit {
  override fun invoke(contacts: List<TeleApi.OrganizationRobotContact>) {
    Timber.d("Contacts of robot: ${contacts.size}")
  }
}
