/*
 * Passes only joystick events whose strength is at least 90; a strength of 89 is dropped.
 */
package com.renrovex.feature.telepresence.conference

internal object JoystickStrengthFilter : (ConferencePresenter.SkidJoyProperties) -> Boolean {
    override fun invoke(joystickProperties: ConferencePresenter.SkidJoyProperties): Boolean {
        return joystickProperties.strength >= 90
    }
}
