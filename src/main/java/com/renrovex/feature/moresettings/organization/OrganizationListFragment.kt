/*
 * Shows the user's organizations in a searchable list and lets them leave one through a
 * confirmation dialog. The presenter pushes the list and the selected id into showOrganizations,
 * which sorts them and hands them to the adapter. Search text runs through the adapter's filter,
 * and the result count shows or hides a no-results label. The view binding exists only between
 * onCreateView and onDestroyView, and showOrganizations needs the adapter that onViewCreated
 * creates.
 */
package com.renrovex.feature.moresettings.organization

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.databinding.OrganizationListFragmentBinding
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.moresettings.adapter.OrganizationAdapter

import timber.log.Timber

class OrganizationListFragment : BaseMvpFragment<OrganizationListContract.View, OrganizationListContract.Presenter>(),
    OrganizationListContract.View, TopbarView.BackClickListener {
    companion object

    private var _binding: OrganizationListFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding: OrganizationListFragmentBinding
        get() = _binding!!

    /**
     * This is lateinit and is assigned in onViewCreated, so a call to showOrganizations before
     * that throws.
     */
    lateinit var organizationAdapter: OrganizationAdapter

    override fun createPresenter(): OrganizationListPresenter {
        return RemoteamyApplication.getUserComponent(requireContext()).getMoreSettingsComponent().getOrganizationListPresenter()
    }

    override fun showOrganizations(list: List<OrgFull>, selectedId: String) {
        // The comparator is built from the selected id, so its position in the order depends on
        // that id, and the adapter receives the sorted copy.
        val listSorted = list.sortedWith(OrgFull.getComparator(selectedId))
        organizationAdapter.organizations = listSorted
        organizationAdapter.selectedOrgId = selectedId
        // This is the stored client id, which the presenter reads from shared preferences.
        organizationAdapter.myClientId = presenter.getOrganizationId()
        // Redraws every row, since the list, the selected id and the client id may all have
        // changed at once.
        organizationAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrganizationListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold on to a destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        organizationAdapter = OrganizationAdapter(true, { orgFull ->
            Timber.d("Show leave org dialog ${orgFull.id}")
            val builder = AlertDialog.Builder(requireContext())
            builder
                .setView(R.layout.dialog_leave_organization)
                .setPositiveButton(R.string.ok) { _, _ ->
                    Timber.d("Leave org ${orgFull.id}")
                    // The list is not edited here. It updates once the presenter's leave call
                    // completes and the repository sync emits a new list.
                    presenter.leaveOrganization(orgFull.id)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show().apply {
                    findViewById<TextView>(R.id.textLeaveOrganizationTitle)?.text =
                        getString(R.string.dialog_leave_organization_title, orgFull.name)
                    UiUtils.setupDialog(requireContext(), this)
                }
        }, { _ ->
        })
        binding.recyclerView.adapter = organizationAdapter
        binding.topbarView.setBackClickListener(this)
        binding.topbarView.setTitle(R.string.organizations)
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    organizationAdapter.filter
                        .filter(editable.toString(), object : Filter.FilterListener {
                            override fun onFilterComplete(count: Int) {
                                // For example, a query that matches no organization gives a count
                                // of 0, which shows the no-results label.
                                if (count <= 0) {
                                    binding.noResultsTxt.visibility = View.VISIBLE
                                } else {
                                    binding.noResultsTxt.visibility = View.GONE
                                }
                            }
                        })
                }
            }
        })
    }

    override fun onBackClicked() {
        (activity as MainActivity).showFragmentWithBottomNav(this)
    }

}
