/*
 * Predicate for the invite flow that keeps participants whose status is exactly host, waiting_room
 * or admitted; the match is case-sensitive.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

internal object InviteActiveParticipantFilter : (TeleV3Api.Participant) -> Boolean {
  override fun invoke(it: TeleV3Api.Participant): Boolean {
    return it.status in listOf("host", "waiting_room", "admitted")
  }
}
