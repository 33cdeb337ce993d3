/*
 * No-op () -> Unit object; invoking it does nothing.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal object CallButtonsEmptyAction1: () -> Unit {
    override fun invoke() {}
}
