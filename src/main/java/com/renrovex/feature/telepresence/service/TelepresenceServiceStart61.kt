/*
 * Pairs the invitation captured at construction with each call link info received, so that later
 * steps get both values together.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.temimessaging.Invitation

private class TelepresenceServiceStart61(
    val invitation: Invitation
) : Function1<TeleApi.CallLinkInfo, Pair<Invitation, TeleApi.CallLinkInfo>> {
    override fun invoke(it: TeleApi.CallLinkInfo): Pair<Invitation, TeleApi.CallLinkInfo> {
        return invitation to it
    }
}
