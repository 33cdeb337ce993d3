/*
 * Each invocation returns a new Compose MutableState that starts as an empty string, so callers
 * never share one holder.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AssignHostSearchTextState : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
