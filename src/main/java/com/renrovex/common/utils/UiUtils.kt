package com.renrovex.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.renrovex.common.glide.MediaKey
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * View, dialog, keyboard, avatar and bitmap helpers shared by the screens.
 */
object UiUtils {

  private const val DISABLED_ALPHA = 0.5f
  private const val DIM_AMOUNT = 0.6f
  private const val MAX_BITMAP_SIDE = 1280

  // region dimensions

  fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

  fun getFloatDimension(@DimenRes id: Int, resources: Resources): Float {
    val value = TypedValue()
    resources.getValue(id, value, true)
    return value.float
  }

  // endregion

  // region visibility and enabled state

  /**
   * False hides the view with GONE.
   */
  fun setVisible(visible: Boolean, view: View) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
  }

  /**
   * False hides the view with INVISIBLE, so it keeps its place and callers can tell it was hidden
   * here (the gallery toggles its top bar by checking for INVISIBLE).
   */
  fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  fun setViewsVisibility(visibility: Int, vararg views: View) {
    for (view in views) view.visibility = visibility
  }

  fun setVisibility(visibility: Int, vararg views: View) = setViewsVisibility(visibility, *views)

  fun show(show: Boolean, vararg views: View) =
    setViewsVisibility(if (show) View.VISIBLE else View.GONE, *views)

  fun setEmailVerificationVisible(visible: Boolean, vararg views: View) = show(visible, *views)

  fun setViewsEnabled(enabled: Boolean, vararg views: View) {
    for (view in views) view.isEnabled = enabled
  }

  /**
   * With changeAlpha the views are also drawn faded while disabled.
   */
  fun setViewsEnabled(enabled: Boolean, changeAlpha: Boolean, vararg views: View) {
    for (view in views) {
      view.isEnabled = enabled
      if (changeAlpha) view.alpha = if (enabled) 1f else DISABLED_ALPHA
    }
  }

  fun setViewEnabled(view: View, enabled: Boolean) = setViewsEnabled(enabled, view)

  // endregion

  // region dialogs

  /**
   * Gives a shown dialog's buttons the theme's accent colour and, when asked, dims what lies
   * behind it.
   */
  fun styleDialog(context: Context, dialog: Dialog, dimBackground: Boolean = false) {
    val accent = TypedValue()
    if (context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true)) {
      dialogButtons(dialog).forEach { it.setTextColor(accent.data) }
    }
    if (dimBackground) {
      dialog.window?.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setDimAmount(DIM_AMOUNT)
      }
    }
  }

  fun setupDialog(context: Context, dialog: Dialog, dimBackground: Boolean = false) =
    styleDialog(context, dialog, dimBackground)

  /**
   * Shows the dialog (a no-op when it is already showing) and styles it.
   */
  fun showDialog(context: Context, dialog: Dialog, dimBackground: Boolean = false) {
    dialog.show()
    styleDialog(context, dialog, dimBackground)
  }

  private fun dialogButtons(dialog: Dialog): List<Button> {
    val ids = listOf(
      android.content.DialogInterface.BUTTON_POSITIVE,
      android.content.DialogInterface.BUTTON_NEGATIVE,
      android.content.DialogInterface.BUTTON_NEUTRAL
    )
    return when (dialog) {
      is androidx.appcompat.app.AlertDialog -> ids.mapNotNull { dialog.getButton(it) }
      is android.app.AlertDialog -> ids.mapNotNull { dialog.getButton(it) }
      else -> emptyList()
    }
  }

  // endregion

  // region keyboard

  private fun inputMethodManager(context: Context): InputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

  fun hideKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: activity.window.decorView
    inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
  }

  fun hideKeyboard(activity: Activity, dialog: Dialog) {
    val view = dialog.currentFocus ?: dialog.window?.decorView ?: activity.window.decorView
    inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
  }

  fun setKeyboardVisible(view: View, visible: Boolean) {
    val imm = inputMethodManager(view.context)
    if (visible) {
      view.requestFocus()
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    } else {
      imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  fun showKeyboard(view: View, visible: Boolean) = setKeyboardVisible(view, visible)

  fun showKeyboard(view: View, activity: Activity) {
    view.requestFocus()
    inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
  }

  fun toggleSoftKeyboard(view: View, visible: Boolean) = setKeyboardVisible(view, visible)

  /**
   * The IME "done" action closes the keyboard and takes the focus off the field.
   */
  fun setupKeyboard(editText: EditText, activity: Activity) {
    editText.setOnEditorActionListener { view, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        hideKeyboard(activity)
        view.clearFocus()
        true
      } else {
        false
      }
    }
  }

  // endregion

  // region avatars

  /**
   * Shows the picture at url (a local file path, an https URL or a stored media key) in
   * avatarView, and the initials in initialsView while there is no picture or it fails to load.
   * skipCache bypasses Glide's caches (the picture behind the same path or key may have changed);
   * fileName, when given, keys the cached picture.
   */
  fun loadAvatar(
    context: Context,
    url: String?,
    initials: String?,
    initialsView: TextView,
    avatarView: ImageView,
    skipCache: Boolean,
    fileName: String? = null
  ) {
    initialsView.text = initials
    if (url.isNullOrBlank()) {
      Glide.with(context).clear(avatarView)
      initialsView.visibility = View.VISIBLE
      return
    }
    val model: Any = if (url.startsWith("/")) File(url) else MediaKey(url)
    var request = Glide.with(context).load(model)
    if (skipCache) {
      request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    if (fileName != null) {
      request = request.signature(ObjectKey(fileName))
    }
    request
      .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
          initialsView.visibility = View.VISIBLE
          return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
          initialsView.visibility = View.GONE
          return false
        }
      })
      .into(avatarView)
  }

  fun setAvatar(context: Context, url: String?, initials: String?, initialsView: TextView, avatarView: ImageView, skipCache: Boolean) =
    loadAvatar(context, url, initials, initialsView, avatarView, skipCache)

  fun loadContactAvatar(context: Context, url: String?, initials: String?, initialsView: TextView, avatarView: ImageView, skipCache: Boolean) =
    loadAvatar(context, url, initials, initialsView, avatarView, skipCache)

  // endregion

  // region bitmaps

  /**
   * Scales the bitmap down so that its longer side is at most 1280 px; smaller ones are returned
   * as they are.
   */
  fun scaleBitmapDown(bitmap: Bitmap): Bitmap = scaleToFit(bitmap, MAX_BITMAP_SIDE, MAX_BITMAP_SIDE)

  /**
   * Turns the bitmap by rotation degrees (as read by getImageRotation) and scales it down to fit
   * within maxWidth x maxHeight.
   */
  fun rotateImageIfRequired(bitmap: Bitmap, maxWidth: Int, maxHeight: Int, rotation: Int): Bitmap {
    val rotated = if (rotation % 360 != 0) {
      val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
      Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    } else {
      bitmap
    }
    return scaleToFit(rotated, maxWidth, maxHeight)
  }

  /**
   * Degrees the image at path must be turned clockwise to stand upright, from its EXIF orientation;
   * 0 when there is none or the file can't be read.
   */
  fun getImageRotation(path: String): Int {
    return try {
      when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
      }
    } catch (e: IOException) {
      0
    }
  }

  private fun scaleToFit(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
    val ratio = max(bitmap.width.toFloat() / maxWidth, bitmap.height.toFloat() / maxHeight)
    if (ratio <= 1f) return bitmap
    val width = max(1, (bitmap.width / ratio).roundToInt())
    val height = max(1, (bitmap.height / ratio).roundToInt())
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
  }

  // endregion
}
