/*
 * Turns a fling into a robot command. A mostly horizontal fling sends a 90-degree turn request
 * through the presenter, and any other fling sends a vertical look-at request with the degree it
 * was given.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.data.launcherconnection.model.requests.TurnByRequest
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber
import kotlin.math.abs

class FullScreenFlingHandler(
    private val presenter: ConferenceFragmentContract.Presenter
) : (Float, Float, Int) -> Unit {

    override fun invoke(x: Float, y: Float, lookAt: Int) = onFling(x, y, lookAt)

    private fun onFling(
        x: Float,
        y: Float,
        verticalLookAtDegree: Int
    ) {
        // Ties go to the vertical branch, so a fling with equal x and y sends the look-at request.
        if (abs(x) > abs(y)) {
            Timber.d("onFling ${if (x < 0) "left" else "right"}")
            // A leftward fling (negative x) turns by 90, and a rightward one turns by -90.
            if (x < 0) {
                presenter.sendRequest(TurnByRequest(90))
            } else {
                presenter.sendRequest(TurnByRequest(-90))
            }
        } else {
            Timber.d("onFling ${if (y < 0) "up" else "down"}")
            presenter.sendVerticalLookAtRequest(verticalLookAtDegree)
        }
    }
}
