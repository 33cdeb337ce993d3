/*
 * Click handler bound to one location; invoking it passes the stored location string to the
 * listener.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class AddSearchLocationItemClick(
    private val locationClickedListener: (String) -> Unit,
    private val location: String,
) : () -> Unit {
    override fun invoke() {
        locationClickedListener(location)
    }
}
