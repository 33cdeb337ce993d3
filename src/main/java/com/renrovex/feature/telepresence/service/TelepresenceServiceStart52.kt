/*
 * On each boolean emission, including null, subscribes the messaging manager to the captured
 * caller's robot topic.
 */
package com.renrovex.feature.telepresence.service

private class TelepresenceServiceStart52(
    val self: TelepresenceService,
    val callerId: String
) : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        self.messagingManager().subscribeToRobotTopic(callerId)
    }
}
