/*
 * Predicate that keeps a participant only when its temiId is non-null and not blank, so a value of
 * only spaces is rejected.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

internal object HasTemiIdParticipantFilter : (TeleV3Api.Participant) -> Boolean {
  override fun invoke(it: TeleV3Api.Participant): Boolean = !it.temiId.isNullOrBlank()
}
