/*
 * Extensions that show an AlertDialog and then apply UiUtils styling to it, and that toggle a View
 * between VISIBLE and GONE.
 */
package com.renrovex.common.utils

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

fun AlertDialog.Builder.showAlertDialog(context: Context): AlertDialog {
  val dialog = show()
  UiUtils.styleDialog(context, dialog)
  return dialog
}

fun View.setVisible(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.GONE
}
