/*
 * Hosts the robot details screen by handing launch extras to a RobotDetailsFragment. start packs a
 * contact hash, aggregated calls text, recents timestamp, call flag and link id into an Intent.
 * onCreate reads them back, using null, 0, false and an empty link id for any that are missing,
 * and places the fragment in containerLay. The top bar's option action asks that fragment about
 * the connection before opening the settings screen for the stored contact hash.
 */
package com.renrovex.feature.robotdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.robotsettings.RobotSettingsActivity

class RobotDetailsActivity: BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionClickListener {

    companion object {
        private const val contactMd5Arg = "contact_md5_arg"
        private const val aggregatedCallsArg = "aggregated_calls_arg"
        private const val recentsTimestampArg = "recents_timestamp_arg"
        private const val callStatusArg = "call_status_arg"
        private const val linkIdArg = "link_id_arg"

        fun start(
            context: Context,
            md5PhoneNumber: String,
            aggregatedCalls: String?,
            recentsTimestamp: Long?,
            callEnabled: Boolean,
            linkID: String?
        ) {
            val intent = Intent(context, RobotDetailsActivity::class.java).apply {
                putExtra(contactMd5Arg, md5PhoneNumber)
                putExtra(aggregatedCallsArg, aggregatedCalls)
                putExtra(recentsTimestampArg, recentsTimestamp)
                putExtra(callStatusArg, callEnabled)
                // A null link id is stored as an empty string.
                putExtra(linkIdArg, linkID ?: "")
            }

            context.startActivity(intent)
        }
    }

    private var contactMd5: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        setBannerState(true)
        setupTopbar()
        var aggregatedCalls: String? = null
        var recentsTimestamp = 0L
        var callEnabled = false
        // Each extra is read only when present, so the defaults declared above survive for any
        // missing key.
        if (intent.extras != null) {
            if (intent.hasExtra(contactMd5Arg)) {
                contactMd5 = intent.extras!!.getString(contactMd5Arg)
            }
            if (intent.hasExtra(aggregatedCallsArg)) {
                aggregatedCalls = intent.extras!!.getString(aggregatedCallsArg)
            }
            if (intent.hasExtra(recentsTimestampArg)) {
                recentsTimestamp = intent.extras!!.getLong(recentsTimestampArg)
            }
            if (intent.hasExtra(callStatusArg)) {
                callEnabled = intent.extras!!.getBoolean(callStatusArg)
            }
        }
        val intentExtras = intent.extras
        // Falls back to an empty link id both when the key is absent and when there are no extras
        // at all.
        val linkID = intentExtras?.getString(linkIdArg, "")
        // The fragment is registered under RobotDetailsFragment.getTag(), which onOptionClicked
        // uses to look it up again.
        replaceFragment(R.id.containerLay, RobotDetailsFragment.newInstance(contactMd5, aggregatedCalls, recentsTimestamp, callEnabled, linkID ?: ""), RobotDetailsFragment.getTag())
            .commit()
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onOptionClicked() {

        // The cast expects the fragment added in onCreate to still be present under its tag;
        // settings open only when its connection check passes.
        if ((findFragment(RobotDetailsFragment.getTag()) as RobotDetailsFragment).checkInternetConnection()) {

            // Requires the contact hash extra, since contactMd5 stays null without it.
            RobotSettingsActivity.Companion.start(this, contactMd5!!)
        }
    }

    private fun setupTopbar() {

        findViewById<TopbarView>(R.id.topbarView).run {

            setBackClickListener(this@RobotDetailsActivity)
            // Only the back listener is registered here, and the option text is hidden.
            setOptionTextVisibility(View.GONE)
        }
    }
}
