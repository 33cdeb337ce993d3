/*
 * Maps a private meeting info response to its host id, which may be null, for use in a stream.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.feature.telepresence.network.TeleV3Api

private object TelepresenceServiceGetPrivateRoomInfo1 : Function1<TeleV3Api.PrivateMeetingInfoResponse, String?> {
    override fun invoke(it: TeleV3Api.PrivateMeetingInfoResponse): String? {
        return it.hostId
    }
}
