/*
 * Repose command with a commandId defaulting to REMOTE_ plus a random UUID, and a mutable onGoing
 * flag.
 */
package com.renrovex.data.launcherconnection.model.requests

import java.util.UUID

class ReposeRequest(val commandId: String = "REMOTE_${UUID.randomUUID()}") : Request(URI) {

    var onGoing: Boolean = false

    companion object {
        private const val URI = "base.command.repose"
    }
}
