/*
 * Glide listener that makes a loaded GIF play its animation once, while leaving Glide's default
 * handling of success and failure in place.
 */
package com.renrovex.feature.temistatus

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifRequestListener : RequestListener<GifDrawable> {

  override fun onResourceReady(
    resource: GifDrawable,
    model: Any,
    target: Target<GifDrawable>?,
    dataSource: DataSource,
    isFirstResource: Boolean
  ): Boolean {
    // A loop count of 1 stops the animation after a single pass instead of repeating it.
    resource?.setLoopCount(1)
    // Returning false lets Glide still put the drawable into the target itself.
    return false
  }

  /**
   * Returning false leaves failure handling to Glide's normal error path.
   */
  override fun onLoadFailed(
    e: GlideException?,
    model: Any?,
    target: Target<GifDrawable>,
    isFirstResource: Boolean
  ) = false
}
