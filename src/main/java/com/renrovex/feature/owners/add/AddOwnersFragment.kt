/*
 * Lets the user pick contacts to add as owners of the robot whose id is passed in the arguments
 * under "robotId". The presenter hands over contacts through showContacts, which builds the
 * vertical contact list. Checking or unchecking a contact mirrors it into a horizontal list of
 * added owners, and the hosting activity gets an updated "count/…" text through AddOwnersListener.
 * The hosting activity then calls addOwnersToRobot, which passes the added client ids to the
 * presenter. contactsAdapter exists only after showContacts, so every count update needs that call
 * to have happened first.
 */
package com.renrovex.feature.owners.add

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.UserLocationManager
import com.renrovex.feature.owners.OwnersActivity
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.owners_add_fragment.*
import timber.log.Timber

class AddOwnersFragment : BaseMvpFragment<AddOwnersContract.View, AddOwnersContract.Presenter>(), AddOwnersContract.View,
        AddOwnersAdapter.Listener, AddedOwnersAdapter.Listener {

    private var listener: AddOwnersListener? = null
    /**
     * Lateinit and assigned only in showContacts, so updateOwnersCount or onContactClicked before
     * the contacts arrive would throw.
     */
    private lateinit var contactsAdapter: AddOwnersAdapter
    private lateinit var addedOwnersAdapter: AddedOwnersAdapter
    /**
     * Click stream for the invite text, disposed in onDestroyView and again, if still active, in
     * onDetach.
     */
    private var inviteSubscription: Disposable? = null
    private lateinit var userLocationManager: UserLocationManager


    override fun getLayoutResId(): Int {
        return R.layout.owners_add_fragment
    }

    override fun createPresenter(): AddOwnersContract.Presenter {
        // Needs an attached context, and injection must run before the component's presenter is
        // read.
        val component = RemoteamyApplication.getFeatureComponent(context!!).addOwnersComponent()
        component.inject(this)
        return component.presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity does not implement the interface, the error is logged and listener
            // stays null, so later onOwnersChanged calls are skipped.
            listener = activity as AddOwnersListener
        } catch (e: ClassCastException) {
            Timber.e(e.message, " must implement AddOwnersListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userLocationManager = RemoteamyApplication.getAppComponent(context!!).userLocationManager()
    }

    override fun onDestroyView() {
        inviteSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        if (inviteSubscription != null && !inviteSubscription!!.isDisposed) {
            inviteSubscription!!.dispose()
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        (activity!! as OwnersActivity).refreshTitle()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addedOwnersAdapter = AddedOwnersAdapter(this, context!!)
        // Ignore repeated taps on the invite text within half a second
        inviteSubscription = RxView.clicks(inviteTxt)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onInviteClicked() }
        contactsRecyclerview.scrollToPosition(0)
    }

    override fun showContacts(contacts: List<ContactModel>) {
        // The robot id must be in the arguments, as newInstance stores it, or the non-null
        // assertion throws.
        contactsAdapter = AddOwnersAdapter(this, context!!,
                contacts, arguments!!.getString("robotId")!!)
        contactsRecyclerview.adapter = contactsAdapter
        contactsRecyclerview.layoutManager = LinearLayoutManager(context)
        contactsRecyclerview.visibility = View.VISIBLE
        // Starts the counter at zero added owners and flags the selection as empty.
        listener?.onOwnersChanged("0/" + presenter.getContactIdAt(contactsAdapter.getOwnerCount()), true)
    }

    override fun showLoading() {
        noContactsLay.visibility = View.VISIBLE
        contactsRecyclerview.visibility = View.GONE
    }

    override fun showEmptyState() {
        dismissProgressDialog()
        // When no contacts are available, the whole screen closes instead of showing an empty
        // list.
        activity!!.finish()
    }

    private fun onInviteClicked() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, if (userLocationManager.isChina) getString(R.string.invite_chinese_text) else getString(R.string.invite_text))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject))
        startActivity(sendIntent)
    }

    override fun onContactChecked(position: Int) {
        // The presenter decides from the current added count whether another owner is allowed;
        // when it refuses, only the limit dialog is shown.
        if (presenter.isContactSelected(addedOwnersAdapter.itemCount)) {
            // Visibility acts as a flag: the adapter and horizontal layout are attached on the
            // first add and again after onListEmpty has hidden the list.
            if (addedContactsRecyclerview.visibility != View.VISIBLE) {
                addedContactsRecyclerview.adapter = addedOwnersAdapter
                addedContactsRecyclerview.layoutManager = LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false)
                UiUtils.setViewsVisibility(View.VISIBLE, addedContactsRecyclerview, listsDividerView)
            }
            addedOwnersAdapter.addContact(presenter.getContact(position)!!)
            // Keeps the newest owner in view; with two already added, the count becomes 3 and the
            // list scrolls to index 2.
            addedContactsRecyclerview.scrollToPosition(addedOwnersAdapter.itemCount - 1)

            updateOwnersCount()
            contactsAdapter.refreshItem(position)
        } else {
            showNotificationDialog(null, R.string.max_amount_owners_error)
        }
    }

    override fun onContactUnchecked(position: Int) {
        val contact = presenter.getContact(position)
        addedOwnersAdapter.removeContact(contact!!)
        updateOwnersCount()
        contactsAdapter.refreshItem(position)
    }

    override fun onListEmpty() {
        UiUtils.setViewsVisibility(View.GONE, addedContactsRecyclerview, listsDividerView)
    }

    override fun onHelpClick() {
        (activity as OwnersActivity).toggleHelpFragment(true)
    }

    /**
     * A tap in the added-owners list unchecks the same contact in the main list, found by its
     * index from the presenter.
     */
    override fun onContactClicked(contactModel: ContactModel) {
        contactsAdapter.deselect(presenter.indexOfContact(contactModel))
        updateOwnersCount()
    }

    private fun showAddingProgress() {
        // The dialog only appears when progressDialog already exists and is not showing; otherwise
        // nothing is shown.
        if (progressDialog != null && !progressDialog!!.isShowing) {
            showProgressDialog(getString(R.string.adding_owner))
        }
    }

    private fun updateOwnersCount() {
        // Sends the added count before the slash, e.g. "3/…", and reports the selection as empty
        // only when no owners remain.
        listener?.onOwnersChanged(
                String.format("%s/%s",
                        addedOwnersAdapter.itemCount.toString(),
                        presenter.getContactIdAt(contactsAdapter.getOwnerCount())),
                (addedOwnersAdapter.itemCount == 0))
    }

    fun addOwnersToRobot(robotId: String) {
        showAddingProgress()
        presenter.addOwners(addedOwnersAdapter.clientIds, robotId)
    }

    interface AddOwnersListener {
        fun onOwnersChanged(text: String, isEmpty: Boolean)
    }

    companion object {

        private val TAG = AddOwnersFragment::class.java.simpleName

        val tag: String
            get() = TAG

        fun newInstance(robotId: String): AddOwnersFragment {
            val fragment = AddOwnersFragment()
            // Stores the id under the same key that showContacts reads back.
            fragment.arguments = bundleOf("robotId" to robotId)
            return fragment
        }
    }
}
