/*
 * Finishes a drag by measuring the time since the start stamp in ts and handing the gathered
 * points plus that duration to presenter.drag.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import kotlin.jvm.internal.Ref
import timber.log.Timber

class DragEndAction(
    private val ts: Ref.LongRef,
    private val dragPoints: MutableList<Pair<Int, Int>>,
    private val presenter: ConferenceFragmentContract.Presenter
) : () -> Unit {
    override fun invoke() {
        // ts is expected to hold the stamp set by DragStartAction; a start at 1000 and end at 1350
        // gives 350 ms.
        val duration = System.currentTimeMillis() - ts.element
        Timber.Forest.i("ScreenControl, onDragEnd, $dragPoints $duration")
        presenter.drag(dragPoints, duration)
    }
}
