/*
 * Function that takes a private meeting info request and returns only its meetingId string.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

internal object MeetingIdSelector : (TeleV3Api.PrivateMeetingInfoRequest) -> String {
  override fun invoke(it: TeleV3Api.PrivateMeetingInfoRequest): String = it.meetingId
}
