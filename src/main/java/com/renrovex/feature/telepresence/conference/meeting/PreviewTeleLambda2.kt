/*
 * Ignores the Boolean it receives; the shared INSTANCE serves as an inert callback for previews.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class PreviewTeleLambda2 : (Boolean) -> Unit {
    // No-op callback for the preview
    override fun invoke(value: Boolean) {
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewTeleLambda2()
    }
}
