/*
 * Extracts the app id from the response, and a null id throws a NullPointerException inside the
 * stream.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.feature.telepresence.network.TeleApi

private object TelepresenceServiceInitAgora41 : Function1<TeleApi.AgoraAppIdResponse, String> {
    override fun invoke(agoraAppIdResponse: TeleApi.AgoraAppIdResponse): String {
        return agoraAppIdResponse.agoraAppId!!
    }
}
