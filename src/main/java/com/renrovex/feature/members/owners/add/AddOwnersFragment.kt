/*
 * Lets the user pick contacts to add as owners of the project whose id arrives as the "robotId"
 * argument. The presenter supplies contacts through showContacts, which builds the searchable
 * contacts adapter. Each selection goes through onContactAdded, which asks the presenter whether
 * another owner is allowed and, if so, moves the contact into a horizontal strip of added owners.
 * Removals from either list keep both adapters in step, and every change sends an "added/x" count
 * text to the host activity through AddOwnersListener. The search field filters the contacts
 * adapter, so showContacts must run before the user types, or the non-null assertion on
 * ownersAdapter throws.
 */
package com.renrovex.feature.members.owners.add

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.UserLocationManager
import com.renrovex.databinding.OwnersAddFragmentBinding
import com.renrovex.feature.members.owners.OwnersActivity
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AddOwnersFragment : BaseMvpFragment<AddOwnersContract.View, AddOwnersContract.Presenter>(), AddOwnersContract.View, AddOwnersAdapter.Listener, AddedOwnersAdapter.Listener {

    /**
     * The host activity implements this and is picked up in onAttach. It receives the count text
     * and whether the added strip is empty.
     */
    interface AddOwnersListener {
        fun onOwnersCountChanged(countText: String, isEmpty: Boolean)
    }

    companion object {
        private val tag = AddOwnersFragment::class.java.simpleName

        fun getTag(): String {
            return tag
        }

        /**
         * The id is kept in the arguments bundle so it survives recreation. showContacts and
         * getProjectId read it with !!, so an instance built without this method makes them throw.
         */
        fun newInstance(robotId: String): AddOwnersFragment {
            val fragment = AddOwnersFragment()
            fragment.arguments = bundleOf("robotId" to robotId)
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated, so calling getAddedOwnerIds before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addedOwnersAdapter: AddedOwnersAdapter

    /**
     * Stays null until the presenter calls showContacts.
     */
    private var ownersAdapter: AddOwnersAdapter? = null
    private var listener: AddOwnersListener? = null
    private var inviteDisposable: Disposable? = null

    lateinit var userLocationManager: UserLocationManager

    private var _binding: OwnersAddFragmentBinding? = null

    /**
     * Takes the addOwnersComponent from the user component, injects this fragment through it, then
     * returns that component's presenter.
     */
    override fun createPresenter(): AddOwnersContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext()).addOwnersComponent.apply {
            inject(this@AddOwnersFragment)
        }.presenter
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    fun getAddedOwnerIds(): List<String> {
        return addedOwnersAdapter.getClientIds()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // A new adapter is built on every view creation, so owners added in an earlier view are
        // not carried over.
        addedOwnersAdapter = AddedOwnersAdapter(this, requireContext())

        // onViewCreated can run again after onDestroyView while the fragment stays attached.
        // Disposing first stops the old view's subscription from lingering.
        inviteDisposable?.dispose()
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // starts the share intent once.
        inviteDisposable = RxView.clicks(binding.root.findViewById<View>(R.id.inviteTxt))
                .throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                    shareInvite()
                }

        binding.contactsRecyclerview.scrollToPosition(0)

        binding.searchEt.addAfterTextChangedListener { editable ->
            val charSequence = editable.toString()
            // The filter reports the resulting item count once filtering is done
            ownersAdapter!!.filter.filter(charSequence) {
                filterCount ->
                run {
                    // A result count of 0 shows the no-results text.
                    if (filterCount <= 0) {
                        binding.noResultsTxt.visibility = View.VISIBLE
                    } else {
                        binding.noResultsTxt.visibility = View.GONE
                    }
                }
            }
            // Whitespace-only text hides the clear button, but the filter still receives those
            // spaces.
            binding.clearSearchBtn.visibility = if (charSequence.isNotBlank()) View.VISIBLE else View.GONE
        }

        binding.clearSearchBtn.setOnClickListener { binding.searchEt.setText("") }
    }

    override fun showContacts(contacts: List<ContactModel>, membersId: List<String>) {
        binding.noContactsLay.visibility = View.GONE
        binding.contactsRecyclerview.visibility = View.VISIBLE
        binding.searchBar.visibility = View.VISIBLE
        val robotId = requireArguments().getString("robotId")!!
        ownersAdapter = AddOwnersAdapter(this, contacts, robotId, membersId)
        binding.contactsRecyclerview.adapter = ownersAdapter
        binding.contactsRecyclerview.layoutManager = LinearLayoutManager(context)
        ownersAdapter?.let {
            // No contact is added yet, so the text starts at "0/" and isEmpty is true. Nothing is
            // sent if no listener is attached.
            listener?.onOwnersCountChanged("0/${presenter.getContactPosition(it.memberCount)}", true)
        }
    }

    override fun showEmpty() {
        binding.noContactsLay.visibility = View.VISIBLE
        binding.contactsRecyclerview.visibility = View.GONE
        binding.searchBar.visibility = View.GONE
    }

    override fun onContactAdded(clientId: String) {
        // A contact is added only when the presenter accepts the current added count. Otherwise
        // the max owners error is shown and the contact's row is unmarked again.
        if (presenter.isSelected(addedOwnersAdapter.itemCount)) {
            // The adapter and layout manager are attached only when the strip is hidden. This
            // covers the first add and any add after onContactsEmpty hid the strip; the same
            // adapter instance is reused each time.
            if (binding.addedContactsRecyclerview.visibility != View.VISIBLE) {
                binding.addedContactsRecyclerview.adapter = addedOwnersAdapter
                binding.addedContactsRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                UiUtils.setVisibility(View.VISIBLE, binding.addedContactsRecyclerview, binding.listsDividerView)
            }
            val contactModel = presenter.findContact(clientId)
            addedOwnersAdapter.addContact(contactModel!!)
            // Scrolls to the last position so the strip shows its end.
            binding.addedContactsRecyclerview.smoothScrollToPosition(addedOwnersAdapter.itemCount - 1)
            updateOwnersCount()
        } else {
            // The contact's row is unmarked so the list matches the strip.
            ownersAdapter?.removeSelection(clientId)
            showNotificationDialog(null, R.string.max_amount_owners_error)
        }
    }

    override fun onContactsEmpty() {
        UiUtils.setVisibility(View.GONE, binding.addedContactsRecyclerview, binding.listsDividerView)
    }

    /**
     * Removes the contact from the added strip, looked up by id through the presenter; !! throws
     * if the presenter cannot find it.
     */
    override fun onContactRemoved(clientId: String) {
        val contact = presenter.findContact(clientId)
        addedOwnersAdapter.removeContact(contact!!)
        updateOwnersCount()
    }

    /**
     * Unmarks the contact's row in the contacts list; the strip itself is not touched here.
     */
    override fun onContactRemoved(contactModel: ContactModel) {
        ownersAdapter?.removeSelection(contactModel.clientId)
        updateOwnersCount()
    }

    private fun updateOwnersCount() {
        // Does nothing silently before showContacts or when no listener is attached. For example,
        // with 2 added owners it sends "2/" plus the presenter's value, and isEmpty is false.
        if (ownersAdapter != null && listener != null) {
            listener?.onOwnersCountChanged(
                    String.format("%s/%s", addedOwnersAdapter.itemCount.toString(), presenter.getContactPosition(ownersAdapter!!.memberCount)),
                    addedOwnersAdapter.itemCount == 0)
        }
    }

    private fun shareInvite() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The isChina flag chooses which invite text is shared.
        intent.putExtra(Intent.EXTRA_TEXT, getString(if (userLocationManager.isChina) R.string.invite_chinese_text else R.string.invite_text))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject))
        startActivity(intent)
    }

    override fun getProjectId(): String {
        return requireArguments().getString("robotId")!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is only logged. listener then stays null, so count changes are never
            // reported.
            listener = activity as AddOwnersListener
        } catch (e: ClassCastException) {
            Timber.e(e.message, " must implement AddOwnersListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        userLocationManager = RemoteamyApplication.getAppComponent(requireContext()).getUserLocationManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = OwnersAddFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops views from being held after they are destroyed; binding is
        // unusable from here on.
        _binding = null
    }

    override fun onDetach() {
        listener = null
        // The click subscription is disposed here, not in onDestroyView, so it lasts until detach
        // or the next onViewCreated.
        if (inviteDisposable?.isDisposed == false) {
            inviteDisposable?.dispose()
        }
        super.onDetach()
    }

    override fun onResume() {
        // The count is resent on every resume so the host's display matches the strip. The cast
        // below throws if the host is not an OwnersActivity.
        super.onResume()
        (requireActivity() as OwnersActivity).setupTopbar()
        updateOwnersCount()
    }

    /**
     * Like onResume, this assumes the host is an OwnersActivity.
     */
    override fun onHelpRequested() {
        (activity as OwnersActivity).toggleMissingContactsHelp(true)
    }
}
