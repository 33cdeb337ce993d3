/*
 * Settings screen fragment that shows the user's profile and links to tutorials, the store,
 * support, about, sharing, activity, organizations and account deletion, along with a theme picker
 * and a switch backed by the presenter. onCreate fetches the preferences and location managers,
 * onCreateView creates the view binding, and onViewCreated wires listeners that depend on both;
 * onDestroyView clears the binding. onResume refreshes the profile and the push-notification row,
 * so changes made in other screens or in system settings appear when the user returns. The
 * presenter pushes state back through the contract's View methods, which update the unread badge,
 * the edit-account alert, the organization row and the delete-account row.
 */
package com.renrovex.feature.moresettings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.startActivity
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.UserLocationManager
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.databinding.DialogPushNotificationsBinding
import com.renrovex.databinding.MoreSettingsFragmentBinding
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.accountbinding.AccountBindingActivity
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activitystream.ActivityStreamFragment
import com.renrovex.feature.gallery.GalleryActivity
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.misc.AboutActivity
import com.renrovex.feature.misc.NotificationsActivity
import com.renrovex.feature.misc.TemiAppStoreActivity
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountFragment
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.feature.tutorial.TutorialActivity
import com.renrovex.feature.tutorial.drive.DriveTutorialActivity
import timber.log.Timber

class MoreSettingsFragment : BaseMvpFragment<MoreSettingsContract.View, MoreSettingsContract.Presenter>(), MoreSettingsContract.View {

    /**
     * Assigned in onCreate; the many `!!` uses below depend on onCreate having run first.
     */
    var sharedPreferencesManager: SharedPreferencesManager? = null
    lateinit var userLocationManager: UserLocationManager

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment does not hold the view
     * hierarchy after its view is destroyed.
     */
    private var _binding: MoreSettingsFragmentBinding? = null

    /**
     * Throws if read outside the view's lifetime; delayed work should use _binding instead, as
     * scheduleScrollToTop does.
     */
    val binding: MoreSettingsFragmentBinding
        get() = _binding!!

    private var nightModeChanged = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = MoreSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Re-reads the profile and notification state on every resume, so edits made in
     * AccountEditActivity or in system settings show up on return.
     */
    public override fun onResume() {
        super.onResume()
        updateUserProfile()
        updatePushNotificationSection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editBtn.setOnClickListener {
            AccountEditActivity.launch(requireActivity(), "", ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION)
        }
        binding.gettingStartedLay.setOnClickListener { TutorialActivity.start(requireContext()) }
        binding.howToDriveLay.setOnClickListener { DriveTutorialActivity.start(requireContext()) }
        binding.temiAppStoreLay.setOnClickListener { TemiAppStoreActivity.start(requireContext()) }
        // The extra "other" section is only revealed for phones with a China prefix; otherwise it
        // keeps its layout default.
        if (TelephonyUtils.hasChinaPrefix(sharedPreferencesManager?.userPhone)) {
            binding.otherLay.visibility = View.VISIBLE
        }
        binding.accountBindingLay.setOnClickListener { AccountBindingActivity.start(requireContext()) }
        if (TelephonyUtils.hasChinaPrefix(sharedPreferencesManager?.userPhone)) {
            binding.accountBindingLay.visibility = View.VISIBLE
        }
        binding.accountBindingLay.setOnClickListener { AccountBindingActivity.start(requireContext()) }
        // Assumes the host activity is MainActivity; any other host makes this cast throw when the
        // row is tapped.
        binding.supportLay.setOnClickListener { (activity as MainActivity).showChatScreen() }
        binding.darkModeLay.setOnClickListener { showThemeDialog() }
        binding.aboutLay.setOnClickListener { AboutActivity.start(requireContext()) }
        binding.shareTemiAppLay.setOnClickListener { shareInviteText() }
        // Adds the stream on top of the whole window under android.R.id.content and puts it on the
        // back stack, so Back removes it; if fragmentManager is null, the tap does nothing.
        binding.activityLay.setOnClickListener {
            fragmentManager?.beginTransaction()
                ?.add(android.R.id.content, ActivityStreamFragment.newInstance(), "ActivityStream")
                ?.addToBackStack(null)
                ?.commit()
        }
        // The listener is attached before the initial state is set, so assigning isChecked below
        // also calls setNotificationEnabled when the stored value differs from the layout default.
        binding.firewallSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setNotificationEnabled(isChecked)
        }
        binding.firewallSwitch.isChecked = presenter.isNotificationEnabled()
        // The alert icon is shown while the email is unverified.
        UiUtils.setVisible(!sharedPreferencesManager!!.isEmailVerified, binding.editAccountAlertImg)
        // Long press derives the telepresence area code from the country code of the user's phone
        binding.firewallModeLay.setOnLongClickListener {
            sharedPreferencesManager?.userPhone?.let { phone -> Timber.d("Phone $phone")
                val phoneNumberUtil = PhoneNumberUtil.getInstance()
                try {
                    // The stored number is parsed with a "+" prefix and no default region, so the
                    // country code must be part of the stored digits. For example, "8613…" gives
                    // country code 86, which maps to 1.
                    val phoneNumber = phoneNumberUtil.parse("+$phone", "")
                    val code = phoneNumber.countryCode
                    Timber.d("Code $code")
                    val result = when (code) {
                        86 -> 1
                        81 -> 16
                        else -> -1
                    }
                    Toast.makeText(activity, "AreaCode $result", Toast.LENGTH_SHORT).show()
                    TelepresenceService.state = result
                }
                catch (e: NumberParseException) {
                    Timber.d(e, "Failed to parse")
                }
            }
            // Returning true consumes the long press even when there is no phone or parsing fails.
            return@setOnLongClickListener true
        }
        binding.organizationLay.setOnClickListener {
            (activity as MainActivity).showOrganizationList()
        }
        binding.deleteMyAccountLay.setOnClickListener {
            fragmentManager?.beginTransaction()
                ?.add(android.R.id.content, DeleteAccountFragment.newInstance(), "DeleteAccountFragment")
                ?.addToBackStack(null)
                ?.commit()
        }
        updatePushNotificationSection()
    }

    /**
     * Called from onResume, so it must run only while the binding exists.
     */
    fun updateUserProfile() {
        binding.userNameTxt.text = sharedPreferencesManager!!.userName
        UiUtils.loadAvatar(requireContext(), sharedPreferencesManager!!.userPicLocalPath, StringUtils.getInitialLetters(sharedPreferencesManager!!.userName), binding.avatarTxt, binding.avatarImg, true)
        // The gallery prefers the remote picture URL and falls back to the local path when the URL
        // is null.
        val userPicUrl = if (sharedPreferencesManager!!.userPicUrl != null) {
            sharedPreferencesManager!!.userPicUrl
        } else {
            sharedPreferencesManager!!.userPicLocalPath
        }
        binding.avatarImg.setOnClickListener {
            // The click only opens the gallery while the image view is visible.
            if (binding.avatarImg.visibility == View.VISIBLE) {
                GalleryActivity.start(requireActivity(), Uri.parse(userPicUrl))
            }
        }
    }

    /**
     * The dialog's local `binding` shadows the fragment's binding inside this method.
     */
    fun showPushNotificationDialog() {
        val binding: DialogPushNotificationsBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_push_notifications, null, false)
        binding.pageIndicatorText.visibility = View.GONE
        binding.checkbox.visibility = View.GONE
        binding.pageIndicatorText.text = getString(R.string.fraction, 1, 2)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(R.string.allow) { _, _ ->
                PermissionsUtil.openNotificationSettings(requireContext())
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .show()
        // Styling is applied after show(), once the dialog's buttons exist.
        UiUtils.styleDialog(requireContext(), dialog)
    }

    override fun createPresenter(): MoreSettingsPresenter = RemoteamyApplication.getUserComponent(requireContext()).moreSettingsComponent().getPresenter()

    override fun showProgress(status: Boolean) {

    }
    /**
     * Despite its name, this method displays the unread count: it writes the number and shows the
     * alert layout only when the count is above 0.
     */
    override fun showError(unRead: Int) {
        binding.unreadTxt.text = unRead.toString()
        UiUtils.setVisible(unRead > 0, binding.unreadAlertLay)

    }
    fun showThemeDialog() {
        // Before Android Q, only On and Off are offered; from Q onward, a third System choice is
        // added.
        val themeModes = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(getString(R.string.on) as CharSequence, getString(R.string.off) as CharSequence)
        } else {
            arrayOf(
                getString(R.string.on) as CharSequence,
                getString(R.string.off) as CharSequence,
                getString(R.string.system) as CharSequence
            )
        }
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.select_theme)
        builder.setSingleChoiceItems(themeModes, nightModeToIndex(sharedPreferencesManager!!.nightMode)
        ) { _, which ->
            val nightMode = when (which) {
                0 -> AppCompatDelegate.MODE_NIGHT_YES
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                else -> -1
            }
            // The flag is raised only when the pick differs from the stored mode and is never
            // cleared here, so it records that any change happened during this fragment's life.
            if (sharedPreferencesManager!!.nightMode != nightMode) {
                nightModeChanged = true
            }
            sharedPreferencesManager!!.nightMode = nightMode
            // Applying the default night mode can recreate activities, so the preference is saved
            // first.
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
        builder.setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.create().show()
    }

    /**
     * Maps a stored mode to its list position; any unrecognized value selects Off (index 1).
     */
    fun nightModeToIndex(nightMode: Int): Int {
        return when (nightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> 0
            AppCompatDelegate.MODE_NIGHT_NO -> 1
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> 2
            else -> 1
        }
    }

    /**
     * The edit-account alert icon is hidden while loading is true.
     */
    override fun showLoading(status: Boolean) {
        UiUtils.setVisible(!status, binding.editAccountAlertImg)
    }

    /**
     * When enabled is true, the delete-account row is disabled, dimmed to 40% alpha, and shows its
     * error note; when false, it is restored. INVISIBLE keeps the note's space in the layout.
     */
    override fun showNotificationEnabled(enabled: Boolean) {
        binding.apply {
            if (enabled) {
                deleteMyAccountLay.isEnabled = false
                deleteMyAccountText.alpha = .4f
                deleteMyAccountTextArrow.alpha = .4f
                deleteMyAccountTextErrorNotes.visibility = View.VISIBLE
            } else {
                deleteMyAccountLay.isEnabled = true
                deleteMyAccountText.alpha = 1f
                deleteMyAccountTextArrow.alpha = 1f
                deleteMyAccountTextErrorNotes.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only emptiness matters here; selectedOrgId and the list contents are not used.
     */
    override fun showOrganizations(organizations: MutableList<OrgFull>, selectedOrgId: String) {
        if (organizations.isEmpty()) {
            binding.organizationLay.visibility = View.GONE
        } else {
            binding.organizationLay.visibility = View.VISIBLE
        }
    }

    fun shareInviteText() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The invite text is chosen by the location manager's China check rather than by the phone
        // prefix used elsewhere.
        val shareBody = getString(if (userLocationManager.isChina()) R.string.invite_chinese_text else R.string.invite_text)
        val shareSub = getString(R.string.invite_subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        startActivity(shareIntent)
    }

    fun updatePushNotificationSection() {
        // For China-prefix phones, the state and alert icons are hidden and the row only shows an
        // informational dialog; the early return skips the permission checks below.
        if (TelephonyUtils.hasChinaPrefix(sharedPreferencesManager!!.userPhone)) {
            UiUtils.setVisibility(View.GONE, binding.pushNotificationAlertImg, binding.pushNotificationState)
            binding.pushNotificationsLay.setOnClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.enable_notifications_title)
                    .setMessage(R.string.enable_notifications_msg)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
                    .also { UiUtils.styleDialog(requireContext(), it) }
            }
            return
        }
        // True when system notifications are currently off for the app.
        var pushEnabled = !PermissionsUtil.areNotificationsEnabled(requireContext())
        // True only on Q and later when overlay permission is not granted; before Q, the
        // short-circuit always makes it false.
        val overlayEnabled = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(requireContext())).not()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Q, the row appears only when notifications are off, and the arrow is made
            // INVISIBLE so the row keeps its layout width.
            binding.pushNotificationsLay.visibility = if (pushEnabled) View.VISIBLE else View.GONE
            binding.pushNotificationArrow.visibility = View.INVISIBLE
            binding.pushNotificationsLay.setOnClickListener {
                showPushNotificationDialog()
            }
        } else {
            binding.pushNotificationState.visibility = View.GONE
            // From Q onward, the row appears if either notifications are off or overlay permission
            // is missing.
            binding.pushNotificationsLay.visibility = if (pushEnabled || overlayEnabled) View.VISIBLE else View.GONE
            binding.pushNotificationsLay.setOnClickListener {
                requireContext().startActivity(NotificationsActivity::class.java)
            }
        }
    }

    fun isActivityAlertVisible(): Boolean {
        return binding.activityAlertLay.visibility == View.VISIBLE
    }

    /**
     * The managers are fetched here so they are ready before onViewCreated and onResume read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferencesManager = RemoteamyApplication.getAppComponent(requireContext()).sharedPreferencesManager()
        userLocationManager = RemoteamyApplication.getAppComponent(requireContext()).userLocationManager()
    }

    fun hasNightModeChanged() = nightModeChanged

    /**
     * The 200 ms delay lets pending layout finish first; _binding is read safely, so the scroll is
     * skipped if the view was destroyed before the delay runs out.
     */
    fun scheduleScrollToTop() {
        Handler(Looper.getMainLooper()).postDelayed({
            _binding?.scrollView?.smoothScrollTo(0, 0)
        }, 200)
    }

    fun setActivityAlertVisible(visible: Boolean) {
        if (visible) {
            binding.activityAlertLay.visibility = View.VISIBLE
        } else {
            binding.activityAlertLay.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(): MoreSettingsFragment {
            return MoreSettingsFragment()
        }
    }
}
