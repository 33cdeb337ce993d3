package com.renrovex.feature.telepresence.conference.meeting

/**
 * Shared no-op instance, so previews can pass a handler without side effects.
 */
internal class PreviewTeleLambda6 : () -> Unit {
    // No-op callback for the preview
    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewTeleLambda6()
    }
}
