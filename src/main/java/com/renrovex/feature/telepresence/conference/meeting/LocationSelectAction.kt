/*
 * Turns a tap on a location into a call to locationClicked with that location and a flag telling
 * whether the tap came from search.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class LocationSelectAction(
    private val isSearch: Boolean,
    private val isHomeBase: Boolean,
    private val locationClicked: (String, Boolean) -> Unit,
    private val location: String
): Function0<kotlin.Unit> {
    override operator fun invoke() {
        this.onClick()
    }

    fun onClick(): Unit {
        // The three cases are: isSearch true gives (location, true); both flags false gives
        // (location, false); isHomeBase true with isSearch false makes no call at all.
        if (!this.isSearch && !this.isHomeBase) {
            var clickedLocation: String = this.location
            var fromSearch: Boolean = false
            this.locationClicked(clickedLocation, fromSearch)
        } else if (this.isSearch) {
            var clickedLocation: String = this.location
            var fromSearch: Boolean = true
            this.locationClicked(clickedLocation, fromSearch)
        }
    }
}
