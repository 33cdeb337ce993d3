/*
 * Filters strings down to non-empty ones, and input made only of whitespace is not rejected here.
 */
package com.renrovex.feature.telepresence.service

private object TelepresenceServiceInitAgora7 : Function1<String, Boolean> {
    override fun invoke(it: String): Boolean {
        return it.isNotEmpty()
    }
}
