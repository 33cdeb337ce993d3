/*
 * Zero-argument callback that logs the current toast text and passes the current toast to
 * dismissToast; both are read through Ref holders when it runs, so later reassignments are seen.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class DismissToastRunnable(
    private val toastText: Ref.ObjectRef<String>,
    private val dismissToast: (toast: MultipartyViewModel.ToastType) -> Unit,
    private val toast: Ref.ObjectRef<MultipartyViewModel.ToastType>,
) : () -> Unit {
    override fun invoke() {
        Timber.d("Join Meeting dismiss after 2s: ${toastText.element}")
        dismissToast(toast.element)
    }
}
