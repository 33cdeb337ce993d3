/*
 * Orders participants by agoraUserAccount in its natural ordering through compareValues, which
 * ranks a null value before any non-null one.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.comparisons.compareValues

class ParticipantAgoraAccountComparator : Comparator<TeleV3Api.Participant> {
  override fun compare(
      o1: TeleV3Api.Participant,
      o2: TeleV3Api.Participant
  ): Int {
    return compareValues(o1.agoraUserAccount, o2.agoraUserAccount)
  }
}
