/*
 * Screen for picking owners to remove: it passes its robotId argument to the presenter, and when
 * the presenter calls showOwners it builds a RemoveOwnersAdapter whose selection drives a
 * select-all toggle and the host activity. Every later selection change reaches the host through
 * RemoveOwnersListener.onSelectionChanged, carrying the value of areNoneSelected. The public
 * showConfirmationDialog asks before sending the selected clientIds to presenter.removeOwners,
 * which answers with onOwnersRemoved (the activity finishes) or onRemoveOwnersFailed (an error
 * dialog).
 */
package com.renrovex.feature.owners.remove

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.feature.owners.OwnersActivity

import timber.log.Timber

class RemoveOwnersFragment : BaseMvpFragment<RemoveOwnersContract.View, RemoveOwnersContract.Presenter>(),
        RemoveOwnersContract.View, RemoveOwnersAdapter.Listener {
    /**
     * Host activity callback; it is null before attach, after detach, or when the activity does
     * not implement the interface, and then every listener?. call does nothing.
     */
    private var listener: RemoveOwnersListener? = null
    private lateinit var contactsAdapter: RemoveOwnersAdapter

    interface RemoveOwnersListener {
        fun onRemoveCancelled()
        fun onSelectionChanged(selected: Boolean)
    }

    override fun getLayoutResId() = R.layout.owners_remove_fragment

    /**
     * Injects this fragment from the removeOwnersComponent and returns that component's presenter
     * property.
     */
    override fun createPresenter(): RemoveOwnersContract.Presenter = with(RemoteamyApplication.component(requireContext()).removeOwnersComponent()) {
        inject(this@RemoveOwnersFragment)
        presenter;
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is only logged, which leaves listener null.
            listener = activity as RemoveOwnersListener
        } catch (e: ClassCastException) {
            Timber.e(e.message, " must implement RemoveOwnersListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Casts the host to OwnersActivity, so this fragment can only resume inside that activity.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as OwnersActivity).refreshTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.ownerRemoveSelectAllLay).setOnClickListener { toggleSelectAll() }
        // The robotId is read from the bundle built in newInstance.
        presenter.removeOwner(requireArguments().getString("robotId"))
        // true matches what areNoneSelected reports before any list exists, so the host starts in
        // the nothing-selected state.
        listener?.onSelectionChanged(true)
    }

    /**
     * For example, with 3 rows and the toggle unchecked, a tap checks it, selects all 3 and
     * reports false for none-selected; the next tap clears all rows and reports true.
     */
    private fun toggleSelectAll() {
        if (!::contactsAdapter.isInitialized) return
        val toggle = requireView().findViewById<ToggleButton>(R.id.ownerRemoveSelectAllBtn)
        toggle.isChecked = !toggle.isChecked
        contactsAdapter.setAllSelected(toggle.isChecked)
        listener?.onSelectionChanged(contactsAdapter.areNoneSelected())
    }

    override fun showOwners(contacts: List<ContactModel>) {
        // contactsAdapter is lateinit, so toggling or confirming before this runs would throw.
        // Select-all does nothing until then. Each call resets all selections.
        contactsAdapter = RemoveOwnersAdapter(this@RemoveOwnersFragment, requireContext(), contacts)
        requireView().findViewById<RecyclerView>(R.id.contactsRecyclerview).adapter = contactsAdapter
        requireView().findViewById<RecyclerView>(R.id.contactsRecyclerview).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Runs after the adapter has already flipped the tapped row's flag; this redraws that row and
     * syncs the toggle, which is checked only while every row is selected.
     */
    override fun onContactToggled(position: Int) {
        contactsAdapter.toggleItem(position)
        val toggle: ToggleButton = requireView().findViewById(R.id.ownerRemoveSelectAllBtn)
        toggle.isChecked = contactsAdapter.areAllSelected()
        listener?.onSelectionChanged(contactsAdapter.areNoneSelected())
    }

    fun showConfirmationDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val confirmation = resources.getString(R.string.remove_owners_confirmation)
        // The placeholder in remove_owners_confirmation receives the selected count as text, such
        // as "2".
        builder.setMessage(String.format(confirmation, contactsAdapter.getSelectedClientIds().size.toString()))
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            showRemovingProgress()
            // The ids are read again at confirm time instead of reusing the count shown in the
            // message.
            presenter.removeOwners(contactsAdapter.getSelectedClientIds().toList())
        }
        // With cancelling off, back and outside taps are ignored, so the dialog closes only
        // through OK, which starts the removal, or Cancel, which tells the host.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cancel) { dialog, which -> listener?.onRemoveCancelled() }
        UiUtils.showDialog(requireContext(), builder.create(), true)
    }

    private fun showRemovingProgress() {
        // Shows the progress dialog only when progressDialog exists and is not already showing.
        if (progressDialog?.isShowing?.not() == true) {
            showProgressDialog(getString(R.string.removing_owners))
        }
    }

    override fun onOwnersRemoved() {
        dismissProgressDialog()
        // Success closes the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    override fun onRemoveOwnersFailed() {
        dismissProgressDialog()
        showNotificationDialog(null, R.string.alert_error_remove_member)
    }

    companion object {
        private val TAG = RemoveOwnersFragment::class.java.simpleName

        /**
         * Stores robotId under the "robotId" key that onViewCreated reads back.
         */
        fun newInstance(robotId: String): RemoveOwnersFragment =
                RemoveOwnersFragment().apply { arguments = bundleOf("robotId" to robotId) }

        /**
         * Returns the class simple name, held in TAG, for use as the fragment tag.
         */
        fun getTag(): String = TAG
    }
}
