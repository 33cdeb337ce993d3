/*
 * Hosts a ViewPager of contacts and recent-calls pages tied to a TabLayout, and keeps the recents
 * missed-calls badge, a selection top bar and a bottom-sheet options menu in step with the page on
 * screen. Page changes drive contact loading in ContactsFragment and read selection state from
 * RecentCallsFragment. Tab selection, resume and unhiding all go through refreshRecentsTab, which
 * asks the presenter to clear missed calls and then recomputes the badge. Menu and delete clicks
 * are pushed into relays that other code subscribes to. The binding is only usable between
 * onCreateView and onDestroyView, and callsContactAdapter only after setupViewPager.
 */
package com.renrovex.feature.callscontact

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.CallsContactFragmentBinding
import com.renrovex.feature.contacts.list.ContactsFragment
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.main.MainTabsEnum
import com.renrovex.feature.recentcalls.RecentCallsFragment
import io.reactivex.Observable
import timber.log.Timber

class CallsContactFragment : BaseMvpFragment<CallsContactContract.View, CallsContactContract.Presenter>(),
  CallsContactContract.View, TabLayout.OnTabSelectedListener {

  companion object {
    fun newInstance(): CallsContactFragment = CallsContactFragment()
  }

  private lateinit var callsContactAdapter: CallsContactTabsAdapter
  var bottomSheetDialog: BottomSheetDialog? = null
  private var _binding: CallsContactFragmentBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, when _binding is null.
   */
  private val binding get() = _binding!!
  /**
   * These relays only carry click events and never signal an error or completion.
   */
  private val selectOneClickRelay: PublishRelay<Boolean> = PublishRelay.create()
  private val deleteAllClickRelay: PublishRelay<Boolean> = PublishRelay.create()
  private val deleteSelectedClickRelay: PublishRelay<Boolean> = PublishRelay.create()

  private fun setupTabLayout() {
    binding.tabLay.setupWithViewPager(binding.viewPager)
    binding.tabLay.addOnTabSelectedListener(this)
  }

  /**
   * Depends on MainTabsEnum ordinals matching the pager's page positions.
   */
  fun isRecentsTabVisible(): Boolean {
    return binding.viewPager.currentItem == MainTabsEnum.RECENTS.ordinal && isVisible
  }

  override fun createPresenter(): CallsContactPresenter {
    return RemoteamyApplication.getUserComponent(requireContext()).callsContactComponent.getPresenter()
  }

  /**
   * onTabSelected passes whether the chosen tab is recents as isLocked, while onResume and
   * onHiddenChanged pass false.
   */
  fun refreshRecentsTab(isLocked: Boolean) {
    // Missed calls count as seen once the recents tab is shown and the device is unlocked
    if (isRecentsTabVisible() || isLocked && !isKeyguardLocked2) {
      presenter.onTabSelected()
    }
    // Runs after any clearing above, so the badge reads the missed-calls count that remains after
    // it.
    updateMissedCallsBadge(isLocked)
  }

  private fun updateMissedCallsBadge(isLocked: Boolean) {
    // For example, with the contacts page shown, isLocked false and 3 missed calls, the badge is
    // shown; selecting the recents tab passes true and hides it.
    val shouldShowBadge = !isRecentsTabVisible() && !isLocked && presenter.getSelectedTab() > 0
    binding.tabLay.updateBadge(MainTabsEnum.RECENTS.ordinal, null, shouldShowBadge)
    (requireActivity() as MainActivity).updateCallsBadge(shouldShowBadge)
  }

  private val isKeyguardLocked2: Boolean
    get() {
      // Read fresh on each access, so it reflects the lock state at the moment refreshRecentsTab
      // runs.
      val keyguardManager = requireActivity().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
      return keyguardManager.isKeyguardLocked
    }

  private fun resetSelection(isRecentCallsTab: Boolean) {
    updateSelectionBar(0, isRecentCallsTab)
    clearRecentCallsSelection()
  }

  /**
   * Returns null when the recents fragment is not available from the adapter.
   */
  fun clearRecentCallsSelection(): Unit? {
    val fragment = callsContactAdapter.getFragment(MainTabsEnum.RECENTS) as? RecentCallsFragment
    return fragment?.clearAdapterItems()
  }

  /**
   * Click listeners are replaced on each call, so the back button uses the shouldShowOptionsBtn
   * value from the latest call.
   */
  fun updateSelectionBar(selectedCount: Int, isRecentsTab: Boolean) {
    val shouldShowOptionsBtn = isRecentsTab && isRecentsTabVisible()
    val shouldShowSelectionTopBar = selectedCount > 0
    UiUtils.setVisible(shouldShowSelectionTopBar, binding.selectedTopBar)
    UiUtils.setVisible(!shouldShowSelectionTopBar, binding.optionsBtn)
    // This later call sets the final visibility: the options button shows only when isRecentsTab
    // is true, the recents page is visible and nothing is selected.
    UiUtils.setVisible(shouldShowOptionsBtn && !shouldShowSelectionTopBar, binding.optionsBtn)
    binding.optionsBtn.setOnClickListener {
      showOptionsMenu()
    }
    binding.backBtn.setOnClickListener {
      resetSelection(shouldShowOptionsBtn)
    }
    binding.numberSelectedTxt.text = String.format(resources.getString(R.string.actions_selected), selectedCount)
    binding.deleteBtn.setOnClickListener {
      deleteSelectedClickRelay.accept(true)
    }
  }

  private fun setupViewPager(pager: ViewPager) {
    callsContactAdapter = CallsContactTabsAdapter(childFragmentManager)
    // Keeps one page on each side of the current one alive.
    pager.offscreenPageLimit = 1
    pager.adapter = callsContactAdapter
    val listener = object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
      override fun onPageScrollStateChanged(i: Int) {}
      override fun onPageSelected(integer: Int) {
        // On the contacts page, loading is requested now if its view exists, or deferred until the
        // fragment reports it is ready.
        val isCallsContactTab = integer == MainTabsEnum.CONTACTS.ordinal
        if (isCallsContactTab) {
          Timber.i("Select contact tab")
          val fragment = callsContactAdapter.getFragment(MainTabsEnum.CONTACTS) as? ContactsFragment
          if (fragment != null) {
            if (fragment.isViewCreated) {
              fragment.requestContactLoadOnce()
            } else {
              // Load contacts once the contacts fragment reports it is ready
              fragment.setListener(object : ContactsFragment.ContactsFragmentListener {
                override fun onReady() {
                  fragment.requestContactLoadOnce()
                }
              })
            }
          }
        } else {
          Timber.i("Select call tab")
          // Leaving the contacts page drops any pending ready listener and resets its load
          // request.
          val fragment = callsContactAdapter.getFragment(MainTabsEnum.CONTACTS) as? ContactsFragment
          fragment?.setListener(null)
          if (fragment != null) {
            fragment?.resetLoadRequest()
          }
        }
        if (integer == MainTabsEnum.RECENTS.ordinal) {
          val fragment = callsContactAdapter.getFragment(MainTabsEnum.RECENTS) as? RecentCallsFragment
          if (fragment != null) {
            val selectedCount = fragment.selectedCount
            // Throws if the recents fragment reports a null item count.
            val itemCount = fragment.itemCount!!
            // Passing itemCount > 0 as isRecentsTab means the options button never shows for an
            // empty recents list.
            updateSelectionBar(selectedCount, itemCount > 0)
          }
        } else {
          // Any other page hides the selection bar and clears the recents selection.
          resetSelection(false)
        }
      }
    }
    pager.addOnPageChangeListener(listener)
    // The listener is not called for the page already shown, so it is run once by hand after the
    // pager is laid out.
    pager.post { listener.onPageSelected(pager.currentItem) }
  }

  private fun showOptionsMenu() {
    // Fresh content is inflated on each opening and replaces what the dialog held before.
    val bottomSheetContent = layoutInflater.inflate(R.layout.recent_call_bottom_sheet_menu, null) as LinearLayout
    // The dialog is created in onViewCreated, so this throws if reached earlier.
    bottomSheetDialog!!.setContentView(bottomSheetContent)
    bottomSheetDialog!!.setCancelable(true)
    bottomSheetContent.findViewById<View>(R.id.bottomSheetSelectOneTxt)
      .setOnClickListener {
        // The sheet is dismissed before the event is emitted to subscribers.
        bottomSheetDialog!!.dismiss()
        selectOneClickRelay.accept(true)
      }
    bottomSheetContent.findViewById<View>(R.id.bottomSheetDeleteCallTxt)
      .setOnClickListener {
        bottomSheetDialog!!.dismiss()
        deleteAllClickRelay.accept(true)
      }
    bottomSheetDialog!!.show()
  }

  fun deleteAllClicks(): Observable<Boolean> {
    // hide() keeps callers from pushing values into the relay.
    return deleteAllClickRelay.hide()
  }

  fun deleteSelectedClicks(): Observable<Boolean> {
    return deleteSelectedClickRelay.hide()
  }

  fun selectOneClicks(): Observable<Boolean> {
    return selectOneClickRelay.hide()
  }

  override fun showContacts() {
    binding.viewPager.setCurrentItem(MainTabsEnum.CONTACTS.ordinal)
  }

  override fun onTabSelected(tab: TabLayout.Tab?) {
    refreshRecentsTab(tab != null && tab.position == MainTabsEnum.RECENTS.ordinal)

    // Hides the keyboard left open by whichever view had focus, for example on the page being
    // left.
    getView()?.findFocus()?.let {
      val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      val windowToken = it.windowToken
      imm.hideSoftInputFromWindow(windowToken, 0)
    }
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {
  }

  override fun onTabReselected(tab: TabLayout.Tab?) {
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = CallsContactFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      refreshRecentsTab(false)
    }
  }

  override fun onResume() {
    super.onResume()
    refreshRecentsTab(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The pager gets its adapter before setupTabLayout links the tabs to it, and before the
    // presenter may call showContacts.
    setupViewPager(binding.viewPager)
    bottomSheetDialog = BottomSheetDialog(requireContext())
    presenter.onRefresh()
    setupTabLayout()
  }

}
