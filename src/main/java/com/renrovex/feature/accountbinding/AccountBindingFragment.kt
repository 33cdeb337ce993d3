/*
 * Shows whether a Tencent account is linked and lets the user connect, unlink or open the
 * smart-home web page. The presenter drives it through updateAccountState and
 * showAuthExpiredState. Connect clicks ask the hosting AccountBindingActivity to switch to the
 * connect screen, and an unlink asks the presenter to unbind only after a confirmation dialog. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.renrovex.feature.accountbinding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.databinding.AccountBindingFragmentBinding
import com.renrovex.feature.accountbinding.tencent.DmsdkWebActivity
import javax.inject.Inject

class AccountBindingFragment : BaseMvpFragment<AccountBindingContract.View, AccountBindingContract.Presenter>(),
        AccountBindingContract.View {

    companion object {
        val TAG: String = AccountBindingFragment::class.java.simpleName
        fun newInstance() = AccountBindingFragment()
    }

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    private var _binding: AccountBindingFragmentBinding? = null

    /**
     * Throws if read outside the view's lifetime, so presenter callbacks that touch widgets must
     * arrive only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AccountBindingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here lets the old view hierarchy be collected while the fragment
        // instance itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.connectBtn.setOnClickListener(::onConnectClicked)
        binding.disConnectBtn.setOnClickListener(::onDisconnectClicked)
        binding.smartHomeLay.setOnClickListener(::onSmartHomeClicked)
    }

    /**
     * Exactly one of the connect button and the linked-account group is visible. Name and avatar
     * are applied only when linked, so the empty strings sent for an unbound account are never
     * shown.
     */
    override fun updateAccountState(isLoggedIn: Boolean, userName: String, avatar: String) {
        UiUtils.show(!isLoggedIn, binding.connectBtn)
        UiUtils.show(isLoggedIn, binding.connetedLay, binding.tencentUserName, binding.tencentUserAvatar)

        if (isLoggedIn) {
            binding.tencentUserName.text = userName

            // The placeholder shows while the avatar loads and is also used if the load fails; a
            // successfully loaded image is cropped to a circle.
            Glide.with(requireContext())
                    .load(avatar)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .apply(RequestOptions.circleCropTransform()
                            .error(R.drawable.ic_user_placeholder))
                    .into(binding.tencentUserAvatar)
        }
    }

    /**
     * Each call with true shows the expired banner and opens a new dialog. Confirming goes to the
     * connect screen, and cancelling only closes the dialog, leaving the banner visible.
     */
    override fun showAuthExpiredState(show: Boolean) {
        UiUtils.show(show, binding.authExpiredBanner)
        if (show) {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.tencent_account_authorisation)
                .setMessage(R.string.please_link_your_account)
                .setPositiveButton(R.string.connect, this::onConnectDialogPositive)
                .setNegativeButton(R.string.cancel, this::onConnectCancelled)
                .show()
            UiUtils.styleDialog(requireContext(), dialog)
        }
    }

    private fun onSmartHomeClicked(view: View) = requireContext().let {
        DmsdkWebActivity.start(it)
    }

    /**
     * The cast assumes this fragment is hosted by AccountBindingActivity; any other host throws
     * ClassCastException.
     */
    private fun onConnectClicked(view: View) = (activity as AccountBindingActivity).showConnectToTencentFragment()

    private fun onDisconnectClicked(view: View) {
        showUnlinkDialog()
    }

    private fun onConnectDialogPositive(dialog: DialogInterface, which: Int) {
        (activity as AccountBindingActivity).showConnectToTencentFragment()
    }

    private fun onConnectCancelled(dialog: DialogInterface, which: Int) = Unit

    /**
     * Unbinding happens only after the user confirms; the presenter then re-reads the account
     * state and updates this view.
     */
    private fun onUnlinkConfirmed(dialog: DialogInterface, which: Int) = presenter.unbindAccount()

    private fun onUnlinkCancelled(dialog: DialogInterface, which: Int) = Unit

    fun showUnlinkDialog() {
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.unlink_account))
                .setMessage(getString(R.string.by_unlinking))
                .setPositiveButton(R.string.ok, this::onUnlinkConfirmed)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, this::onUnlinkCancelled)
                .show()
        UiUtils.styleDialog(requireContext(), dialog, true)
    }

    /**
     * The component injects this fragment's fields before the presenter is fetched from it; both
     * come from the user-scoped component.
     */
    override fun createPresenter(): AccountBindingContract.Presenter {
        val component = RemoteamyApplication.getUserComponent(requireContext()).accountBindingComponent
        component.inject(this)
        return component.getPresenter()
    }
}
