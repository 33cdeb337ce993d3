/*
 * Error handler for a host assignment that ignores the throwable and reports failure to the
 * callback, passing the participant and an empty reason string.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.Unit

internal class AssignHostErrorHandler(
  private val callback: (Boolean, TeleV3Api.Participant, String) -> Unit,
  private val participant: TeleV3Api.Participant
) : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    callback(false, participant, "")
  }
}
