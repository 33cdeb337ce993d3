/*
 * Extensions that fetch an AlertDialog's message and title TextViews; the !! throws if either view
 * is absent.
 */
package com.renrovex.common.utils

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrovex.R

fun AlertDialog.getMessageView(): TextView = findViewById<TextView>(android.R.id.message)!!

fun AlertDialog.getTitleView(): TextView = findViewById<TextView>(R.id.alertTitle)!!
