/*
 * Hosts a button that binds a Tencent account and then all robots off the main thread, then moves
 * on according to the entry point passed in the arguments. Injection happens in onCreate, the
 * entry point is read in onViewCreated, and pending work is disposed when the view goes away.
 */
package com.renrovex.feature.accountbinding.tencent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.feature.accountbinding.AccountBindingActivity
import com.renrovex.feature.activation.ActivationActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class ConnectToTencentFragment : Fragment() {
    /**
     * Set from the "entry" argument in onViewCreated, so it is unset before that.
     */
    internal lateinit var entryPoint: ActivationActivity.EntryPoint
    @Inject
    lateinit var dmsdkManager: DmsdkManager
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteamyApplication.getUserComponent(requireContext()).connectToTencentComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.connect_to_tencent_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must hold an entry point under "entry", as newInstance stores it, or this cast
        // throws.
        entryPoint = requireArguments().getSerializable("entry") as ActivationActivity.EntryPoint

        view.findViewById<View>(R.id.wechatBtn).setOnClickListener {
            // Each click starts a new chain, and defer builds the robot binding only after the
            // account binding completes. On success, SIDE_MENU expects an AccountBindingActivity
            // host and any other entry point expects an ActivationActivity, so the cast fails
            // under another host.
            disposables.add(dmsdkManager
                .bindTencentAccount(requireActivity())
                .andThen(Completable.defer { dmsdkManager.bindAllRobots() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // successful binding, entry point determines which activity to go next
                    if (entryPoint == ActivationActivity.EntryPoint.SIDE_MENU) {
                        (activity as AccountBindingActivity).showBindingSuccessFragment()
                    } else {
                        (activity as ActivationActivity).onTencentAccountBound()
                    }

                    Timber.d("bind wechat account and all robots success")
                }, {
                    // Failures are only logged and the screen stays as it is.
                    Timber.e(it.localizedMessage)
                }))
        }
    }

    override fun onDestroyView() {
        // clear disposes a pending binding so its callbacks don't act on a destroyed view, yet
        // leaves the container reusable if the view is recreated.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(activationType: ActivationActivity.EntryPoint) = ConnectToTencentFragment().apply {
            arguments = bundleOf("entry" to activationType)
        }
    }
}
