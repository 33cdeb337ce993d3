/*
 * Inverts a navigating flag, so the result is true when not navigating.
 */
package com.renrovex.feature.telepresence.conference

internal object NotNavigationNegator : (Boolean) -> Boolean {
    override fun invoke(navigating: Boolean) = !navigating
}
