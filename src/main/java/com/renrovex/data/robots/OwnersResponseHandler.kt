/*
 * Passes each owners response and the current map to the manager, then stores the result back in
 * the shared reference so later calls build on it.
 */
package com.renrovex.data.robots

import kotlin.Pair
import kotlin.jvm.internal.Ref

internal class OwnersResponseHandler(
    private val contactHashMap: Ref.ObjectRef<HashMap<String, List<String>>>,
    private val manager: RobotsSubscriberManager
) : (Pair<String, List<String>>) -> Unit {
    override fun invoke(pair: Pair<String, List<String>>) {
        contactHashMap.element = manager.processOwnersResponse(pair, contactHashMap.element)
    }
}
