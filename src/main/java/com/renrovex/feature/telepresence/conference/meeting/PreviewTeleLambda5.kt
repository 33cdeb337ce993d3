/*
 * Accepts a Mode and does nothing, so previews can pass a callback without side effects.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class PreviewTeleLambda5 : (Mode) -> Unit {
    // No-op callback for the preview
    override fun invoke(it: Mode) {
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewTeleLambda5()
    }
}
