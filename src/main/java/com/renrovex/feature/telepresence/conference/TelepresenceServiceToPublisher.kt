/*
 * Maps a TelepresenceService to the Publisher returned by its observeUnavailableMessages, so each
 * service yields its own stream of unavailable messages.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.temimessaging.UnavailableMessage
import org.reactivestreams.Publisher

internal object TelepresenceServiceToPublisher : (TelepresenceService) -> Publisher<out UnavailableMessage> {
    override fun invoke(it: TelepresenceService) = it.observeUnavailableMessages()
}
