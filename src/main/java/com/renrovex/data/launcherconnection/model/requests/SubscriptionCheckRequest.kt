/*
 * Parameterless command under the public URI base.command.subscription.check.
 */
package com.renrovex.data.launcherconnection.model.requests

class SubscriptionCheckRequest : Request(URI) {

    companion object {
        const val URI = "base.command.subscription.check"
    }
}
