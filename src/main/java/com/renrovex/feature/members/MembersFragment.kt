/*
 * Shows the members of one robot and opens the member-management screens for it. The robot id
 * comes from the fragment arguments, and onViewCreated passes it to the presenter to start
 * loading. The presenter answers through showMembers, which shows the search bar and buttons,
 * enables add and remove only for owners, and hands the list to a lazily created adapter. Text
 * typed into the search field filters that adapter and toggles the no-results label. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.renrovex.feature.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.model.Member
import com.renrovex.databinding.RobotMembersFragmentBinding
import com.renrovex.feature.members.owners.OwnersActivity
import javax.inject.Inject

class MembersFragment : BaseMvpFragment<MembersContract.View, MembersContract.Presenter>(), MembersContract.View {

    companion object {
        private val TAG = MembersFragment::class.java.simpleName

        fun getLogTag() = TAG

        /**
         * The id is stored under "robotId" and read back in onViewCreated. A null id is accepted
         * here, but bindAdapter and the click handlers later use robotId!!.
         */
        fun newInstance(robotId: String?): MembersFragment {
            val fragment = MembersFragment()
            fragment.arguments = bundleOf("robotId" to robotId)
            return fragment
        }
    }

    /**
     * Injection has to run before the presenter is returned, because sharedPreferencesManager is
     * filled by the same members component. The first apply injects the fields, and the second
     * returns that component's presenter out of createPresenter.
     */
    override fun createPresenter(): MembersContract.Presenter {
        RemoteamyApplication.getUserComponent(requireContext())
            .membersComponent.apply {
                inject(this@MembersFragment)
            }.apply {
                return getPresenter()
            }
    }

    private var _binding: RobotMembersFragmentBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because _binding is null
     * outside that window.
     */
    private val binding: RobotMembersFragmentBinding get() = _binding!!
    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager
    private var robotId: String? = null
    /**
     * The adapter is built on the first showMembers and reused after that, so the robot id,
     * project id, client id and admin id passed on that first call stay fixed.
     */
    private var adapter: MembersAdapter? = null

    /**
     * The adapter outlives the view, so it is attached again only when the RecyclerView holds a
     * different instance, for example after the view has been recreated. Both the robot id and the
     * presenter's project id must be non-null by now.
     */
    private fun bindAdapter(owners: List<Pair<ContactModel, Member>>, adminId: String) {
        if (adapter == null) {
            adapter = MembersAdapter(
                robotId!!,
                presenter.getProjectId()!!,
                sharedPreferencesManager.clientId,
                adminId
            )
        }
        if (binding.ownersLay.adapter !== adapter) {
            binding.ownersLay.adapter = adapter
        }
        // Owner mode is set again on every call because presenter.isOwner() may change between
        // loads, and notifyDataSetChanged redraws the whole list.
        adapter!!.run {
            setOwnerMode(presenter.isOwner())
            updateMembers(owners)
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RobotMembersFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.searchEt.clearFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        robotId = requireArguments().getString("robotId")

        // Members arrive later through showMembers.
        presenter.getRobotDetails(robotId)
        presenter.subscribeToLeaveEvent()
        with(binding) {
            inviteLay.setOnClickListener {
                // Each button starts OwnersActivity only when the presenter has a non-blank
                // project id; otherwise the tap does nothing. inviteLay and addLay both open
                // "addMember", and each mode string must match a case in
                // OwnersActivity.openTypeFragment.
                presenter.getProjectId()?.takeIf { it.isNotBlank() }?.let {
                    OwnersActivity.start(
                        requireContext(),
                        "addMember",
                        robotId!!,
                        presenter.getProjectId()!!
                    )
                }
            }
            addLay.setOnClickListener {
                presenter.getProjectId()?.takeIf { it.isNotBlank() }?.let {
                    OwnersActivity.start(
                        requireContext(),
                        "addMember",
                        robotId!!,
                        presenter.getProjectId()!!
                    )
                }
            }
            removeLay.setOnClickListener {
                presenter.getProjectId()?.takeIf { it.isNotBlank() }?.let {
                    OwnersActivity.start(
                        requireContext(),
                        "removeMember",
                        robotId!!,
                        presenter.getProjectId()!!
                    )
                }
            }
            permissionLay.setOnClickListener {
                presenter.getProjectId()?.takeIf { it.isNotBlank() }?.let {
                    OwnersActivity.start(
                        requireContext(),
                        "allPermission",
                        robotId!!,
                        presenter.getProjectId()!!
                    )
                }
            }
            ownersLay.layoutManager = LinearLayoutManager(requireContext())
            // The filter runs asynchronously and reports the match count, and a count of 0 shows
            // noResultsTxt. Before the first showMembers the adapter is null, so only the clear
            // button reacts to typing.
            searchEt.addAfterTextChangedListener { editable ->
                val s = editable.toString()
                adapter?.filter?.filter(s) { count ->
                    if (count <= 0) {
                        binding.noResultsTxt.visibility = View.VISIBLE
                    } else {
                        binding.noResultsTxt.visibility = View.GONE
                    }
                }
                binding.clearSearchBtn.visibility = if (s.isNotBlank()) View.VISIBLE else View.GONE
            }
            clearSearchBtn.setOnClickListener {
                // Setting empty text fires the listener above, which clears the filter and hides
                // this button.
                binding.searchEt.setText("")
            }
        }
    }

    private fun showButtonGroup(count: Int) {
        UiUtils.setVisible(
            true,
            binding.buttonGroup
        )
    }

    override fun showLoading() {
        if(activity != null) {
            requireActivity().finish()
        }
    }

    /**
     * The search bar is made visible only when there are at least two members; with one member it
     * keeps its layout visibility. Both branches bind the same list. Non-owners get add and remove
     * disabled and dimmed to 35% alpha.
     */
    override fun showMembers(owners: List<Pair<ContactModel, Member>>, adminId: String) = with(binding) {
        if (owners.size > 1) {
            searchBar.visibility = View.VISIBLE
        }
        divider.visibility = View.VISIBLE
        showButtonGroup(owners.size)
        if (presenter.isOwner()) {
            bindAdapter(owners, adminId)
            addLay.isEnabled = true
            removeLay.isEnabled = true

            addLay.alpha = 1f
            removeLay.alpha = 1f
        } else {
            bindAdapter(owners, adminId)
            addLay.isEnabled = false
            removeLay.isEnabled = false

            addLay.alpha = 0.35f
            removeLay.alpha = 0.35f
        }
    }

    /**
     * Delegates to the base fragment's check, using the CONNECT_TO_PERFORM message type.
     */
    fun checkInternetConnection(): Boolean = isInternetConnectionTurnedOn(
        BaseMvpFragment.NO_CONNECTION_INFO.CONNECT_TO_PERFORM
    )
}
