/*
 * Predicate that keeps a participant only when its status is exactly host, waiting_room or
 * admitted, compared case-sensitively.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

internal object ActiveParticipantFilter : (TeleV3Api.Participant) -> Boolean {
  override fun invoke(it: TeleV3Api.Participant): Boolean {
    return it.status in listOf("host", "waiting_room", "admitted")
  }
}
