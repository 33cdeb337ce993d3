/*
 * Suspends until the first pointer goes down and returns its id, so that a later drag can follow
 * that pointer.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId

suspend fun AwaitPointerEventScope.awaitPointerId(): PointerId {
    return awaitFirstDown().id
}
