/*
 * Hosts the member permission screen. It wires the adapter's toggle callback to the presenter,
 * feeds members supplied by the presenter into the adapter, and filters them from the search box.
 * Its settings come from fragment arguments that newInstance writes and the getters read lazily,
 * so those getters require newInstance to have been used. For owners, handleBack saves through the
 * presenter behind a progress dialog; for everyone else it finishes the activity directly. Type
 * decides whether the search bar is shown and which progress and error texts appear.
 */
package com.renrovex.feature.members.owners.permission

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import timber.log.Timber

class MemberPermissionSettingsFragment :
    BaseMvpFragment<MemberPermissionSettingsContract.View, MemberPermissionSettingsContract.Presenter>(),
    MemberPermissionSettingsContract.View {
  /**
   * Each toggle from any row goes straight to the presenter with the member's client id and all
   * checked permissions.
   */
  private val adapter = MemberPermissionSettingsAdapter(emptyList()) { temiId, permissions ->
    presenter.updatePermissions(
        temiId, permissions
    )
  }
  /**
   * Lazy, so the arguments are read on first use; the !! throws if the fragment was built without
   * newInstance.
   */
  override val projectId: String by lazy { requireArguments().getString(ARG_PROJECT_ID)!! }
  override val robotId: String by lazy { requireArguments().getString(ARG_ROBOT_ID)!! }

  override val type: Type by lazy {
    // Type is stored as its enum name, so valueOf restores it exactly.
    Type.valueOf(requireArguments().getString(ARG_TYPE)!!)
  }

  override val memberIds: List<String> by lazy {
    requireArguments().getStringArrayList(ARG_ADD_MEMBER_IDS)!!
  }

  /**
   * Injects this fragment into the component before returning that component's presenter.
   */
  override fun createPresenter(): MemberPermissionSettingsContract.Presenter {
    val component =
        RemoteamyApplication.getUserComponent(requireContext()).membersComponent.memberPermissionSettingsComponent
    component.inject(this)
    return component.presenter
  }

  /**
   * Only owners save, matching showMembers, which passes isOwner as the adapter's canEdit; others
   * leave at once.
   */
  fun handleBack() {
    if (presenter.isOwner()) {
      showSavingProgress()
      presenter.save()
    } else finish()
    return
  }

  @Suppress("UNUSED_PARAMETER")
  private fun clearSearch(v: View, view: View) {
    // Clearing the text triggers the search listener, which refilters with an empty string and
    // hides the clear button.
    v.findViewById<EditText>(R.id.searchEt).setText("")
  }

  private fun showSavingProgress() {
    // Creates the dialog lazily and skips showing it while one is already visible, so repeated
    // back presses do not stack messages.
    if (progressDialog == null) progressDialog = ProgressDialog(activity)
    if (progressDialog != null && !progressDialog!!.isShowing) {
      if (type == Type.TYPE_ADD_MEMBER) showProgressDialog(getString(R.string.adding_owner))
      else showProgressDialog(getString(R.string.alert_content_saving))
    }
  }

  override fun showLoading() {
    // Dismisses any saving progress first, then shows an error message that matches the screen
    // type.
    dismissProgressDialog()
    if (type == Type.TYPE_ADD_MEMBER) {
      showNotificationDialog(
          null,
          R.string.alert_error_add_member,
      )
    } else {
      showNotificationDialog(
          null,
          R.string.alert_error_config_member_permission,
      )
    }
    Timber.e("Error on editing permission")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<RecyclerView>(R.id.list)?.adapter = adapter
    view.findViewById<RecyclerView>(R.id.list)?.layoutManager = LinearLayoutManager(requireContext())

    // A single-member screen has nothing to search.
    if (type == Type.TYPE_SINGLE_MEMBER) view.findViewById<View>(R.id.searchBar).visibility = View.GONE

    view.findViewById<EditText>(R.id.searchEt).addAfterTextChangedListener {
      val contactFilter = adapter.filter
      // The count callback arrives after publishResults has replaced the adapter's list; zero
      // matches shows the no-results text.
      contactFilter.filter(it.toString()) {
        if (it == 0) {
          view.findViewById<View>(R.id.noResultsTxt).visibility = View.VISIBLE
        } else {
          view.findViewById<View>(R.id.noResultsTxt).visibility = View.GONE
        }
      }
      // The clear button appears only for non-blank text, although spaces alone still filter to
      // everyone.
      view.findViewById<View>(R.id.clearSearchBtn).visibility =
          if (it.toString().isNotBlank()) View.VISIBLE else View.GONE
    }

    (view.findViewById<View>(R.id.clearSearchBtn)).setOnClickListener { clearSearch(view, it) }
  }

  override fun showMembers(members: List<Pair<Member, ContactModel?>>) {
    // Owner status becomes canEdit, so non-owners see every switch dimmed and non-clickable. This
    // also replaces any filtered view with the full list.
    adapter.updateMembers(members, presenter.isOwner())
    // Needed because updateMembers does not notify the adapter.
    adapter.notifyDataSetChanged()
  }

  override fun finish() {
    requireActivity().finish()
  }

  override fun getLayoutResId() = R.layout.fragment_member_permission_settings

  enum class Type {
    TYPE_ALL_MEMBER,
    TYPE_SINGLE_MEMBER,
    TYPE_ADD_MEMBER
  }

  companion object {
    private val TAG = MemberPermissionSettingsFragment::class.java.simpleName

    fun getTag() = TAG

    private const val ARG_ROBOT_ID = "robotId"
    private const val ARG_PROJECT_ID = "projectId"
    private const val ARG_TYPE = "type"
    private const val ARG_ADD_MEMBER_IDS = "addMemberIds"

    /**
     * Builds the argument bundle that the lazy getters read; memberIds defaults to an empty list.
     */
    fun newInstance(
        robotId: String,
        projectId: String,
        type: Type,
        memberIds: List<String> = emptyList(),
    ): MemberPermissionSettingsFragment {
      val fragment = MemberPermissionSettingsFragment()
      val args = bundleOf(
          ARG_ROBOT_ID to robotId,
          ARG_PROJECT_ID to projectId,
          ARG_TYPE to type.name,
          ARG_ADD_MEMBER_IDS to memberIds,
      )
      fragment.arguments = args
      return fragment
    }
  }
}
