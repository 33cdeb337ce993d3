/*
 * Parameterless command asking to switch camera, uri base.command.camera.switch.
 */
package com.renrovex.data.launcherconnection.model.requests

class SwitchCameraRequest : Request(URI) {

    companion object {
        private const val URI = "base.command.camera.switch"
    }
}
