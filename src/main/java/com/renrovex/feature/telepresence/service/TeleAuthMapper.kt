/*
 * Turns a link-auth HTTP response into a LinkAuthResponse and pairs it with the CallLinkInfo given
 * at construction. Known error strings in the error body become flagged or described responses.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.feature.telepresence.network.TeleApi
import retrofit2.Response

internal class TeleAuthMapper(
    private val linkInfo: TeleApi.CallLinkInfo
) : (Response<TeleApi.LinkAuthResponse>) -> Pair<TeleApi.LinkAuthResponse, TeleApi.CallLinkInfo> {

    override fun invoke(it: Response<TeleApi.LinkAuthResponse>): Pair<TeleApi.LinkAuthResponse, TeleApi.CallLinkInfo> {
        // The error body is read once here, because its stream can be consumed only once. It is
        // null for successful responses.
        val message = it.errorBody()?.string()
        val linkAuthResponse =
            when {
                // The branches are tried in order. For example, a 400 whose body contains
                // MEETING_IN_WAITING_ROOM yields inWaitingRoom = true.
                it.code() == 400 && message?.contains("MEETING_IN_WAITING_ROOM") == true ->
                    TeleApi.LinkAuthResponse(
                        inWaitingRoom = true
                    )
                it.code() == 400 && message?.contains("MEETING_NOT_FOUND") == true ->
                    TeleApi.LinkAuthResponse(
                        description = "MEETING_NOT_FOUND"
                    )
                // Unlike the branches above, this one matches at any status code.
                message?.contains("HOST_ALREADY_HAS_MEETINGS") == true ->
                    TeleApi.LinkAuthResponse(
                        description = "HOST_ALREADY_HAS_MEETINGS"
                    )
                // Any other 400 gives a default response with no flag or description.
                it.code() == 400 -> TeleApi.LinkAuthResponse()
                else -> it.body()!!
            }
        return linkAuthResponse to linkInfo
    }
}
