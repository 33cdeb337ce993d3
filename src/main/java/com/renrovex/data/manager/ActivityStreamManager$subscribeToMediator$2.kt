package com.renrovex.data.manager

/**
 * Returns the connection flag unchanged: true stays true, false stays false.
 */
internal object MediatorConnectionIdentity : Function1<Boolean, Boolean> {
    override fun invoke(connection: Boolean): Boolean =
        connection
}
