package com.renrovex.feature.telepresence.service

import org.reactivestreams.Subscription

private class TelepresenceServiceInitAgora12(
    val self: TelepresenceService
) : Function1<Subscription?, Unit> {
    /**
     * The subscription argument is unused. Because of the isLoggedIn check, a repeated invocation
     * does not log in again once the client reports logged in.
     */
    override fun invoke(it: Subscription?) {
        val alreadyBound = self.agoraManager().rtmClient().isLoggedIn()
        val clientId = self.sessionManager().clientId
        // Log in with the client id only when not logged in yet and an id is known
        if(!alreadyBound && clientId.isNotBlank()){
            self.agoraManager().rtmClient().login(clientId)
        }
    }
}
