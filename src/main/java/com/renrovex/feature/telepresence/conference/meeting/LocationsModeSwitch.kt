/*
 * Click callback that passes a fixed mode to stateShift: SEARCH_LOCATIONS when built with isSearch
 * true, and ADD_LOCATIONS otherwise.
 */
package com.renrovex.feature.telepresence.conference.meeting

class LocationsModeSwitch(
    private val stateShift: (Mode) -> Unit,
    private val isSearch: Boolean
) : () -> Unit {

    override fun invoke() = onLocationsModeClick()

    private fun onLocationsModeClick() {
        stateShift(if (isSearch) Mode.SEARCH_LOCATIONS else Mode.ADD_LOCATIONS)
    }
}
