/*
 * Parameterless command with uri base.command.move.follow; URI repeats the same literal publicly.
 */
package com.renrovex.data.launcherconnection.model.requests

class FollowRequest : Request("base.command.move.follow") {
    companion object {
        const val URI = "base.command.move.follow"
    }
}
