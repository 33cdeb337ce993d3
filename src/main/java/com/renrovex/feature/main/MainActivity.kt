/*
 * Runs the main screen, where four tab fragments share one container and the bottom navigation
 * switches between them by hiding and showing. Chat and organization-list fragments are added on
 * top with the navigation hidden, and the back button closes them. Tab fragments are found by tag
 * and created only when missing, so setupTabs must add them before the selection listener or
 * restoreSelectedTab touch them. The presenter decides which tab and dialogs to show through the
 * MainContract.View overrides, and gets notified of process foreground and background moves. A
 * badge flag and a night-mode flag pass through saved state so they survive recreation.
 */
package com.renrovex.feature.main

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.app.pushy.PushyManager
import com.renrovex.common.ui.ConnectivityBannerController
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.activity.BaseMvpActivity
import com.renrovex.common.views.activity.applySystemBarsTheme
import com.renrovex.data.manager.ContactsUpdateManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.SupportManager
import com.renrovex.data.manager.UserLocationManager
import com.renrovex.databinding.DialogPushNotificationsBinding
import com.renrovex.databinding.MainActivityBinding
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.scanqr.ScanQRFragment
import com.renrovex.feature.callscontact.CallsContactFragment
import com.renrovex.feature.chat.ChatFragment
import com.renrovex.feature.moresettings.MoreSettingsFragment
import com.renrovex.feature.moresettings.organization.OrganizationListFragment
import com.renrovex.feature.splash.SplashScreenActivity
import com.renrovex.feature.temistatus.TemiStatusFragment
import timber.log.Timber

/**
 * Also a LifecycleObserver, registered on the process lifecycle rather than its own, so
 * onMoveToBackground and onMoveToForeground follow the whole app going to and leaving the
 * background.
 */
class MainActivity : BaseMvpActivity<MainContract.View, MainContract.Presenter>(), MainContract.View,
    LifecycleObserver {

    companion object {

        /**
         * Plain launch with no extras, so restoreSelectedTab falls through to presenter.showTab().
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * The "Support" value under tabToShowExtra is what hasSupportTabExtra checks, making
         * restoreSelectedTab open the chat screen instead of a tab.
         */
        fun startWithSupportTab(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("tabToShowExtra", "Support")
            })
        }

        /**
         * NEW_TASK with CLEAR_TASK removes every activity already in the task, so this
         * MainActivity becomes its only entry.
         */
        fun startClearTop(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }

        /**
         * Combines the cleared task with the Support extra, so the new root activity opens
         * straight into chat.
         */
        fun startClearTopWithSupportTab(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("tabToShowExtra", "Support")
            })
        }
    }

    /**
     * Set in onCreate from the app component and must not be read before that.
     */
    lateinit var supportManager: SupportManager

    lateinit var userLocationManager: UserLocationManager

    /**
     * Created in onAttachedToWindow and disposed in onDetachedFromWindow; null until the window is
     * attached.
     */
    private var connectivityBannerController: ConnectivityBannerController? = null

    /**
     * Nullable, but every use here unwraps it with !!, so it must be set in onCreate before
     * checkPermissions or a dialog dismiss listener runs.
     */
    var sharedPreferencesManager: SharedPreferencesManager? = null

    /**
     * Never assigned in this class, which is why onDestroy checks isInitialized before using it.
     */
    lateinit var contactsUpdateManager: ContactsUpdateManager

    lateinit var pushyManager: PushyManager
    /**
     * True only after the battery dialog's Allow was pressed while an overlay prompt was also
     * pending; onActivityResult uses it to chain the second dialog.
     */
    private var overlayPermissionRequested = false
    /**
     * Holds the dialog from showRestartProgress so showTopbarNotification can dismiss it later.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set on a process-level stop and cleared on the next process-level start.
     */
    var movedToBackground = false
    /**
     * Becomes true on a process start only after a real background move; the activity's own onStop
     * resets it to false.
     */
    var returnedFromBackground = true
    private lateinit var binding: MainActivityBinding
    /**
     * Restored from saved state in onCreate and consumed once by restoreSelectedTab.
     */
    private var nightModeChanged = false
    /**
     * Each read returns the fragment already tagged "CallContact", or a new unattached instance if
     * none is added yet. Callers that need the same object twice must hold it in a local, as
     * setupTabs does.
     */
    private val callsFragment: CallsContactFragment
        get() = (supportFragmentManager.findFragmentByTag("CallContact")
            ?: CallsContactFragment.newInstance()) as CallsContactFragment

    private val moreSettingsFragment: MoreSettingsFragment
        get() = (supportFragmentManager.findFragmentByTag("MoreSettings")
            ?: MoreSettingsFragment.newInstance()) as MoreSettingsFragment

    /**
     * The fresh instance is told it was opened from the main tab. The tag comes from
     * ScanQRFragment so lookups and adds agree.
     */
    private val scanQrFragment: ScanQRFragment
        get() = (supportFragmentManager.findFragmentByTag(ScanQRFragment.getTagName())
            ?: ScanQRFragment.newInstance(ActivationActivity.EntryPoint.MAIN_TAB.toString())) as ScanQRFragment

    private val temiStatusFragment: TemiStatusFragment
        get() =
            (supportFragmentManager.findFragmentByTag("TemiStatus")
                ?: TemiStatusFragment.newInstance()) as TemiStatusFragment

    /**
     * Typed as plain Fragment; it is never cast, so only Fragment members are used on it.
     */
    private val chatFragment: Fragment
        get() =
            supportFragmentManager.findFragmentByTag("Chat") ?: ChatFragment.newInstance()

    /**
     * The presenter comes from the user-scoped component, so a user component must exist when this
     * activity is created.
     */
    override fun createPresenter(): MainPresenter {
        return RemoteamyApplication.getUserComponent(this).mainComponent().getPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cleared before applySystemBarsTheme runs, so the system bars are themed for light mode.
        darkModeEnabled = false
        applySystemBarsTheme(this)

        // Only on recreation: the night-mode flag is restored and a fade animation is used, which
        // onResume later swaps for NoAnimTheme.
        savedInstanceState?.let {
            nightModeChanged = it.getBoolean("nightModeChangedFromSettings", false)
            window.setWindowAnimations(R.style.WindowAnimationFadeInOut)
        }
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observing the process lifecycle drives onMoveToBackground and onMoveToForeground;
        // onDestroy removes the observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        sharedPreferencesManager = RemoteamyApplication.getAppComponent(this).sharedPreferencesManager()
        supportManager = RemoteamyApplication.getAppComponent(this).supportManager()
        userLocationManager = RemoteamyApplication.getAppComponent(this).userLocationManager()
        pushyManager = RemoteamyApplication.getAppComponent(this).pushyManager()
        // Push registration and listening start on every creation of this activity.
        pushyManager.registerDevice(this)
        pushyManager.listenForPush(this)

        // Tabs must exist before handleTabIntent, because setting selectedItemId there fires the
        // listener that setupTabs installs.
        initTabs()
        val intent = intent
        handleTabIntent(intent)
        Timber.d("intent " + intent.data)

        // Moves the saved badge flag into the intent; onResume reads it, removes it, and applies
        // it through setConnectionState.
        savedInstanceState?.getBoolean("activityStreamBadge", false)
            ?.let { connectionStatus ->
                intent.putExtra("activityStreamBadge", connectionStatus)
            }

        // Lets the scanner resume when a back-stack pop returns to it.
        supportFragmentManager.addOnBackStackChangedListener { resumeScanQr(this) }
        // Runs last because it reads sharedPreferencesManager, which is assigned above.
        checkPermissions()
    }

    override fun onDestroy() {
        // Without this the process lifecycle would keep referencing a destroyed activity and keep
        // calling its presenter.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        if (::contactsUpdateManager.isInitialized) {
            contactsUpdateManager.unregisterContactsObserver()
        }
        super.onDestroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The banner needs the inflated binding, so it is created when the window attaches, then
        // subscriptions are restarted right away.
        connectivityBannerController = ConnectivityBannerController.create(binding.connectivityBanner.connectivityBannerContainer)
            .also { it.resubscribeAll() }
        window.setBackgroundDrawableResource(R.color.white)
    }

    /**
     * Returns an uncommitted transaction that the caller must commit. The scanner is removed
     * rather than hidden whenever another tab is chosen, so each visit to scan_qr adds it again.
     * Chat and organization-list fragments are left alone.
     */
    private fun prepareTabTransaction(item: MenuItem): FragmentTransaction {
        return supportFragmentManager.beginTransaction().apply {
            if (item.itemId != R.id.scan_qr) {
                remove(scanQrFragment)
            }
            hide(temiStatusFragment)
            hide(callsFragment)
            hide(moreSettingsFragment)
        }
    }

    /**
     * Reverses showChatScreen and showOrganizationList: the navigation comes back, the container's
     * bottom margin goes back to 48dp, and the given overlay fragment is removed.
     */
    fun showFragmentWithBottomNav(fragment: Fragment) {
        binding.bottomNavigationView.visibility = View.VISIBLE
        binding.bottomDivider.visibility = View.VISIBLE
        (binding.containerLay.layoutParams as CoordinatorLayout.LayoutParams).let {
            it.bottomMargin = UiUtils.dpToPx(this, 48f)
            binding.containerLay.layoutParams = it
        }
        supportFragmentManager.beginTransaction().remove(fragment).commit()
        UiUtils.hideKeyboard(this)
    }

    /**
     * Read by restoreSelectedTab; true only for the exact string "Support", so a missing bundle or
     * other value gives false.
     */
    private val hasSupportTabExtra: Boolean
        get() = intent.extras != null && "Support" == intent.extras!!.getString(
            "tabToShowExtra"
        )

    /**
     * Each tab fragment is added hidden with commitNow, so it is attached before returning and
     * later tag lookups find this same instance. The isAdded checks stop duplicates after
     * recreation, when the fragment manager restores the tagged fragments itself.
     */
    private fun setupTabs() {
        with(supportFragmentManager) {
            val calls = callsFragment
            if (!calls.isAdded) {
                beginTransaction()
                    .add(R.id.containerLay, calls, "CallContact")
                    .hide(calls)
                    .commitNow()
            }

            val moreSettings = moreSettingsFragment
            if (!moreSettings.isAdded) {
                beginTransaction()
                    .add(R.id.containerLay, moreSettings, "MoreSettings")
                    .hide(moreSettings)
                    .commitNow()
            }

            val temiStatus = temiStatusFragment
            if (!temiStatus.isAdded) {
                beginTransaction()
                    .add(R.id.containerLay, temiStatus, "TemiStatus")
                    .hide(temiStatus)
                    .commitNow()
            }
        }

        // Scales only the first view with the icon id inside the navigation's first child by 1.2,
        // truncating; a 24px icon becomes 28px.
        binding.bottomNavigationView.getChildAt(0).findViewById<AppCompatImageView>(R.id.icon)
            ?.let { iconView ->
                iconView.layoutParams = iconView.layoutParams.apply {
                    height = (height * 1.2).toInt()
                    width = (width * 1.2).toInt()
                }
            }

        // A null tint list shows the icon drawables in their own colors.
        binding.bottomNavigationView.itemIconTintList = null
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            val transaction = prepareTabTransaction(item)
            // commit() is only scheduled, so the isVisible checks below still see the state before
            // this transaction. They are true only when that tab was already showing, such as on a
            // re-tap, and only then does it scroll to top.
            when (item.itemId) {
                R.id.calls_contact -> {
                    transaction.show(callsFragment).commit()
                    // Passes false to refreshRecentsTab every time the calls tab is selected.
                    callsFragment.refreshRecentsTab(false)
                }
                R.id.more -> {
                    transaction.show(moreSettingsFragment).commit()

                    if (moreSettingsFragment.isVisible) {
                        moreSettingsFragment.scheduleScrollToTop()
                    }
                }
                R.id.scan_qr -> {
                    // If the scanner is still attached, the transaction only hides the other tabs.
                    if (!scanQrFragment.isAdded) transaction.add(R.id.containerLay, scanQrFragment, ScanQRFragment.getTagName()).commit()
                    else transaction.commit()
                }
                R.id.temi_status -> {
                    transaction.show(temiStatusFragment).commit()
                    if (temiStatusFragment.isVisible) {
                        temiStatusFragment.scrollToTop()
                    }
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }
    }

    private fun initTabs() {
        setupTabs()
        restoreSelectedTab()
    }

    /**
     * Hides the navigation and sets the bottom margin to zero so chat fills the screen; back calls
     * showFragmentWithBottomNav to undo this.
     */
    fun showChatScreen() {
        binding.bottomNavigationView.visibility = View.GONE
        binding.bottomDivider.visibility = View.GONE
        (binding.containerLay.layoutParams as CoordinatorLayout.LayoutParams).let {
            it.bottomMargin = 0
            binding.containerLay.layoutParams = it
        }
        if (!chatFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.containerLay, chatFragment, "Chat").commit()
        }
    }

    /**
     * The checkbox means "don't ask again": on any dismiss, askForOverLay becomes its negation.
     * Page 2 of 2 is shown only when this follows the battery dialog.
     */
    private fun showOverlayPermissionDialog(showPageIndicator: Boolean) {
        val binding = DataBindingUtil.inflate<DialogPushNotificationsBinding>(
            layoutInflater,
            R.layout.dialog_push_notifications,
            null,
            false
        )
        binding.pageIndicatorText.visibility =
            if (showPageIndicator) View.VISIBLE else View.GONE
        binding.pageIndicatorText.text = getString(R.string.fraction, 2, 2)
        binding.alertMessage.setText(R.string.request_overlay)
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setPositiveButton(R.string.allow) { _, _ ->
                PermissionsUtil.requestOverlayPermission(this)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setOnDismissListener {
                sharedPreferencesManager!!.askForOverLay = !binding.checkbox.isChecked
            }
            .create()
        UiUtils.showDialog(this, dialog)
    }

    /**
     * First page of the two-step prompt. Allow opens the battery-optimization settings with
     * request code 111 and notes whether the overlay page should follow on return. Cancel goes
     * straight to the overlay page when one is pending.
     */
    private fun showBatteryOptimizationDialog(showPageIndicator: Boolean) {
        val binding = DataBindingUtil.inflate<DialogPushNotificationsBinding>(
            layoutInflater,
            R.layout.dialog_push_notifications,
            null,
            false
        )
        binding.pageIndicatorText.visibility =
            if (showPageIndicator) View.VISIBLE else View.GONE
        binding.pageIndicatorText.text = getString(R.string.fraction, 1, 2)
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setPositiveButton(R.string.allow) { _, _ ->
                startActivityForResult(PermissionsUtil.ignoreBatteryOptimizationsIntent(this), 111)
                overlayPermissionRequested = showPageIndicator
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                if (showPageIndicator) {
                    showOverlayPermissionDialog(showPageIndicator)
                }
            }
            .setOnDismissListener {
                sharedPreferencesManager!!.askForBatOpt = !binding.checkbox.isChecked
            }.create()
        UiUtils.showDialog(this, dialog)
    }

    /**
     * Only informs the user; the confirm button does nothing beyond closing.
     */
    override fun showRemovedByHostDialog(topic: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(topic)
            .setMessage(R.string.meetings_you_have_been_removed_by_the_host)
            .setPositiveButton(R.string.meetings_you_have_been_removed_by_the_host_confirm) { _, _ -> }
            .create()
        UiUtils.showDialog(this, dialog)
    }

    override fun showTitle(topic: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(topic)
            .setMessage(R.string.meetings_ended_by_host)
            .setPositiveButton(R.string.meetings_you_have_been_removed_by_the_host_confirm) { _, _ -> }
            .create()
        UiUtils.showDialog(this, dialog)
    }

    /**
     * The RECENTS value selects the calls tab, which fires the tab listener. Otherwise a non-empty
     * PushInvite extra hands the intent to Pushy as an incoming call. Called from both onCreate
     * and onNewIntent; the Support extra is not handled here.
     */
    private fun handleTabIntent(intent: Intent) {
        intent.run {
            if (extras != null) {
                if (!TextUtils.isEmpty(getStringExtra("tabToShowExtra")) && getStringExtra(
                        "tabToShowExtra"
                    ) == MainTabsEnum.RECENTS.toString()
                ) {
                    binding.bottomNavigationView.selectedItemId = R.id.calls_contact
                } else if (!TextUtils.isEmpty(getStringExtra("PushInvite"))) {
                    Timber.i("Pushy $intent")
                    pushyManager.handleIncomingCall(applicationContext, intent)
                }
            }
        }
    }

    /**
     * Shows the maintenance dialog. OK calls presenter.onResume and then opens a blocking progress
     * dialog that stays up until showTopbarNotification dismisses it.
     */
    override fun showLoading() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.maintenance_title)
            .setMessage(R.string.maintenance_msg)
            .setPositiveButton(R.string.ok) { _, _ ->
                presenter.onResume()
                showRestartProgress()
            }
            .create()
        UiUtils.showDialog(this, dialog)
    }

    /**
     * Reuses a tagged OrganizationList fragment if one exists; like chat, it hides the navigation
     * and is closed by onBackPressed.
     */
    fun showOrganizationList() {
        val fragment = supportFragmentManager.findFragmentByTag("OrganizationList")
            ?: OrganizationListFragment()
        binding.bottomNavigationView.visibility = View.GONE
        binding.bottomDivider.visibility = View.GONE
        (binding.containerLay.layoutParams as CoordinatorLayout.LayoutParams).let {
            it.bottomMargin = 0
            binding.containerLay.layoutParams = it
        }
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.containerLay, fragment, "OrganizationList")
                .commit()
        }
    }

    /**
     * Indeterminate and not cancelable by touch or back, so only code can close it.
     */
    private fun showRestartProgress() {
        progressDialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setMessage(getString(R.string.restarting_app))
            show()
        }
    }

    /**
     * Priority order: return to the More tab after a night-mode change, then the Support extra
     * opens chat, else the presenter picks the tab. The extra is removed so later checks of this
     * intent do not reopen chat.
     */
    private fun restoreSelectedTab() {
        if (nightModeChanged) {
            selectMoreTab()
            nightModeChanged = false
        } else {
            if (hasSupportTabExtra) {
                showChatScreen()
                intent.removeExtra("tabToShowExtra")
            } else {
                presenter.showTab()
            }
        }
    }

    private fun checkPermissions() {
        // Phone numbers with a China prefix skip both prompts entirely.
        val isChinaNumber = TelephonyUtils.hasChinaPrefix(sharedPreferencesManager!!.userPhone)
        if (isChinaNumber) return

        val showBatteryOptimizationDialog = !PermissionsUtil.isBatteryOptimizationIgnored(this)
                && sharedPreferencesManager!!.askForBatOpt

        // The overlay prompt applies only on API 29 (Q) and above, when drawing over other apps is
        // not yet allowed and the user has not opted out.
        val showOverlayDialog =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)
                    && sharedPreferencesManager!!.askForOverLay)

        // With both prompts due, only the battery dialog opens now, and the overlay one follows
        // from its buttons or onActivityResult. With only overlay due, it opens alone with no page
        // indicator.
        if (showBatteryOptimizationDialog) {
            showBatteryOptimizationDialog(showOverlayDialog)
        } else if (showOverlayDialog) {
            showOverlayPermissionDialog(false)
        }
    }

    /**
     * GuestTimeUp gets a titled dialog with its topic; any other entity shows the generic time-up
     * layout.
     */
    override fun showNotification(notifyEntity: NotifyEntity) {
        val dialog = when (notifyEntity) {
            is NotifyEntity.GuestTimeUp -> {
                AlertDialog.Builder(this)
                    .setTitle(notifyEntity.topic)
                    .setMessage(R.string.meetings_ended)
                    .setPositiveButton(R.string.meetings_you_have_been_removed_by_the_host_confirm) { _, _ -> }
                    .create()
            }

            else -> {
                AlertDialog.Builder(this)
                    .setView(R.layout.dialog_time_up)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .create()
            }
        }
        UiUtils.showDialog(this, dialog)
    }

    override fun hideLoading() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.meetings_access_denied_title)
            .setMessage(R.string.meetings_access_denied_subtitle)
            .setPositiveButton(R.string.meetings_you_have_been_removed_by_the_host_confirm) { _, _ -> }
            .create()
        UiUtils.showDialog(this, dialog)
    }

    /**
     * Safe to call when no progress dialog was ever created or it is already closed.
     */
    override fun showTopbarNotification() {
        progressDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 111 from the battery dialog counts, and only when that dialog was
        // chained with a pending overlay prompt.
        if (requestCode == 111 && overlayPermissionRequested) {
            showOverlayPermissionDialog(true)
        }
    }

    /**
     * finishAffinity closes this activity and those below it with the same affinity, so the splash
     * screen is left alone.
     */
    override fun showFirstRunDialog() {
        SplashScreenActivity.start(this)
        finishAffinity()
    }

    /**
     * Both values must be non-null (!!). When the stored version compares lower than the running
     * one, such as stored "1.2" against "1.3", the presenter is told the current version.
     */
    override fun showMainTabs() {
        val appVersion = SplashScreenActivity.getAppVersionName(this)
        val versionName = sharedPreferencesManager!!.lastVersionSharedInfoPublished!!
        if (StringUtils.compareVersions(versionName, appVersion) < 0) {
            presenter.onTabSelected(appVersion)
        }
    }

    /**
     * Red badge on the calls tab, offset 4dp left and 4dp down.
     */
    fun updateCallsBadge(visible: Boolean) {
        val callsBadge = binding.bottomNavigationView.getOrCreateBadge(R.id.calls_contact)
        callsBadge.backgroundColor = ContextCompat.getColor(this, R.color.red)
        callsBadge.horizontalOffset = UiUtils.dpToPx(this, -4f)
        callsBadge.verticalOffset = UiUtils.dpToPx(this, 4f)
        callsBadge.isVisible = visible
    }

    override fun setNetworkState(isNetworkAvailable: Boolean, isEditState: Boolean) {
        binding.bottomNavigationView.getOrCreateBadge(R.id.more).apply {
            // A visible red badge is not replaced by a green one
            if (!isVisible || backgroundColor != ContextCompat.getColor(this@MainActivity, R.color.red) || !isEditState) {
                backgroundColor = if (isEditState) ContextCompat.getColor(this@MainActivity, R.color.green)
                else ContextCompat.getColor(this@MainActivity, R.color.red)
                horizontalOffset = UiUtils.dpToPx(this@MainActivity, -2f)
                verticalOffset = UiUtils.dpToPx(this@MainActivity, 2f)
                isVisible = isNetworkAvailable
            }
        }
    }

    /**
     * Passes the alert flag as availability with edit state true, so a visible alert shows a green
     * More badge unless a red one is already visible.
     */
    override fun setConnectionState(isActivityAlertVisible: Boolean) {
        moreSettingsFragment.setActivityAlertVisible(isActivityAlertVisible)
        setNetworkState(isActivityAlertVisible, true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleTabIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Timber.d("Restore state")
    }

    override fun onResume() {
        super.onResume()
        presenter.handleMqttConnection()
        window.setWindowAnimations(R.style.NoAnimTheme)
        // The extra exists only after recreation; removing it makes the flag apply on the first
        // resume alone.
        if (intent.hasExtra("activityStreamBadge")) {
            val isActivityAlertVisible = intent.getBooleanExtra(
                "activityStreamBadge",
                false
            )
            intent.removeExtra("activityStreamBadge")
            setConnectionState(isActivityAlertVisible)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // Both flags are read from the More fragment at save time; onCreate reads them back.
            putBoolean("nightModeChangedFromSettings", moreSettingsFragment.hasNightModeChanged())
            putBoolean("activityStreamBadge", shouldShowActivityStreamBadge())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop of this activity, so returnedFromBackground stays true only until the
        // next activity stop.
        returnedFromBackground = false
    }

    override fun onDetachedFromWindow() {
        connectivityBannerController?.disposeSubscription()
        super.onDetachedFromWindow()
    }

    /**
     * Fires on the process-level stop; notifications are enabled while no activity of the app is
     * started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        movedToBackground = true
        presenter.setNotificationsEnabled(true)
    }

    /**
     * Only counts as a return when a background move came first; notifications are then turned off
     * again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        if (movedToBackground) {
            returnedFromBackground = true
        }
        movedToBackground = false
        presenter.setNotificationsEnabled(false)
    }

    // Resumes the scanner when the back stack returns to it
    private fun resumeScanQr(activity: MainActivity) {
        (activity.supportFragmentManager.findFragmentById(R.id.containerLay) as? ScanQRFragment)?.let {
            // A count of zero means the stack has unwound to the container itself; its onResume is
            // called directly because popping does not resume it.
            if (activity.supportFragmentManager.backStackEntryCount == 0) it.onResume()
        }
    }

    /**
     * Saved into the bundle; it depends on moreSettingsFragment, so it creates a detached instance
     * if the tab is not added yet.
     */
    fun shouldShowActivityStreamBadge() = moreSettingsFragment.isActivityAlertVisible()

    private fun selectMoreTab() {
        binding.bottomNavigationView.selectedItemId = R.id.more
    }

    override fun hideTopbarNotification() {
        // Selecting the item runs the tab listener as if the user tapped it.
        binding.bottomNavigationView.selectedItemId = R.id.calls_contact
    }

    override fun restartApp() {
        // Selecting the item switches to the TemiStatus tab through the tab listener.
        binding.bottomNavigationView.selectedItemId = R.id.temi_status
    }

    /**
     * Overlays close first, chat before the organization list. Otherwise an open search in the
     * visible TemiStatus tab is closed, and only when none is open does default back handling run.
     */
    override fun onBackPressed() {
        when {
            chatFragment.isAdded && !chatFragment.isHidden -> showFragmentWithBottomNav(chatFragment)
            supportFragmentManager.findFragmentByTag("OrganizationList")
                ?.let { it.isAdded && !it.isHidden } == true -> {
                showFragmentWithBottomNav(
                    supportFragmentManager.findFragmentByTag("OrganizationList")!!
                )
            }
            else -> {
                val statusFragment = supportFragmentManager.findFragmentByTag("TemiStatus")
                if (statusFragment == null || !statusFragment.isVisible ||
                    !(statusFragment as TemiStatusFragment).closeSearchIfOpen()
                ) {
                    super.onBackPressed()
                }
            }
        }
    }
}
