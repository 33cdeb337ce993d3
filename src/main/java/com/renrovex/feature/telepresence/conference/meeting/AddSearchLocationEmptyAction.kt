/*
 * Shared no-op () -> Unit callback; invoking it has no effect.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal object AddSearchLocationEmptyAction: () -> Unit {
    override fun invoke() {}
}
