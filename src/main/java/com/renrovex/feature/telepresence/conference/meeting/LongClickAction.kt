/*
 * Handles a long press on a location. It prints "long click " plus the location to standard
 * output, then sets stateShift to Mode.EDIT_LOCATION only when isSearch and canDelete are both
 * true.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class LongClickAction(
    private val location: String,
    private val isSearch: Boolean,
    private val canDelete: Boolean,
    private val stateShift: (stateShift: Mode) -> Unit
): Function0<kotlin.Unit> {
    override operator fun invoke() {
        this.onLongClick()
    }

    fun onLongClick(): Unit {
        var message: String = "long click " + this.location
        System.out.println(message)
        // Any other pair of flags, e.g. isSearch true with canDelete false, stops after the print
        // and leaves the mode unchanged.
        if (this.isSearch) {
            if (this.canDelete) {
                this.stateShift(Mode.EDIT_LOCATION)
            }
        }
    }
}
