package com.renrovex.feature.contacts.list

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.databinding.ContactsFragmentBinding
import com.renrovex.feature.contacts.details.ContactDetailsActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Contacts tab: the user's contacts that use the app, a search over them and an invite row. The
 * address book is read only after the READ_CONTACTS permission is granted.
 */
class ContactsFragment : BaseMvpFragment<ContactsContract.View, ContactsContract.Presenter>(),
    ContactsContract.View, ContactListItemListener {

    /**
     * Told when the view exists, so a load requested before that can start.
     */
    interface ContactsFragmentListener {
        fun onReady()
    }

    private var binding: ContactsFragmentBinding? = null
    private lateinit var adapter: ContactsAdapter
    private var listener: ContactsFragmentListener? = null
    private var loadRequested = false

    var isViewCreated = false
        private set

    val isPermissionGranted: Boolean
        get() = PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)

    override fun createPresenter(): ContactsContract.Presenter {
        val component = RemoteamyApplication.getUserComponent(requireContext()).contactsComponent
        component.inject(this)
        return component.presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ContactsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        adapter = ContactsAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val query = editable?.toString() ?: ""
                binding.clearSearchBtn.visibility = if (query.isNotBlank()) View.VISIBLE else View.GONE
                filter(query)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.clearSearchBtn.setOnClickListener { binding.searchEt.setText("") }
        // Asking again opens the permission prompt, or its settings once it was denied for good.
        binding.allowTxt.setOnClickListener { requestContactLoad() }
        isViewCreated = true
        listener?.onReady()
        // Contacts already allowed are shown at once.
        if (isPermissionGranted) requestContactLoadOnce()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        loadRequested = false
        binding = null
    }

    fun setListener(listener: ContactsFragmentListener?) {
        this.listener = listener
    }

    /**
     * Starts the contact load the first time it is asked for after the view was created or the
     * request was reset.
     */
    fun requestContactLoadOnce() {
        if (!loadRequested && isViewCreated) {
            requestContactLoad()
        }
    }

    fun resetLoadRequest() {
        loadRequested = false
    }

    private fun requestContactLoad() {
        loadRequested = true
        presenter.loadContacts()
    }

    private fun filter(query: String) {
        val binding = binding ?: return
        adapter.filter.filter(query) {
            binding.noResultsTxt.visibility =
                if (query.isNotBlank() && adapter.displayedContacts.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun showContacts(models: List<ContactModel>) {
        adapter.setContacts(models)
        adapter.notifyDataSetChanged()
        binding?.noContactsLay?.visibility = if (adapter.knownContacts.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showSearchResults(models: List<ContactModel>) {
        adapter.setContacts(models)
        // An open search is applied again to the new list.
        filter(binding?.searchEt?.text?.toString() ?: "")
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyState() {
        binding?.noContactsLay?.visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        binding?.noContactsPermissionNoRobotLay?.visibility = View.GONE
    }

    override fun showError() {
        binding?.noContactsPermissionNoRobotLay?.visibility = View.VISIBLE
    }

    override fun setLoadingIndicator(active: Boolean) {
        // The list itself stays visible while contacts load; only the empty hints wait for it.
        if (active) binding?.noContactsLay?.visibility = View.GONE
    }

    /**
     * The permission state at the moment of asking.
     */
    override fun onSearchQuery(): Observable<Boolean> = Observable.fromCallable { isPermissionGranted }

    /**
     * Asks for the contacts permission and emits whether it was granted.
     */
    override fun onRefreshRequested(): Observable<Boolean> =
        RxPermissions(this).request(Manifest.permission.READ_CONTACTS)

    override fun onContactClick(contactModel: ContactModel) {
        // As from the recents: the details list the robots the contact shares with the user
        ContactDetailsActivity.start(requireContext(), contactModel.clientId, true)
    }

    override fun onAddContactClick() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text))
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject))
        startActivity(shareIntent)
    }

    companion object {
        fun newInstance(): ContactsFragment = ContactsFragment()
    }
}
