/*
 * Shows a contact's details as a list and starts a telepresence call to a robot from it.
 * newInstance packs the contact key and recents data into the arguments Bundle; onViewCreated
 * reads them back and hands them to the presenter, which pushes rows into the shared adapter
 * through showItems. onRobotConnect first needs the permission and connectivity gate in
 * canMakeCallObs to emit true, then builds a meeting URI and launches CallActivity. Each call
 * subscription is kept in disposables, which onDetach disposes.
 */
package com.renrovex.feature.contacts.details

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.manager.SharedPreferencesManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class ContactDetailsFragment : BaseMvpFragment<ContactDetailsContract.View, ContactDetailsContract.Presenter>(),
    ContactDetailsContract.View, ContactDetailsAdapter.ContactClickListener {
    /**
     * lateinit and set by inject() inside createPresenter, so reading it before that runs throws.
     */
    @Inject
    lateinit var telephonyUtils: TelephonyUtils
    @Inject
    lateinit var sharedPrefs: SharedPreferencesManager
    /**
     * Lazy, so showItems and setupRecyclerView share one adapter instance, whichever runs first.
     */
    private val contactDetailsAdapter by lazy {
        ContactDetailsAdapter(
            this
        )
    }
    private val disposables = CompositeDisposable()

    /**
     * Requests the three permissions, then combines the grant result with
     * checkConnectivityForCall. Any false is filtered out, so subscribers get only true and see
     * nothing when the call is refused.
     */
    fun canMakeCallObs(): Observable<Boolean> =  RxPermissions(this@ContactDetailsFragment)
        .request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
        )
        .flatMap {
            Observable.just(
                it && checkConnectivityForCall(presenter.isCallable())
            )
        }
        .filter {
            it
        }

    companion object {
        private const val ARG_CONTACT_MD5 = "contact_md5_arg"
        private const val ARG_AGGREGATED_CALLS = "aggregated_calls_arg"
        private const val ARG_RECENTS_TIMESTAMP = "recents_timestamp_arg"
        private const val ARG_CALL_STATUS = "call_status_arg"
        private const val ARG_SHOW_ALL_ROBOTS = "show_all_robots"

        fun newInstance(
            md5Phone: String,
            aggregatedCalls: String?,
            recentsTimestamp: Long,
            callStatus: Boolean,
            showAllRobots: Boolean
        ) = ContactDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONTACT_MD5, md5Phone)
                putString(ARG_AGGREGATED_CALLS, aggregatedCalls)
                putLong(ARG_RECENTS_TIMESTAMP, recentsTimestamp)
                putBoolean(ARG_CALL_STATUS, callStatus)
                putBoolean(ARG_SHOW_ALL_ROBOTS, showAllRobots)
            }
        }
    }

    /**
     * apply runs inject() on this fragment before the component's presenter is returned, so the
     * injected fields are ready once the presenter exists.
     */
    override fun createPresenter(): ContactDetailsContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext()).contactDetailsComponent.apply {
            inject(this@ContactDetailsFragment)
        }.presenter
    }

    override fun showItems(list: List<RecyclerViewItem>) {
        contactDetailsAdapter.setItems(list)
    }

    override fun getLayoutResId(): Int {
        return R.layout.contact_details_fragment
    }

    /**
     * Reuses the show-all-robots argument and falls back to false when it is absent.
     */
    override fun isRefreshing(): Boolean =
        requireArguments().getBoolean(ARG_SHOW_ALL_ROBOTS, false)

    private fun setupRecyclerView() {
        // view is null until onCreateView has run, so this works only when called from
        // onViewCreated or later.
        view?.findViewById<RecyclerView>(R.id.contact_detail_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contactDetailsAdapter
        }
    }

    override fun onRobotConnect(robotId: String, robotName: String, status: ActivityStatus?) {
        disposables.add(
            canMakeCallObs().subscribe({
                // Blank values fall through. For example, linkId "" and hostId "" give
                // sharedPrefs.clientId, and linkId "L1" gives "L1" whatever the host id is.
                var clientId = status?.activity?.telepresence?.extra?.hostId ?: ""
                val calledNumber = status?.activity?.telepresence?.extra?.linkId ?: ""
                // Prefer the link id, then the host id, then our own client id
                clientId = if (calledNumber.isNotBlank()) calledNumber else if (clientId.isBlank()) {
                    sharedPrefs.clientId
                } else {
                    clientId
                }
                // Ids in these formats get the "private/" prefix
                if (clientId.matches("[0-9a-f]{32}$".toRegex()) || clientId.matches("[0-9a-f]{24}@.*$".toRegex())) {
                    clientId = "private/$clientId"
                }

                requireActivity().startActivity(Intent(context, com.renrovex.feature.telepresence.CallActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    // Only the organisation region "chn" picks the first host. The id is the last
                    // path segment.
                    val uri = if (presenter.orgRegion == "chn") {
                        Uri.parse("${ServerHosts.chinaMeetingsUrl}$clientId")
                    } else {
                        Uri.parse("${ServerHosts.globalMeetingsUrl}$clientId")
                    }
                    Timber.d("URI $uri")
                    data = uri
                    putExtra("robotId", robotId)
                    putExtra("robotName", robotName)
                    putExtra("orgId", sharedPrefs.getSelectedOrgId())
                })
            }, {
                Timber.e(it)
            })
        )
    }

    override fun onDetach() {
        // After dispose(), any later add() disposes the new subscription at once, so a callback
        // arriving after detach cannot start a call.
        disposables.dispose()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always stores a non-null md5Phone. A fragment built without it throws here.
        val contactMd5 = requireArguments().getString(ARG_CONTACT_MD5)!!
        val aggregatedCalls = requireArguments().getString(ARG_AGGREGATED_CALLS)

        setupRecyclerView()
        // A null aggregatedCalls argument means a plain lookup by key. Otherwise the contact is
        // saved with the timestamp and status, which default to 0 and false if missing.
        if (null == aggregatedCalls) {
            presenter.onNumberSelected(contactMd5)
        } else {
            presenter.saveContact(
                contactMd5,
                aggregatedCalls,
                requireArguments().getLong(ARG_RECENTS_TIMESTAMP),
                requireArguments().getBoolean(ARG_CALL_STATUS)
            )
        }
    }
}
