/*
 * Maps a TelepresenceService to the Boolean Publisher its observeBusy() returns, touching the
 * service in no other way.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.service.TelepresenceService
import org.reactivestreams.Publisher

internal object ConferencePresenterSubscribeToNativeCallBusyEvents1 : (TelepresenceService) -> Publisher<out Boolean> {
    override fun invoke(it: TelepresenceService) = it.observeBusy()
}
