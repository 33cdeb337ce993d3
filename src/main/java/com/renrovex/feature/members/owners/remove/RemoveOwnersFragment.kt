/*
 * Hosts the owner-removal screen: it gets owners from the presenter, shows them in a
 * RemoveOwnersAdapter with search and a select-all toggle, and asks the presenter to remove the
 * chosen clientIds. The host activity has to implement RemoveOwnersListener, which is told whether
 * the selection is empty each time it may have changed. showOwners has to run before the selection
 * or confirmation methods, because they force-unwrap the adapter it creates. The project id comes
 * from the "robotId" argument that newInstance sets.
 */
package com.renrovex.feature.members.owners.remove

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import com.renrovex.databinding.OwnersRemoveFragmentBinding
import com.renrovex.feature.members.owners.OwnersActivity
import timber.log.Timber

class RemoveOwnersFragment : BaseMvpFragment<RemoveOwnersContract.View, RemoveOwnersContract.Presenter>(),
    RemoveOwnersContract.View, RemoveOwnersAdapter.Listener {

    companion object {
        fun getTag(): String = RemoveOwnersFragment::class.java.simpleName

        fun newInstance(robotId: String): RemoveOwnersFragment = RemoveOwnersFragment().apply {
            arguments = bundleOf("robotId" to robotId)
        }
    }

    private var _binding: OwnersRemoveFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is cleared when the view
     * is destroyed.
     */
    private val binding get() = _binding!!
    private var listener: RemoveOwnersListener? = null
    private var adapter: RemoveOwnersAdapter? = null

    override fun onResume() {
        super.onResume()
        (requireActivity() as OwnersActivity).setupTopbar()
        // After the fragment comes back, the host is told the current selection state again so its
        // controls match. Nothing is sent before owners have been shown.
        adapter?.let { a -> listener?.onSelectAllChanged(a.isSelectionEmpty()) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity does not implement the interface, the error is only logged. listener
            // stays null, and every listener?. call then does nothing.
            listener = activity as RemoveOwnersListener
        } catch (e: ClassCastException) {
            Timber.e(e.message, " must implement RemoveOwnersListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = OwnersRemoveFragmentBinding.inflate(inflater, container, false).run {
        _binding = this
        root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ownerRemoveSelectAllLay.setOnClickListener { toggleSelectAll() }

        // Starts the host in the empty-selection state before any owners are loaded.
        listener?.onSelectAllChanged(true)
    }

    /**
     * Throws if the fragment was not built with newInstance, because the "robotId" argument would
     * be missing.
     */
    override fun getProjectId(): String = requireArguments().getString("robotId")!!

    override fun createPresenter() = RemoteamyApplication.getUserComponent(requireContext())
        .removeOwnersComponent
        .also { it.inject(this) }
        .presenter

    fun showConfirmationDialog() {
        // The count of selected clientIds fills the confirmation text, including members hidden by
        // the current search.
        val msg = String.format(resources.getString(R.string.remove_owners_confirmation), adapter!!.getSelectedClientIds().size.toString())
        AlertDialog.Builder(requireContext()).apply {
            setMessage(msg)
            setPositiveButton(R.string.ok) { _, _ ->
                showRemovingProgress()
                // Sends a snapshot copy of the selection, so later changes to the adapter's set do
                // not affect this request.
                presenter.removeOwners(adapter!!.getSelectedClientIds().toList())
            }
            // The dialog cannot be dismissed without a choice, so a cancel always reaches the host
            // through onCancel.
            setCancelable(false)
            setNegativeButton(R.string.cancel) { _, _ -> listener?.onCancel() }
        }.create().also { UiUtils.showDialog(requireContext(), it, true) }
    }

    private fun toggleSelectAll() {
        // The checkbox is flipped first, and its new state then decides whether the adapter
        // selects the displayed rows or clears them all.
        binding.ownerRemoveSelectAllBtn.run { isChecked = !isChecked }
        adapter?.selectAll(binding.ownerRemoveSelectAllBtn.isChecked)
        adapter?.let { a -> listener?.onSelectAllChanged(a.isSelectionEmpty()) }
    }

    fun showRemovingProgress() {
        with(progressDialog) {
            // Reuses the inherited progressDialog and creates one only when it is null. It is
            // shown only if it is not already showing, so repeated calls do not stack dialogs.
            this ?: ProgressDialog(activity).also { progressDialog = it }
        }.also { if (!it.isShowing) showProgressDialog(getString(R.string.removing_owners)) }
    }

    override fun showOwners(items: List<Pair<Member, ContactModel?>>) {
        // A fresh adapter starts with no selection, so the select-all box is unchecked and the
        // host is told the selection is empty.
        adapter = RemoveOwnersAdapter(this, items)
        binding.ownerRemoveSelectAllBtn.isChecked = false
        listener?.onSelectAllChanged(true)

        with(binding.searchEt) {
            addAfterTextChangedListener {
                val filterString = it.toString()
                // Filtering runs asynchronously. The count callback fires after the results are
                // published, and only then is the no-results label shown or hidden.
                adapter?.filter?.filter(filterString) { count ->
                    // no results view
                    if(count == 0) binding.noResultsTxt.visibility = View.VISIBLE
                    else binding.noResultsTxt.visibility = View.GONE
                }
                // clear search btn
                binding.clearSearchBtn.visibility = if(filterString.isNotBlank()) View.VISIBLE else View.GONE
                // select all btn
                binding.selectAllRow.visibility = if(filterString.isBlank()) View.VISIBLE else View.GONE
            }
        }

        with(binding.clearSearchBtn) {
            setOnClickListener {
                binding.searchEt.setText("")
            }
        }

        with(binding.contactsRecyclerview) {
            this.adapter = this@RemoveOwnersFragment.adapter
            layoutManager = LinearLayoutManager(this@RemoveOwnersFragment.context)
        }
    }

    override fun onSelectionChanged(clientId: String) {
        // Keeps the select-all box in step with row taps: it is checked only when every displayed
        // row is selected.
        binding.ownerRemoveSelectAllBtn.isChecked = adapter!!.isAllSelected()
        listener?.onSelectAllChanged(adapter!!.isSelectionEmpty())
    }

    override fun showEmpty() {
        dismissProgressDialog()
        // Dismisses any progress dialog and closes the host activity.
        requireActivity().finish()
    }

    override fun showLoading() {
        dismissProgressDialog()
        // Dismisses any progress dialog and shows the remove-member error notification.
        showNotificationDialog(null, R.string.alert_error_remove_member)
    }

    interface RemoveOwnersListener {
        fun onSelectAllChanged(selectionEmpty: Boolean)
        fun onCancel()
    }
}
