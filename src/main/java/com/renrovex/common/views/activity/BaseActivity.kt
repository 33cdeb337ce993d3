/*
 * Shared base for app activities that swaps fragments into R.id.containerLay with fade animations,
 * builds styled snackbars, applies system bar colors on start and runs a connectivity banner. The
 * banner starts only if setBannerState was called before the window attaches. onAttachedToWindow
 * then creates the controller and picks a subscription mode from the stored flag, and
 * onDetachedFromWindow disposes it. replaceFragment returns an uncommitted transaction, so each
 * show method commits it itself.
 */
package com.renrovex.common.views.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.ConnectivityBanner
import com.renrovex.common.ui.ConnectivityBannerController
import com.renrovex.common.utils.UiUtils
import com.renrovex.feature.account.edit.AccountEditFragment
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.verifyemail.ConfirmedEmailFragment
import com.renrovex.feature.activation.verifyemail.VerifyEmailFragment

@SuppressLint("CommitTransaction")
abstract class BaseActivity : AppCompatActivity() {
  private var connectivityBannerController: ConnectivityBannerController? = null
  /**
   * Set only by setBannerState; while false, onAttachedToWindow never creates a banner controller.
   */
  private var bannerRequested = false
  /**
   * Read once, when the controller is created, to choose resubscribeAll over
   * refreshNetworkSubscription.
   */
  private var bannerShown = false
	var darkModeEnabled = true
	
  /**
   * A fragment that was added but is hidden or not yet visible counts as not shown; only a visible
   * fragment with either tag returns true.
   */
  fun isEmailFragmentShown(): Boolean {
    return when {
      supportFragmentManager.findFragmentByTag(ConfirmedEmailFragment.getTag())?.isVisible == true -> true
      supportFragmentManager.findFragmentByTag(VerifyEmailFragment.getTag())?.isVisible == true -> true
      else -> false
    }
  }
  
  fun showAccountEditFragment(entryPoint: ActivationActivity.EntryPoint) {
    replaceFragment(
      R.id.containerLay,
      AccountEditFragment.newInstance("", entryPoint),
      AccountEditFragment.getTag()
    ).commit()
  }
  
  fun showConfirmedEmailFragment(entryPoint: ActivationActivity.EntryPoint) {
    replaceFragment(
      R.id.containerLay,
      ConfirmedEmailFragment.newInstance(entryPoint),
      ConfirmedEmailFragment.getTag()
    ).commit()
  }
  
  fun showResendSuccessSnackbar() {
	  // The snackbar text is empty; the visible content comes from the layout inflated at index 0,
	  // so it is drawn beneath the default content view.
	  Snackbar.make(
		  findViewById<FrameLayout>(R.id.containerLay), "",
      Snackbar.LENGTH_LONG
    ).also { snackbar ->
      val snackbarLayout = snackbar.view as FrameLayout
      snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.grey500))
      (snackbarLayout.layoutParams as FrameLayout.LayoutParams).apply {
        // 10 dp converted to pixels, applied to the left, right and bottom edges, with no top
        // margin.
        val margin = UiUtils.dpToPx(this@BaseActivity, 10f)
        setMargins(margin, 0, margin, margin)
        // Assigning the params back is what makes the changed margins take effect on the snackbar
        // view.
        snackbarLayout.layoutParams = this
      }
      snackbarLayout.addView(
        layoutInflater.inflate(R.layout.resend_success_snack_bar, null), 0
      )
		  snackbar.setAnchorView(findViewById<View>(R.id.anchorView))
		  snackbar.show()
      
    }
  }
  
  fun showVerifyEmailFragment(entryPoint: ActivationActivity.EntryPoint) {
    replaceFragment(
      R.id.containerLay, VerifyEmailFragment.newInstance(entryPoint),
      VerifyEmailFragment.getTag()
    ).commit()
  }
  
  /**
   * Takes effect only if called before onAttachedToWindow; a later call updates fields that have
   * already been read.
   */
  fun setBannerState(isShown: Boolean) {
    bannerRequested = true
    bannerShown = isShown
  }
  
	fun findFragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)
	
  fun createGreenSnackbar(viewId: Int, resId: Int): Snackbar {
    // Green action text on a black background, with the message in centered white text.
    return Snackbar.make(findViewById(viewId), getString(resId), Snackbar.LENGTH_LONG).apply {
      setActionTextColor(ContextCompat.getColor(applicationContext, R.color.green))
      with(view) {
        setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black))
        findViewById<TextView>(R.id.snackbar_text).apply {
          setTextColor(Color.WHITE)
          textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
      }
    }
  }
  
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Layouts without R.id.connectivityBanner skip banner setup entirely.
    findViewById<ConnectivityBanner>(R.id.connectivityBanner)?.also {
      if (bannerRequested) {
        connectivityBannerController = ConnectivityBannerController.create(it)
        if (bannerShown) connectivityBannerController!!.resubscribeAll()
        else connectivityBannerController!!.refreshNetworkSubscription()
      }
    }
  }
  
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Null when no controller was created, so nothing is disposed then.
    connectivityBannerController?.disposeSubscription()
  }
	
	override fun onStart() {
		super.onStart()
		// With darkModeEnabled false, bar styling is skipped and only the window background is
		// painted black.
		if (darkModeEnabled) applySystemBarsTheme(this) else window.setBackgroundDrawableResource(R.color.black)
	}
	
	/**
	 * fragment is nullable in the signature but asserted with !!, so passing null throws
	 * NullPointerException. The returned transaction is not committed; callers must call commit().
	 */
	fun replaceFragment(containerId: Int, fragment: Fragment?, tag: String): FragmentTransaction {
		return supportFragmentManager.beginTransaction()
			.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
			.replace(containerId, fragment!!, tag)
	}
}
