/*
 * Singleton callback for a cancelled drag; it only logs and sends nothing onward.
 */
package com.renrovex.feature.telepresence.conference.meeting

import timber.log.Timber

object DragCancelAction : () -> Unit {
    override fun invoke() {
        Timber.Forest.i("ScreenControl, onDragCancel")
    }
}
