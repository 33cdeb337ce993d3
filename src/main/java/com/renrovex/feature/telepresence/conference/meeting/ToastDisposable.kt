/*
 * Cleanup result for a disposable effect. On dispose, it logs, removes the pending runnable from
 * handler so the delayed dismissal cannot fire afterwards, and then dismisses the toast at once.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import kotlin.jvm.internal.Ref
import timber.log.Timber

class ToastDisposable(
    private val toastText: Ref.ObjectRef<String>,
    private val handler: Handler,
    private val runnable: Runnable,
    private val dismissToast: (toast: MultipartyViewModel.ToastType) -> Unit,
    private val toast: Ref.ObjectRef<MultipartyViewModel.ToastType>,
) : DisposableEffectResult {
    /**
     * The toast and its text are read through Ref holders here, so the values current at dispose
     * time are used.
     */
    override fun dispose() {
        Timber.d("Join meeting Dismissed: ${toastText.element}")
        handler.removeCallbacks(runnable)
        dismissToast(toast.element)
    }
}
