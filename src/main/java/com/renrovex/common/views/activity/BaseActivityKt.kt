/*
 * Top-level helpers that color the status and navigation bars and pick light or dark bar icons to
 * match the theme. applySystemBarsTheme treats the app as dark if either the system night mode or
 * the saved user night-mode preference is on. applySystemBarStyle then paints both bars with
 * R.color.surface and sets the icon style, touching the navigation bar only on API 26 (O) and up.
 */
package com.renrovex.common.views.activity

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.P
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication

fun applySystemBarsTheme(context: Context) {
	val isDarkAppTheme = (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
	val isDarkUser = RemoteamyApplication.getAppComponent(context).getSharedPreferencesManager().nightMode == AppCompatDelegate.MODE_NIGHT_YES
	(context as AppCompatActivity).applySystemBarStyle(isDarkUser.or(isDarkAppTheme).not())
}

fun AppCompatActivity.setNavigationBarColors(color: Int) {
	window.navigationBarColor = color
	
	// The navigation bar divider color exists only from API 28 (P).
	if (SDK_INT >= P) window.navigationBarDividerColor = color
}

fun AppCompatActivity.setLightNavigationBar(useLightIcons: Boolean) {
	if (SDK_INT < O) return
	
	@Suppress("DEPRECATION")
	val currentFlags = window.decorView.systemUiVisibility
	val newFlags =
		if (useLightIcons)
			// Clearing the LIGHT flag gives light icons for a dark bar; setting it gives dark
			// icons for a light bar.
			currentFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
		else
			currentFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
	
	@Suppress("DEPRECATION")
	window.decorView.systemUiVisibility = newFlags
}

fun AppCompatActivity.setStatusBarColor2(color: Int) {
	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
	
	@Suppress("DEPRECATION")
	window.statusBarColor = color
}

fun AppCompatActivity.setLightStatusBar(useLightIcons: Boolean) {
	@Suppress("DEPRECATION")
	val currentFlags = window.decorView.systemUiVisibility
	
	val newFlags = if (useLightIcons)
		currentFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
	else
		currentFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
	
	@Suppress("DEPRECATION")
	window.decorView.systemUiVisibility = newFlags
}

fun AppCompatActivity.applySystemBarStyle(lightTheme: Boolean) {
	setLightStatusBar(!lightTheme)
	setStatusBarColor2(getColor(R.color.surface))
	
	if (SDK_INT >= O) {
		setLightNavigationBar(!lightTheme)
		setNavigationBarColors(getColor(R.color.surface))
	}
}
