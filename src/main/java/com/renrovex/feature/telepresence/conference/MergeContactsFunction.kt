/*
 * Joins the organization and robot contact lists into one new list with organization contacts
 * first and duplicates kept; for example, two and three contacts give five.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleApi

internal object MergeContactsFunction :
  (List<TeleApi.OrganizationRobotContact>, List<TeleApi.OrganizationRobotContact>) -> List<TeleApi.OrganizationRobotContact> {
  override fun invoke(
      orgContacts: List<TeleApi.OrganizationRobotContact>,
      robotContacts: List<TeleApi.OrganizationRobotContact>
  ): List<TeleApi.OrganizationRobotContact> = orgContacts + robotContacts
}
