/*
 * Shows the device's contacts by sending lists from the session data manager through a behavior
 * relay to the attached view, and runs a one-shot load when the view asks for a refresh. On attach
 * it subscribes to the contact-change stream. It also subscribes to the full contacts stream
 * unless the session says that is already done. Both streams drop emissions while READ_CONTACTS is
 * not held. All subscriptions go into one composite that detach clears, and permissionGranted,
 * once set by a granted refresh, stays true for the presenter's lifetime.
 */
package com.renrovex.feature.contacts.list

import android.Manifest
import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ContactsUpdateManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ContactsPresenter(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val sessionDataManager: SessionDataManager,
    private val contactsUpdateManager: ContactsUpdateManager,
    private val context: Context
) : MvpBasePresenter<ContactsContract.View>(), ContactsContract.Presenter {

    /**
     * Holds every subscription, including the load chain and the permission-denial watchers, so
     * detaching stops them all together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts out disposed so the first loadContacts call is not mistaken for a
     * check that is still running.
     */
    private var loadDisposable: Disposable = Disposables.disposed()
    private var permissionGranted = false
    /**
     * Keeps the latest list from either source; as a BehaviorRelay it hands that list to each new
     * subscriber at once, so a re-attached view is shown it again.
     */
    private val contactsRelay: BehaviorRelay<List<ContactModel>> = BehaviorRelay.create()

    override fun attachView(view: ContactsContract.View) {
        super.attachView(view)
        makeSubscriptionForListUIHandling()
        // Subscribed after the sources are wired; distinctUntilChanged skips a list equal to the
        // one just shown, so identical emissions do not redraw the view.
        contactsRelay
            .toFlowable(BackpressureStrategy.LATEST)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread()).subscribe { contacts ->
                ifViewAttached { attachedView ->
                    Timber.d("CONTACT - attach view ${contacts.size}")
                    attachedView.showSearchResults(contacts)
                }
            }.addTo(disposables)
    }

    private fun makeSubscriptionForListUIHandling() {
        disposables.add(subscribeForContactListChanges())
        // If the session already reports a contacts subscription, the full list is not subscribed
        // again and only the loading indicator is cleared.
        if (!sessionDataManager.contactsAlreadySubscribed) {
            sessionDataManager.getContactsObs()
                .filter {
                    PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe { refreshedContacts ->
                    contactsRelay.accept(refreshedContacts)
                    ifViewAttached {
                        Timber.d("CONTACT - makeSubscriptionForListUIHandling ${refreshedContacts.size}")
                        it.showSearchResults(refreshedContacts)
                    }
                    // The indicator is cleared on every emission, not just the first.
                    ifViewAttached { it.setLoadingIndicator(false) }
                    onListSubscriptionComplete()
                }.addTo(disposables)
        } else {
            ifViewAttached { it.setLoadingIndicator(false) }
            onListSubscriptionComplete()
        }
    }

    fun onListSubscriptionComplete() {
    }

    private fun subscribeForContactListChanges() =
        sessionDataManager.getContactListChangesObs()
            .filter {
                PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe({ contacts ->
                contactsRelay.accept(contacts)
                ifViewAttached {
                    Timber.d("CONTACT - subscribeForContactListChanges ${contacts.size}")
                    it.showSearchResults(contacts)
                }
            }, {
                Timber.e(it)
            })

    override fun detachView() {
        // clear rather than dispose keeps the composite usable, so the next attachView can add
        // subscriptions to it again.
        disposables.clear()
        super.detachView()
    }

    /**
     * Answers from the stored preference flag, not from any in-memory state of this presenter.
     */
    override fun isSearchActive(): Boolean =
        sharedPreferencesManager.isContactsUpdated()

    override fun loadContacts() {
        Timber.d("loadContacts")
        ifViewAttached { view ->
            // A previous permission check is still running
            if (!loadDisposable.isDisposed) {
                Timber.d("Contact check onGoing")
                return@ifViewAttached
            }
            // Only the first refresh Boolean is used. True starts a contact update, then takes one
            // list from the session, and false yields an empty list. For example, a false refresh
            // with no earlier grant gives an empty list, so the empty state is shown and
            // showContacts receives that empty list.
            loadDisposable = (view.onRefreshRequested()
                .toFlowable(BackpressureStrategy.LATEST)
                .take(1)
                .doOnNext {
                    handleContactPermissionStatus(it)
                }
                .flatMap {
                    if (it) {
                        Timber.i("updateContact 1")
                        contactsUpdateManager.updateContact()
                        sessionDataManager.getContactsObs()
                    } else {
                        Flowable.just<List<ContactModel>>(ArrayList())
                    }
                }.take(1).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    if (result.isEmpty() && !permissionGranted) {
                        ifViewAttached { it.showEmptyState() }
                    }
                }.distinctUntilChanged()
                .subscribe({ contacts ->
                    ifViewAttached {
                        Timber.d("CONTACT - (subscribe) Contacts size - ${contacts.size}")
                        view.showContacts(contacts)
                    }
                }, {
                    Timber.d(it, "Error during loading contacts")
                })
                .addTo(disposables))
        }
    }

    /**
     * Runs in doOnNext before the flatMap, so the flag is set before the empty-state check further
     * down the chain reads it.
     */
    private fun handleContactPermissionStatus(granted: Boolean) {
        if (granted) {
            // Never reset to false, so after one grant an empty result no longer brings up the
            // empty state.
            permissionGranted = true
            ifViewAttached { it.hideEmptyState() }
        } else {
            // Each denial subscribes to the view's search-query stream anew and shows an error for
            // every false it emits; these subscriptions last until detach.
            ifViewAttached { view ->
                view.onSearchQuery().observeOn(AndroidSchedulers.mainThread()).subscribe { isGranted ->
                    if (!isGranted) {
                        ifViewAttached {
                            it.showError()
                        }
                    }
                }.addTo(disposables)
            }
        }
    }
}
