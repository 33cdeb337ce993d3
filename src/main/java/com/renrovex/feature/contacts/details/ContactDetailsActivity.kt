/*
 * Hosts the contact details screen: the companion starters pack a contact hash and optional
 * call-history arguments into an Intent, and onCreate reads them back and hands them to a
 * ContactDetailsFragment placed in the general layout's container. The top bar hides its option
 * text and sends its back button to the normal back handling.
 */
package com.renrovex.feature.contacts.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

import timber.log.Timber

class ContactDetailsActivity : BaseActivity(), TopbarView.BackClickListener {

    /**
     * Looks the top bar up by id, so it must run after setContentView; before that there is no
     * layout to search.
     */
    fun initViews() {
        findViewById<TopbarView>(R.id.topbarView).setOptionTextVisibility(View.GONE)
        findViewById<TopbarView>(R.id.topbarView).setBackClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.general_activity)
        initViews()
        setBannerState(true)

        // args
        val md5PhoneNumber: String?
        val aggregatedCallsId: String?
        var recentsTimestamp = 0L
        var callStatus = false
        // Each extra is read only when present, and an absent one keeps null, 0L or false, so a
        // plain start leaves the call-history arguments at those defaults.
        if (intent.extras != null) {
            md5PhoneNumber = if (intent.hasExtra("contact_md5_arg")) {
                intent.extras!!.getString("contact_md5_arg")
            } else {
                null
            }
            aggregatedCallsId = if (intent.hasExtra("aggregated_calls_arg")) {
                intent.extras!!.getString("aggregated_calls_arg")
            } else {
                null
            }

            if (intent.hasExtra("recents_timestamp_arg")) {
                recentsTimestamp = intent.extras!!.getLong("recents_timestamp_arg")
            }
            if (intent.hasExtra("call_status_arg")) {
                callStatus = intent.extras!!.getBoolean("call_status_arg")
            }
        } else {
            // With no extras at all the contact hash stays null, and the non-null assertion when
            // building the fragment below throws; both starters always put it.
            md5PhoneNumber = null
            aggregatedCallsId = null
        }

        // Read outside the extras check because getBooleanExtra already returns false when there
        // are no extras.
        val showAllRobots = intent.getBooleanExtra("show_all_robots", false)

        // add/init view
        replaceFragment(
            containerId = R.id.containerLay,
            fragment = ContactDetailsFragment.newInstance(
                md5PhoneNumber!!,
                aggregatedCallsId,
                recentsTimestamp,
                callStatus,
                showAllRobots
            ),
            tag = "ContactDetailsFragment"
        ).commit()
    }

    /**
     * The top bar's back button gives the same result as the system back action.
     */
    override fun onBackClicked() {
        onBackPressed()
    }

    companion object {
        /**
         * Opens the screen for a contact only: showAllRobots defaults to false and no call-history
         * extras are added.
         */
        fun start(
            context: Context,
            md5PhoneNumber: String,
            showAllRobots: Boolean = false
        ) {
            Timber.d("start ContactDetailsActivity, showAllRobots $showAllRobots")
            val intent = Intent(context, ContactDetailsActivity::class.java)
            intent.putExtra("contact_md5_arg", md5PhoneNumber)
            intent.putExtra("show_all_robots", showAllRobots)
            context.startActivity(intent)
        }


        /**
         * pre: showAllRobots always true
         */
        fun startWithAggregatedCalls(
            context: Context,
            md5PhoneNumber: String,
            aggregatedCallsId: String,
            recentsTimestamp: Long,
            callStatus: Boolean
        ) {
            Timber.d("start ContactDetailsActivity, showAllRobots true!!, md5PhoneNumber $md5PhoneNumber")
            val intent = Intent(context, ContactDetailsActivity::class.java)
            intent.putExtra("contact_md5_arg", md5PhoneNumber)
            intent.putExtra("aggregated_calls_arg", aggregatedCallsId)
            intent.putExtra("recents_timestamp_arg", recentsTimestamp)
            intent.putExtra("call_status_arg", callStatus)
            intent.putExtra("show_all_robots", true)
            context.startActivity(intent)
        }

    }
}
