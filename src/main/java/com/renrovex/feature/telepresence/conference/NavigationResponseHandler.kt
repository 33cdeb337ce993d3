/*
 * When any Boolean arrives, logs the captured response and passes it to the presenter's navigation
 * command handling; the Boolean's value is ignored.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.launcherconnection.model.responses.Response
import timber.log.Timber

internal class NavigationResponseHandler(private val parsedResponse: Response, private val presenter: ConferencePresenter) : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        Timber.d("Response -> $parsedResponse")
        presenter.handleNavigationCommands(parsedResponse)
    }
}
