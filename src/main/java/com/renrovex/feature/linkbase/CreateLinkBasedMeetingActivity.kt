/*
 * Hosts the flow for creating a link-based meeting for one robot: onCreate reads the robot id,
 * region and host flag from the intent, adds the main form fragment and seeds the shared
 * linkBasedModel. The child fragments edit linkBasedModel, and save() checks it, shows
 * LinkCreatedDialogFragment in its loading state and passes the model to the presenter. The
 * presenter answers through the View overrides, which find fragments by tag and forward locations,
 * robot name, link details or errors to them. The dialog's status string is saved with the
 * instance state and replayed on restore.
 */
package com.renrovex.feature.linkbase

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.ConnectivityBanner
import com.renrovex.common.ui.ConnectivityBannerController
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.activity.BaseMvpActivity
import com.renrovex.data.robots.model.db.LocationInfoModel
import com.renrovex.data.telepresence.model.CreateLinkBaseModel

import timber.log.Timber

class CreateLinkBasedMeetingActivity : BaseMvpActivity<CreateLinkActivityContract.View, CreateLinkActivityContract.Presenter>(),
        CreateLinkActivityContract.View,
        TopbarView.BackClickListener {

    companion object {
        /**
         * Puts the three values into the extras under the keys that onCreate reads back.
         */
        fun start(context: Context, robotId: String, orgRegion: String, hostSupport: Boolean) {
            val starter = Intent(context, CreateLinkBasedMeetingActivity::class.java)
                .putExtra("robotId", robotId)
                .putExtra("orgRegion", orgRegion)
                .putExtra("hostSupport", hostSupport)
            context.startActivity(starter)
        }
    }

    private var robotId: String? = null
    private var connectivityController: ConnectivityBannerController? = null
    /**
     * Set only by setLoadingIndicator; nothing else in this class reads it.
     */
    var saveEnabled: Boolean = false
        private set

    /**
     * Stays "global" when the extra is missing, and is passed to the dialog when link details are
     * shown.
     */
    private var orgRegion = "global"

    /**
     * Shared with the child fragments, which read and replace its value. It holds a model only
     * after onCreate has set one.
     */
    val linkBasedModel: MutableLiveData<CreateLinkBaseModel> by lazy {
        MutableLiveData<CreateLinkBaseModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so robotId is already set when the main fragment
        // is decided on below.
        intent.extras?.also {
            if (intent.hasExtra("robotId")) {
                robotId = intent.extras!!.getString("robotId")
            }
            if (intent.hasExtra("orgRegion")) {
                orgRegion = intent.extras!!.getString("orgRegion", "global")
            }
        }

        val hostUsageCountSupport = intent.extras?.getBoolean("hostSupport", false) ?: false

        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_link_based_meeting_activity)

        RemoteamyApplication.getUserComponent(this).createLinkBasedMeetingActivityComponent.inject(this)

        findViewById<TopbarView>(R.id.topbarView).setTitle(StringUtils.capitalizeWords(getString(R.string.schedule_temi_meeting)))

        // The main form fragment is added only when a robot id was passed. Without one, the
        // container stays empty and onBackPressed simply leaves.
        if (getUserNameInput() != null) {
            val startFragment = CreateLinkMainFragment.newInstance(hostUsageCountSupport)
            supportFragmentManager.beginTransaction()
                .replace(R.id.containerLay, startFragment, "CreateLinkMainFragment")
                .commit()
        }

        // Seeds the model on every onCreate, including re-creation, so an earlier draft is not
        // carried over; the hosted flag comes from the intent.
        linkBasedModel.value = CreateLinkBaseModel(hostedMeeting = hostUsageCountSupport)

        findViewById<TopbarView>(R.id.topbarView).setOptionClickListener(object : TopbarView.OptionClickListener {
            override fun onOptionClicked() {
                save()
            }
        })
    }

    /**
     * Shows one of two toasts depending on the flag, then closes the activity in either case.
     */
    override fun setCreateButtonEnabled(enabled: Boolean) {
        if (enabled) {
            Toast.makeText(
                this,
                R.string.create_link_toast_deleted,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                this,
                R.string.create_link_toast_delete_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Hides the keyboard when a touch ends while any view has focus. The event is still
        // dispatched normally afterwards.
        if (ev?.action == MotionEvent.ACTION_UP) {
            if (currentFocus != null) {
                UiUtils.hideKeyboard(this)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Turns the top-bar option into Save and handles back clicks here. The robot-name fragment is
     * added only if none is already present or it is neither added nor in the layout. Otherwise
     * the existing fragment is updated, so repeated calls do not stack fragments.
     */
    override fun showLinkUrl(robotName: String) {
        val topbarView = findViewById<TopbarView>(R.id.topbarView)
        topbarView.setOptionText(R.string.save)
        topbarView.setBackClickListener(this)
        val topBarFragment =
            supportFragmentManager.findFragmentByTag("CreateLinkTopBarFragment")
        if (topBarFragment == null || !(topBarFragment.isAdded || topBarFragment.isInLayout)) {
            val showLinkUrlFrag: Fragment = CreateLinkTopBarFragment.newInstance(robotName)
            supportFragmentManager.beginTransaction()
                .replace(R.id.titleExtraFrame, showLinkUrlFrag, "CreateLinkTopBarFragment")
                .commit()
        } else {
            (topBarFragment as? CreateLinkTopBarFragment)?.setRobotName(robotName)
        }
    }

    /**
     * Does nothing if the dialog is not showing under its tag.
     */
    override fun showLocationError() {
        (supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as? LinkCreatedDialogFragment)?.showFailedState()
    }

    override fun showLocations(locations: List<LocationInfoModel>) {

        Timber.d("setRobotLocations ${locations.size}")

        // Locations are dropped when the main fragment does not exist yet.
        when (val fragment = supportFragmentManager.findFragmentByTag("CreateLinkMainFragment")) {
            null -> Unit

            else -> {
                with(fragment as CreateLinkMainFragment) {
                    setLocations(locations)
                }
            }
        }
    }

    /**
     * Forwards the details to the open dialog together with orgRegion. Nothing happens if the
     * dialog is absent.
     */
    override fun showMeetingDetails(
        linkId: String,
        documentId: String,
        meetingTopic: String,
        robotName: String,
        passcode: String
    ) {
        (supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as? LinkCreatedDialogFragment)?.showCreatedLink(
            linkId,
            orgRegion,
            documentId,
            robotName,
            meetingTopic,
            passcode,
            null
        )
    }

    /**
     * Checks run in order: a blank topic is reported first, and the passcode check is reached only
     * when the topic is present. Either failure turns the matching label red and returns without
     * calling the presenter.
     */
    fun save() {

        Timber.d("Save")

        // A model that returns false from isValid always stops here, even when neither check below
        // matches the cause.
        if (linkBasedModel.value?.isValid() == false) {

            if (linkBasedModel.value!!.topic.isNullOrBlank()) {
                findViewById<TextView>(R.id.textTopic)?.setTextColor(
                    ResourcesCompat.getColor(
                    resources,
                    R.color.red,
                    null
                ))

                // scrollToDescendant exists from API 29 (Q) onward, so older devices only get the
                // red label.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val target = findViewById<View?>(R.id.textTopic)
                    val scrollView = findViewById<ScrollView?>(R.id.scrollView)
                    scrollView?.scrollToDescendant(target);
                }
                return
            } else if (linkBasedModel.value!!.security.enablePasscode && linkBasedModel.value!!.security.passcode.isEmpty()) {
                findViewById<TextView>(R.id.textSecurity)?.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.red,
                        null
                    ))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val target = findViewById<View?>(R.id.edittextPasscode)
                    val scrollView = findViewById<ScrollView?>(R.id.scrollView)
                    scrollView?.scrollToDescendant(target);
                }
            }
            return
        }

        // Reuses a dialog that is already attached and switches it to loading. Otherwise it shows
        // a fresh non-cancelable one under the tag that the other methods look up.
        with(supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as? LinkCreatedDialogFragment) {

            if (this != null && this.isAdded) {

                val dialog = this
                dialog.setCancelable(false)
                dialog.showLoading()
            } else {

                val dialog = LinkCreatedDialogFragment.newEmptyInstance()
                dialog.setCancelable(false)
                dialog.show(supportFragmentManager, "LinkCreatedDialogFragment")
            }
        }

        presenter.onLinkBaseCreated(linkBasedModel.value!!)
    }

    fun setSaveVisible(visible: Boolean) {
        findViewById<TopbarView>(R.id.topbarView)?.setOptionTextVisibility(
            if (visible) View.VISIBLE else View.GONE
        )
    }

    /**
     * Forwards to the top-bar fragment only when it is attached or in the layout; the call is
     * ignored otherwise.
     */
    fun setSearchListener(enabled: Boolean, listener: ((String) -> Unit)? = null) {
        (supportFragmentManager.findFragmentByTag("CreateLinkTopBarFragment")?.takeIf {
            it.isAdded || it.isInLayout
        } as? CreateLinkTopBarFragment)?.setSearchBar(enabled, listener)
    }

    override fun createPresenter(): CreateLinkActivityContract.Presenter {
        return RemoteamyApplication.getUserComponent(this).createLinkBasedMeetingActivityComponent.getPresenter()
    }

    override fun getUserNameInput(): String? {
        return robotId
    }

    /**
     * Stores the flag in saveEnabled and passes it to the main fragment's host visibility, but
     * only while that fragment is added.
     */
    override fun setLoadingIndicator(loading: Boolean) {
        saveEnabled = loading
        supportFragmentManager.findFragmentByTag("CreateLinkMainFragment")?.takeIf { it.isAdded }?.apply {
            (this as CreateLinkMainFragment).updateHostVisibility(loading)
        }
    }

    /**
     * While the form is showing, back opens the cancelable "unsaved" dialog instead of leaving.
     * The activity finishes through back only once the form is gone.
     */
    override fun onBackPressed() {
        with(supportFragmentManager.findFragmentByTag("CreateLinkMainFragment")) {
            if (this != null && this.isAdded) {
                val dialog = LinkCreatedDialogFragment.newUnsavedInstance()
                dialog.setCancelable(true)
                dialog.show(supportFragmentManager, "LinkCreatedDialogFragment")
            } else {
                super.onBackPressed()
            }
        }
    }

    fun deleteLink(linkId: String) {
        presenter.setUserName(linkId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ConnectivityBanner>(R.id.connectivityBanner)?.let { banner ->
            connectivityController = ConnectivityBannerController.create(banner).apply {
                resubscribeAll()
            }
        }
    }

    override fun onDetachedFromWindow() {
        connectivityController?.disposeSubscription()
        super.onDetachedFromWindow()
    }

    /**
     * The status is stored only when it is not blank, so onRestoreInstanceState finds no key and
     * returns early in that case.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val linkCreatedDialogFragment = supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as? LinkCreatedDialogFragment
        linkCreatedDialogFragment?.getStatus()?.takeIf { it.isNotBlank() }?.also { status ->
            outState.putString("dialog", status)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Brings the link dialog back to the state saved in onSaveInstanceState
        val status = savedInstanceState.getString("dialog") ?: return
        val dialog = (supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as? LinkCreatedDialogFragment) ?: return
        // Each saved status maps to one call. "success" goes back through the presenter rather
        // than to the dialog, and unknown values are ignored.
        when (status) {
            "loading" -> dialog.showLoading()
            "success" -> presenter.onCreateLinkClick()
            "failed" -> dialog.showFailedState()
            "unsaved" -> dialog.showUnsavedState()
            else -> Unit
        }
    }
}
