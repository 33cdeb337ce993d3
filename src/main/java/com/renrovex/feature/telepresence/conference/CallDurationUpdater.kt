/*
 * Turns a call's activation time and its duration in minutes into an end-of-call timestamp on the
 * presenter, then re-runs subscription handling with the current robot state; without an
 * activation time or a positive duration the timestamp resets to -1.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.telepresence.model.CallDetails
import java.util.Date
import timber.log.Timber

internal class CallDurationUpdater(private val callDetails: CallDetails, private val presenter: ConferencePresenter) : (Date?) -> Unit {
    override fun invoke(activationDateTime: Date?) {
        if (activationDateTime != null && callDetails.duration > 0L) {
            // Minutes become milliseconds, e.g. activation at 1,000,000 ms with duration 5 gives
            // 1,000,000 + 300,000 = 1,300,000.
            val endCallTimestamp = (activationDateTime.time + (callDetails.duration * 60 * 1000))
            if (presenter.endCallTimestampByLinkDuration != endCallTimestamp) {
                presenter.endCallTimestampByLinkDuration = endCallTimestamp
                // With no robot state yet, the timestamp is stored but nothing is logged or
                // re-handled.
                presenter.robotStateModel?.let {
                    Timber.d("Set call duration at $activationDateTime, ts ${presenter.endCallTimestampByLinkDuration}")
                    presenter.handleSubscription(it)
                }
            }
        } else {
            presenter.endCallTimestampByLinkDuration = -1L
            presenter.robotStateModel?.let {
                presenter.handleSubscription(it)
            }
            Timber.d("Call duration ${callDetails.duration}")
        }
    }
}
