/*
 * Ignores the Disposable it receives, logs the presenter's peerId at debug level, then asks
 * robotStatusManager to subscribe to conference events for that peerId.
 */
package com.renrovex.feature.telepresence.conference

import io.reactivex.disposables.Disposable
import timber.log.Timber

internal class ConferencePresenterStartVideo32Lambda1(private val presenter: ConferencePresenter) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        Timber.d("subscribeToConferenceEvents ${presenter.peerId}")
        presenter.robotStatusManager.subscribeToConferenceEvents(presenter.peerId)
    }
}
