/*
 * Keeps only non-empty strings, though a string of only spaces still passes.
 */
package com.renrovex.feature.telepresence.service

private object TelepresenceServiceInitAgora3 : Function1<String, Boolean> {
    override fun invoke(it: String): Boolean {
        return it.isNotEmpty()
    }
}
