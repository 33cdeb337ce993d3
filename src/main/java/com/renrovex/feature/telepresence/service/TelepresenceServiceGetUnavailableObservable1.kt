/*
 * Passes each unavailable message through unchanged, only widening its type to nullable.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.UnavailableMessage

private object TelepresenceServiceGetUnavailableObservable1 : Function1<UnavailableMessage, UnavailableMessage?> {
    override fun invoke(it: UnavailableMessage): UnavailableMessage? {
        return it
    }
}
