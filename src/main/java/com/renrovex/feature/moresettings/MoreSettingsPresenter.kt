/*
 * Feeds the more-settings screen while a view is attached: attachView starts the organization
 * stream and three notification streams, each switched to the main thread and delivered only
 * through ifViewAttached, and detachView clears them all from one CompositeDisposable. The
 * notification toggle is read and written as the preferences' firewallMode flag.
 */
package com.renrovex.feature.moresettings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.manager.BottomNotificationManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Role
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MoreSettingsPresenter(
    bottomNotificationManager: BottomNotificationManager,
    sharedPreferencesManager: SharedPreferencesManager,
    organizationRepository: OrganizationRepository
) : MvpBasePresenter<MoreSettingsContract.View>(), MoreSettingsContract.Presenter {

    private val notificationManager = bottomNotificationManager
    private val preferences = sharedPreferencesManager
    private val organizationRepository = organizationRepository
    /**
     * Holds every subscription made in attachView; clear() rather than dispose() keeps it usable,
     * so a later attachView can add new subscriptions to it.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: MoreSettingsContract.View) {
        super.attachView(view)
        subscribeToNotificationEvents()
        observeOrganization()
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    private fun observeOrganization() {
        // distinctUntilChanged drops an emission equal to the previous one, so an identical
        // organization list and selection does not redraw the view.
        organizationRepository.observeOrganizationFullList()
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (orgs, selectedOrgId) ->
                val clientId = preferences.clientId
                // Root member of each organization that has one
                val orgRootClientIds = orgs.mapNotNull { data ->
                    data.members.firstOrNull { it.role == Role.ROOT }
                }
                // True only if the stored client id matches the first ROOT member of some
                // organization; for example, roots with client ids A and B and a stored id of B
                // give true, while no ROOT members at all give false.
                val notificationEnabled = orgRootClientIds.isNotEmpty() && orgRootClientIds.any { it.clientId == clientId }

                ifViewAttached { view ->
                    view.showOrganizations(orgs, selectedOrgId)
                    view.showNotificationEnabled(notificationEnabled)
                }
            }
            .addTo(disposables)
    }

    /**
     * Each stream logs its error through Timber; notificationEnabled drives showProgress,
     * emailVerified drives showLoading and unreadChat drives showError.
     */
    private fun subscribeToNotificationEvents() {
        disposables.addAll(
            notificationManager.notificationEnabledObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ifViewAttached { view ->
                        view.showProgress(it)
                    }
                }, { Timber.e(it.toString()) }),

            notificationManager.emailVerifiedObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ifViewAttached { view ->
                        view.showLoading(it)
                    }
                }, { Timber.e(it.toString()) }),

            notificationManager.unreadChatObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ifViewAttached { view ->
                        view.showError(it)
                    }
                }, { Timber.e(it.toString()) })
        )
    }

    /**
     * Writes straight to firewallMode; isNotificationEnabled reads that same flag, not the
     * root-member value computed in observeOrganization.
     */
    override fun setNotificationEnabled(enabled: Boolean) {
        preferences.firewallMode = enabled
    }

    override fun isNotificationEnabled() = preferences.firewallMode
}
