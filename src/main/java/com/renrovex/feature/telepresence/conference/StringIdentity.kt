/*
 * Identity mapping that returns the given id string unchanged, with no copy.
 */
package com.renrovex.feature.telepresence.conference

internal object StringIdentity : (String) -> String {
    override fun invoke(id: String) = id
}
