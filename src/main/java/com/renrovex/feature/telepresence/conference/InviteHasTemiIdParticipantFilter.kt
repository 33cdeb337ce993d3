/*
 * Predicate for the invite flow that rejects participants whose temiId is null, empty or only
 * whitespace.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

internal object InviteHasTemiIdParticipantFilter : (TeleV3Api.Participant) -> Boolean {
  override fun invoke(it: TeleV3Api.Participant): Boolean = !it.temiId.isNullOrBlank()
}
