/*
 * Presenter for the delete-account screen. While a view is attached, it watches the organization
 * list to work out whether the stored client is the root member of any organization; it keeps that
 * flag for isValid and passes it to the view. onConfirm picks a region code, either from saved
 * registration state or from telephony, and matches it against a country resource array.
 * sendDeleteRequest posts the number, then either shows a root error or wipes app data depending
 * on the status.
 */
package com.renrovex.feature.moresettings.deleteaccount

import android.content.res.Resources
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.R
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Role
import com.renrovex.data.verification.AccountVerificationApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.ArrayList

class DeleteAccountPresenter(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val resources: Resources,
    private val telephonyUtils: TelephonyUtils,
    private val organizationRepository: OrganizationRepository,
    private val accountVerificationApi: AccountVerificationApi,
    private val appCleaner: AppCleaner,
) : MvpBasePresenter<DeleteAccountContract.View>(), DeleteAccountContract.Presenter {

    private val disposables = CompositeDisposable()
    /**
     * Cleared in detachView, so every attachView starts a new organization subscription;
     * disposables is never cleared there, so a running delete request outlives detach.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Stays false until the organization stream first emits.
     */
    private var isRoot = false

    override fun onConfirm() {
        if (sharedPreferencesManager.isUserRegisterStepConfirmPhone) {
            showCountryCodeFor(sharedPreferencesManager.userRegisterStepCountryCode)
        } else {
            showCountryCodeFor(telephonyUtils.regionCode)
        }
    }

    override fun attachView(view: DeleteAccountContract.View) {
        super.attachView(view)
        organizationRepository.observeOrganizationFullList()
            .map { (list, _) ->
                val clientId = sharedPreferencesManager.clientId
                // Takes the first ROOT member of each organization, dropping organizations without
                // one, and matches its clientId against the stored one; for example, root ids A
                // and B with stored clientId B give true.
                list
                    .mapNotNull { it.members.find { m -> m.role == Role.ROOT } }
                    .any { it.clientId == clientId }
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isRoot ->
                this.isRoot = isRoot
                ifViewAttached { viewState ->
                    viewState.showProgress(isRoot)
                }
            }.addTo(viewDisposables)
    }

    override fun detachView() {
        viewDisposables.clear()
        super.detachView()
    }

    override fun isValid() = isRoot

    fun showCountryCodeFor(regionCode: String?) {
        val countryCodes = ArrayList<CountryCode>().apply {
            // Each entry is split on commas and must have at least three fields, or indexing
            // throws; the fields fill CountryCode in order.
            resources.getStringArray(R.array.countries).map {
                val code = it.split(",")
                add(CountryCode(code[0], code[1], code[2]))
            }
        }
        // A non-empty region with no matching isoCode shows nothing; only a null or empty region
        // falls back to the first entry.
        if (!regionCode.isNullOrEmpty()) {
            for (country in countryCodes) {
                if (regionCode == country.isoCode) {
                    ifViewAttached { viewState -> viewState.showCountryCode(country) }
                    return
                }
            }
        } else {
            // fall back to the first country if there is no region code
            ifViewAttached { viewState -> viewState.showCountryCode(countryCodes[0]) }
        }
    }

    /**
     * A null input matches only when the stored clientId is also null.
     */
    override fun validatePassword(s: String?) = s == sharedPreferencesManager.clientId

    override fun sendDeleteRequest(number: String) {
        // Nothing is sent unless a view is attached.
        ifViewAttached { viewState ->
            viewState.showLoading(true)
            Timber.d("Deleting $number")
            accountVerificationApi.deleteUserAccount(AccountVerificationApi.DeleteUserAccountPayload(number))
                .subscribeOn(Schedulers.io())
                .map { it.code() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ code ->
                    when (code) {
                        // 403 shows the IS_ROOT error, 200 clears all app data, and any other
                        // status only hides the loader.
                        403 -> ifViewAttached {
                            it.showError(DeleteAccountContract.ErrorType.IS_ROOT)
                        }
                        200 -> {
                            Timber.i("Deleted")
                            appCleaner.clearAll()
                        }
                    }
                    ifViewAttached { it.showLoading(false) }
                }) {
                    // Stream errors such as network failures hide the loader and show the API
                    // error.
                    Timber.d(it, "Failed to delete account")
                    ifViewAttached {
                        it.showLoading(false)
                        it.showError(DeleteAccountContract.ErrorType.API)
                    }
                }
                .addTo(disposables)
        }
    }
}
