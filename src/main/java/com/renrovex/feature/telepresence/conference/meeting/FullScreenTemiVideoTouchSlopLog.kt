/*
 * Debug-logs the touch slop value passed in; the body itself never suspends.
 */
package com.renrovex.feature.telepresence.conference.meeting

import timber.log.Timber

internal suspend fun logTouchSlop(touchSlop: Float) {
    Timber.d("touchSlop $touchSlop")
}
