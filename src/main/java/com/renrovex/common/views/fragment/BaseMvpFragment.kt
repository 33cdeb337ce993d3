/*
 * A base fragment for Mosby MVP screens that inflates a layout by resource id, manages one
 * blocking progress dialog, checks connectivity and shows OK or OK/Cancel alert dialogs. The
 * connectivity helpers ask NetworkUtils whether a network is available. When it is not, they show
 * a notification dialog built from the resource ids in NO_CONNECTION_TITLE and NO_CONNECTION_INFO.
 * Every alert is built with AlertDialog.Builder and passed to UiUtils.setupDialog after it is
 * shown. Methods that call requireContext or requireFragmentManager must only run while the
 * fragment is attached.
 */
package com.renrovex.common.views.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.renrovex.R
import com.renrovex.common.utils.NetworkUtils
import com.renrovex.common.utils.UiUtils

abstract class BaseMvpFragment<V : MvpView, P : MvpPresenter<V>> : MvpFragment<V, P>() {

    /**
     * Only one progress dialog is tracked at a time. showProgressDialog replaces it, and the
     * reference stays set after the dialog is dismissed.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Subclasses override this with a layout id. The default 0 makes onCreateView return null, so
     * the fragment has no view.
     */
    @LayoutRes
    open fun getLayoutResId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getLayoutResId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayoutResId(), container, false)
        }
        return null
    }

    fun showProgressDialog(text: String) {
        // The old dialog is dismissed first. Losing the reference to a dialog that is still
        // showing would leave it on screen with no way to close it, because it cannot be cancelled
        // by the user.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(activity).apply {
            isIndeterminate = true
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setMessage(text)
        }
        progressDialog?.show()
    }

    /**
     * Returns true only when a network is available and isInCall is true. Offline shows the
     * no-internet dialog and returns false. Online with isInCall false shows the server message
     * and returns false.
     */
    fun checkConnectivityForCall(isInCall: Boolean): Boolean {
        return if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if (isInCall) {
                true
            } else {
                showCantConnectToTheServerMessage()
                false
            }
        } else {
            showNoInternetConnectionDialog(NO_CONNECTION_INFO.CONNECT_TO_CALL, NO_CONNECTION_TITLE.NO_INTERNET_CONNECTION)
            false
        }
    }

    fun showCantConnectToTheServerMessage() {
        showNotificationDialog(R.string.no_server_connection, R.string.try_again_later)
    }

    /**
     * The transaction is returned uncommitted, so the caller must commit it. That is why the lint
     * warning is suppressed.
     */
    @SuppressLint("CommitTransaction")
    fun replaceFragment(@IdRes idRes: Int, fragment: Fragment, tag: String): FragmentTransaction {
        return requireFragmentManager().beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(idRes, fragment, tag)
    }

    /**
     * imagePath is passed to Glide's load as is, and requestOptions are applied before the target
     * view is set.
     */
    fun glideImage(imagePath: Any, requestOptions: RequestOptions, imageView: ImageView) {
        Glide.with(this.requireContext())
                .load(imagePath)
                .apply(requestOptions)
                .into(imageView)
    }

    fun dismissProgressDialog() {
        // Only a dialog that is currently showing is dismissed. The field itself is left as it is.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Passing shouldShowMessage as false checks connectivity silently. The title is always
     * NO_INTERNET_CONNECTION here.
     */
    fun isInternetConnectionTurnedOn(info: NO_CONNECTION_INFO, shouldShowMessage: Boolean = true): Boolean {
        return isInternetConnectionTurnedOn(true, info, NO_CONNECTION_TITLE.NO_INTERNET_CONNECTION, shouldShowMessage)
    }

    fun isInternetConnectionTurnedOn(info: NO_CONNECTION_INFO, title: NO_CONNECTION_TITLE): Boolean {
        return isInternetConnectionTurnedOn(true, info, title)
    }

    /**
     * Both public overloads pass didShowInfo as true, so whether a dialog appears depends on
     * shouldShowMessage. For example, offline with shouldShowMessage false returns false and shows
     * nothing.
     */
    private fun isInternetConnectionTurnedOn(didShowInfo: Boolean, info: NO_CONNECTION_INFO, title: NO_CONNECTION_TITLE, shouldShowMessage: Boolean = true): Boolean {
        val isAvailable = NetworkUtils.isNetworkAvailable(requireContext())
        if (!isAvailable && didShowInfo && shouldShowMessage) {
            showNoInternetConnectionDialog(info, title)
        }
        return isAvailable
    }

    private fun showNoInternetConnectionDialog(info: NO_CONNECTION_INFO, title: NO_CONNECTION_TITLE) {
        showNotificationDialog(title.resId, info.resId)
    }

    /**
     * A null titleRes builds the same dialog without a title. A null listener makes OK just close
     * the dialog.
     */
    fun showNotificationDialog(titleRes: Int?, messageRes: Int, listener: DialogListener?) {
        if (titleRes == null) {
            AlertDialog.Builder(requireContext())
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.ok) { _, _ -> listener?.onConfirm() }
                    .show()
                    .let { UiUtils.setupDialog(requireContext(), it) }
        } else {
            AlertDialog.Builder(requireContext())
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.ok) { _, _ -> listener?.onConfirm() }
                    .show()
                    .let { UiUtils.setupDialog(requireContext(), it) }
        }
    }

    fun showNotificationDialog(titleRes: Int?, messageRes: Int) {
        showNotificationDialog(titleRes, messageRes, null)
    }

    /**
     * A null or blank title is left out, so the dialog shows only the message.
     */
    fun showNotificationDialog(title: String?, info: String, listener: DialogListener? = null) {
        AlertDialog.Builder(requireContext()).apply {
            if (!title.isNullOrBlank()) setTitle(title)
            setMessage(info)
        }.setPositiveButton(R.string.ok) { _, _ ->  listener?.onConfirm() }
                .show()
                .let { UiUtils.setupDialog(requireContext(), it) }
    }

    fun showAlreadyInCallDialog() {
        showNotificationDialog(R.string.already_in_call_title_dialog, R.string.already_in_call_dialog_body)
    }

    /**
     * The listener runs only on OK. Cancel just closes the dialog, and a blank title is omitted.
     */
    fun showConfirmationDialog(title: String, info: String, listener: DialogListener?) {
        AlertDialog.Builder(requireContext()).apply {
            if (title.isNotBlank()) setTitle(title)
            setMessage(info)
            setPositiveButton(R.string.ok) { _, _ -> listener?.onConfirm() }
            setNegativeButton(R.string.cancel) { _, _ -> }
        }.show()
                .let { UiUtils.setupDialog(requireContext(), it) }
    }

    interface DialogListener {
        fun onConfirm()
    }

    /**
     * Each entry carries the string resource used as the dialog message.
     */
    enum class NO_CONNECTION_INFO(val resId: Int) {
        CONNECT_TO_CALL(R.string.you_need_to_be_connected_to_call),
        CONNECT_TO_PERFORM(R.string.you_need_to_be_connected_to_perform),
        VERIFICATION_FAILED_BECAUSE(R.string.verification_failed_because)
    }

    /**
     * Each entry carries the string resource used as the dialog title.
     */
    enum class NO_CONNECTION_TITLE(val resId: Int) {
        NO_INTERNET_CONNECTION(R.string.no_internet_connection),
        CHECK_YOUR_INTERNET(R.string.you_need_to_be_connected_to_perform)
    }
}
