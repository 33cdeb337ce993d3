package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel

import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Ignores the given contacts and emits the robot id as a Single<String>.
 */
class HandleFactoryResetRobotIdMapper(
    private val robotId: String
) : Function1<List<ContactModel>, SingleSource<out @JvmSuppressWildcards String>> {
    /**
     * The contact list is never read, so even an empty list yields this robot id.
     */
    override fun invoke(p1: List<ContactModel>): SingleSource<out String> {
        return Single.just(robotId)
    }
}
