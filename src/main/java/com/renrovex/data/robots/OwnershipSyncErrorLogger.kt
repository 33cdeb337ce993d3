package com.renrovex.data.robots

import timber.log.Timber

/*
* Log the exception passed into the Function when error occurs.
* */
object OwnershipSyncErrorLogger : Function1<Throwable, Unit> {
    /**
     * No robot id is logged, and the error is not passed on.
     */
    override fun invoke(p1: Throwable) {
        Timber.d(p1,"Error loading ownership history")
    }
}
