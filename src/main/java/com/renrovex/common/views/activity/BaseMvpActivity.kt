/*
 * Mosby MVP base activity offering fragment lookup by tag, fade-animated show, hide and replace
 * transactions, and system bar theming on start. hideFragment and showFragment commit at once,
 * while replaceFragment returns the transaction uncommitted for the caller to commit.
 */
package com.renrovex.common.views.activity

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseMvpActivity<V : MvpView, P : MvpPresenter<V>> : MvpActivity<V, P>() {
	var darkModeEnabled = true
	
	fun findFragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)
	
	fun hideFragment(fragment: Fragment) {
		supportFragmentManager.beginTransaction()
			.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
			.hide(fragment).commit()
	}
	
	override fun onStart() {
		super.onStart()
		// With darkModeEnabled false nothing is styled here, and no black window background is
		// set.
		if (darkModeEnabled) applySystemBarsTheme(this)
	}
	
	@SuppressLint("CommitTransaction")
	fun replaceFragment(containerId: Int, fragment: Fragment, tag: String): FragmentTransaction {
		return supportFragmentManager.beginTransaction()
			.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
			.replace(containerId, fragment, tag)
		
	}
	
	fun showFragment(fragment: Fragment) {
		supportFragmentManager.beginTransaction()
			.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
			.show(fragment).commit()
	}
}
