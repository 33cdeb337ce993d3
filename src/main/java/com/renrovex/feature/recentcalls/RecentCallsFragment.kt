/*
 * Shows the recent-calls list in a RecyclerView and passes user actions to an MVP presenter, which
 * calls back into the View methods to show the calls, the empty state or an error. The fragment
 * expects its parent to be a CallsContactFragment: it listens to the parent's delete-all,
 * delete-selected and select-one click streams, and it sends selection counts back through
 * updateSelectionBar. The adapter is created in onViewCreated, so presenter callbacks and parent
 * events that use adapter!! need the view to exist first. All Rx subscriptions go into one
 * CompositeDisposable, which is disposed in onDetach.
 */
package com.renrovex.feature.recentcalls

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.databinding.RecentCallsFragmentBinding
import com.renrovex.feature.callscontact.CallsContactFragment
import com.renrovex.feature.contacts.details.ContactDetailsActivity
import com.renrovex.feature.robotdetails.RobotDetailsActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class RecentCallsFragment : BaseMvpFragment<RecentCallsContract.View, RecentCallsContract.Presenter>(), RecentCallsContract.View, RecentCallsAdapter.Listener {

    companion object {
        fun newInstance() = RecentCallsFragment()
        const val spanCount = 8
        val className: String = RecentCallsFragment::class.java.name
    }

    private val disposables = CompositeDisposable()
    private var adapter: RecentCallsAdapter? = null
    private var _binding: RecentCallsFragmentBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    val itemCount get() = adapter?.itemCount
    /**
     * Throws if called before onViewCreated has created the adapter.
     */
    val selectedCount get() = adapter?.selectedCalls!!.size
    fun clearAdapterItems() = adapter!!.clearSelection()


    override fun createPresenter() = RemoteamyApplication.getUserComponent(requireContext()).recentCallsComponent.presenter


    /**
     * Subscribes to the delete and select events of the parent fragment
     */
    fun subscribeToSelectDeleteEvents() {
        // Returns early only when there is no parent; any other parent type makes the casts below
        // throw.
        if (parentFragment == null) return

        val deleteOneOb = (parentFragment as CallsContactFragment).deleteAllClicks()
        val cancelOneOb = (parentFragment as CallsContactFragment).deleteSelectedClicks()
        val selectOneOb = (parentFragment as CallsContactFragment).selectOneClicks()

        // Each stream is observed on the main thread because its handler shows a dialog or touches
        // the adapter; delete-selected hands the presenter a snapshot list of the adapter's
        // current selection values.
        disposables.addAll(
                deleteOneOb.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            showClearAllDialog()
                        }, { Timber.e(it) }),
                cancelOneOb.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ presenter.deleteRecentCall(adapter!!.selectedCalls.values.toList()) }, { Timber.e(it) }),
                selectOneOb.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            adapter!!.selectFirstItem()
                        }, { Timber.e(it) })
        )
    }

    fun showClearAllDialog() {
        // Only the positive button asks the presenter to delete; the negative button just
        // dismisses.
        val dialog = AlertDialog.Builder(requireContext()).setMessage(R.string.clear_entire_call_log).setPositiveButton(R.string.ok) {
            _: DialogInterface, _: Int -> presenter.deleteAllRecentCall()
        }.setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int-> }.show()
        // Styling is applied to the dialog that show() has already displayed.
        UiUtils.styleDialog(requireContext(), dialog)
    }


    override fun showEmptyState() {
        binding.emptyMessageTxt.visibility = View.VISIBLE
        // The list is emptied and the parent bar gets a count of 0 with false, unlike the true
        // passed by the other callers.
        adapter!!.setItems(mutableListOf())
        (parentFragment as CallsContactFragment).updateSelectionBar(0, false) //update selection bar in the parent fragment
    }

    override fun showRecentCalls(recentCalls: List<AggregatedRecentCallModel>) {
        binding.emptyMessageTxt.visibility = View.GONE
        // The selection count is read after setItems, so the parent bar reflects the adapter's
        // state once the new list is in place.
        adapter!!.setItems(recentCalls)
        (parentFragment as CallsContactFragment).updateSelectionBar(adapter!!.selectedCalls.size, true) //update selection bar in the parent fragment
    }

    override fun showRecentCallsError() {
        showNotificationDialog(null, R.string.recent_calls_details_error)
    }

    /**
     * The parent bar is refreshed on every selection change, using the size of the selected list.
     */
    override fun onSelectionChanged(selected: List<AggregatedRecentCallModel>) = (parentFragment as CallsContactFragment).updateSelectionBar(selected.size, true)

    override fun onContactClick(aggregatedRecentCallModel: AggregatedRecentCallModel) {
        ContactDetailsActivity.startWithAggregatedCalls(requireContext(), aggregatedRecentCallModel.md5PhoneNumber, aggregatedRecentCallModel.id, aggregatedRecentCallModel.timestamp, aggregatedRecentCallModel.callStatus)
    }

    override fun onCallClick(aggregatedRecentCallModel: AggregatedRecentCallModel) {
        disposables.add(
                RxPermissions(this@RecentCallsFragment).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE).subscribe {
                    // RxPermissions emits true only when all three permissions are granted, and
                    // the connectivity check must also pass with the presenter's enabled flag
                    // before a call starts.
                    if (it && checkConnectivityForCall(presenter.isEnabled())) {
                        presenter.startCallFromRecent(aggregatedRecentCallModel)
                    }
                }
        )
    }

    override fun onItemClick(aggregatedRecentCallModel: AggregatedRecentCallModel) {
        // Robot details open only if canCall emits true; a false result is filtered out
        // and nothing happens.
        presenter.canCall(aggregatedRecentCallModel).filter { it }.subscribe({
            RobotDetailsActivity.start(requireContext(), aggregatedRecentCallModel.md5PhoneNumber,
                    aggregatedRecentCallModel.id, aggregatedRecentCallModel.timestamp, aggregatedRecentCallModel.callStatus,
                    aggregatedRecentCallModel.linkId)

        }, { Timber.e(it) }).addTo(disposables)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing to the parent's events is posted to the main looper with a 1000 ms delay
        // rather than run at once, so parent clicks in the first second after onCreate go
        // unhandled.
        Handler(Looper.getMainLooper()).postDelayed({subscribeToSelectDeleteEvents()}, 1000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecentCallsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding with the view; any later use of binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireActivity()
        val clientId = presenter.clientId
        val selfName = presenter.deviceName
        // The fragment is passed as the listener, so adapter clicks and selection changes come
        // back through onSelectionChanged, onContactClick, onCallClick and onItemClick.
        adapter = RecentCallsAdapter(this, context, clientId, selfName)
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views before they go to the recycled pool.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    }

    override fun onDetach() {
        // dispose(), not clear(), is used, so any disposable added to the container afterwards is
        // disposed at once rather than kept.
        disposables.dispose()
        super.onDetach()
    }

}
