/*
 * A coloured status strip with three looks: a connecting message with a progress bar, a
 * no-internet message without the bar, or hidden. setState maps the controller's State to one of
 * these. It does nothing while the view is detached, and any state other than CONNECTING and
 * NO_INTERNET hides the banner.
 */
package com.renrovex.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrovex.R
import timber.log.Timber

class ConnectivityBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
  ConstraintLayout(context, attrs) {
  /**
   * Looks up the child views on each call, so the banner's layout must contain connectivityTxt and
   * resendProgressBar.
   */
  fun showConnecting() {
    visibility = View.VISIBLE
    findViewById<TextView>(R.id.connectivityTxt).text = resources.getString(R.string.connecting)
    findViewById<View>(R.id.resendProgressBar).visibility = View.VISIBLE
    setBackgroundColor(ContextCompat.getColor(context, R.color.connecting_banner_background))
  }

  fun showNoInternet() {
    visibility = View.VISIBLE
    findViewById<TextView>(R.id.connectivityTxt).text = resources.getString(R.string.no_internet_connection)
    findViewById<View>(R.id.resendProgressBar).visibility = View.GONE
    setBackgroundColor(
      ContextCompat.getColor(context, R.color.color_error_notification_background)
    )
  }

  fun setState(state: ConnectivityBannerController.State) {
    // A state sent while the banner is detached is dropped, not stored, so it has to be sent again
    // after attaching.
    if (!isAttachedToWindow) {
      Timber.d("banner is not attached - skip state")
      return
    }
    when (state) {
      ConnectivityBannerController.State.CONNECTING -> showConnecting()
      ConnectivityBannerController.State.NO_INTERNET -> showNoInternet()
      else -> hide()
    }
    Timber.d("banner: state is ${state.name}")
  }

  fun hide() {
    visibility = View.GONE
  }
}
