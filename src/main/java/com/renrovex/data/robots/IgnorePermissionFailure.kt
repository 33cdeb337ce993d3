package com.renrovex.data.robots

/**
 * Error callback that drops permission failures without logging them or throwing them again.
 */
internal object IgnorePermissionFailure : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
