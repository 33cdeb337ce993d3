/*
 * Forwards each SIP command string unchanged to the presenter's handleSIPCommands.
 */
package com.renrovex.feature.telepresence.conference

internal class SipCommandHandler(private val presenter: ConferencePresenter) : (String) -> Unit {
    override fun invoke(command: String) = presenter.handleSIPCommands(command)
}
