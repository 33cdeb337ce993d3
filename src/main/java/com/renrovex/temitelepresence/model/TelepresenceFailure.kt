/*
 * Call failure types, each carrying the Throwable that caused it.
 */
package com.renrovex.temitelepresence.model

sealed class TelepresenceFailure(val cause: Throwable) {
    data class RemoteViewTimeout(val err: Throwable) : TelepresenceFailure(cause = err)

    data class CannotJoin(val err: Throwable) : TelepresenceFailure(cause = err)
}
