package com.renrovex.data.manager

/**
 * Returns its input unchanged: true stays true, false stays false.
 */
internal object NewRobotConnectionIdentity : Function1<Boolean, Boolean> {
    override fun invoke(it: Boolean): Boolean =
        it
}
