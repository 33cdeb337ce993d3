/*
 * Reports a tap on a location by calling locationClicked with that location and fromSearch false,
 * with no condition on the call.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class LocationUnselectAction(
    private val locationClicked: (String, Boolean) -> Unit,
    private val location: String
): Function0<kotlin.Unit> {
    override operator fun invoke() {
        var clickedLocation: String = this.location
        var fromSearch: Boolean = false
        this.locationClicked(clickedLocation, fromSearch)
    }
}
