/*
 * Passes a found uid straight through, but for -1 waits 10 seconds and then still emits -1 through
 * TimeoutFallbackUid.
 */
package com.renrovex.feature.telepresence.conference

import io.reactivex.Single
import io.reactivex.SingleSource
import java.util.concurrent.TimeUnit

internal object SpeakerUidTimeoutMapper : (Int) -> SingleSource<out Int> {
    override fun invoke(it: Int): SingleSource<out Int> = if (it == -1)
        Single.timer(10, TimeUnit.SECONDS).map(TimeoutFallbackUid::invoke)
    else
        Single.just(it)
}
