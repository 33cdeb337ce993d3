/*
 * Orders participants by agoraUserAccount, behaving the same as ParticipantAgoraAccountComparator;
 * compareValues ranks a null value before any non-null one.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.comparisons.compareValues

class ParticipantAgoraAccountLambdaComparator : Comparator<TeleV3Api.Participant> {
  override fun compare(
      o1: TeleV3Api.Participant,
      o2: TeleV3Api.Participant
  ): Int {
    return compareValues(o1.agoraUserAccount, o2.agoraUserAccount)
  }
}
