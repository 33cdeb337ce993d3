/*
 * Parameterless command identified only by uri base.command.patrol; serialises just the base
 * Request fields.
 */
package com.renrovex.data.launcherconnection.model.requests

class PatrolRequest : Request(URI) {
    companion object {
        private const val URI = "base.command.patrol"
    }
}
