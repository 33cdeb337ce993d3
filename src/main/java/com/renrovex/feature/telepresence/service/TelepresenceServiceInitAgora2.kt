/*
 * Logs a second fixed debug marker and ignores the received boolean value.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceInitAgora2 : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        Timber.d("initAgora 3")
    }
}
