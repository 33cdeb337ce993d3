/*
 * Ignores its Long input, the timer's tick value, and always returns -1.
 */
package com.renrovex.feature.telepresence.conference

object TimeoutFallbackUid : (Long) -> Int {
    override fun invoke(it: Long) = -1
}
