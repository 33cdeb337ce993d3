/*
 * Loads the organization list for the view and carries out requests to leave an organization.
 * While a view is attached, it observes the repository and forwards each distinct list and
 * selected id to showOrganizations. Leaving calls the API and then syncs the repository, so the
 * change reaches the view through that same observation. All subscriptions share one
 * CompositeDisposable, which is cleared on detach.
 */
package com.renrovex.feature.moresettings.organization

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.OrgFull

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class OrganizationListPresenter constructor(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository,
    private val organizationApi: OrganizationApi
) : MvpBasePresenter<OrganizationListContract.View>(),
    OrganizationListContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    override fun leaveOrganization(id: String) {
        // The id is sent both as an argument and inside the request body. The work runs on the io
        // scheduler, and its log callbacks run there too.
        organizationApi.leaveOrganization(id, OrganizationApi.OrganizationRequest(id))
            .subscribeOn(Schedulers.io())
            .doOnComplete { organizationRepository.sync(listOf(id)) }
            .subscribe({
                Timber.d("Organization leave succeed")
            }, {
                Timber.d(it, "Organization leave failed")
            }).addTo(compositeDisposable)
    }

    override fun detachView() {
        // clear() rather than dispose() keeps the container usable, so the next attachView can add
        // a fresh subscription.
        compositeDisposable.clear()
        super.detachView()
    }

    override fun attachView(view: OrganizationListContract.View) {
        super.attachView(view)
        // Starts a new observation on every attach, which replaces the one cleared on detach.
        observeOrganizationFullList()
    }

    private fun observeOrganizationFullList() {
        organizationRepository.observeOrganizationFullList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe {
                // Emissions that arrive after detach are ignored.
                ifViewAttached { view ->
                    view.showOrganizations(it.first, it.second)
                    handleOrganizations(it.first)
                }
            }
            .addTo(compositeDisposable)
    }

    private fun handleOrganizations(orgFullList: List<OrgFull>) {

    }

    override fun getOrganizationId(): String {
        return sharedPreferencesManager.getClientId()
    }

}
