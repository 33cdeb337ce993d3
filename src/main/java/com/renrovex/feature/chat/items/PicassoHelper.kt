/*
 * Loads an image from a Uri or a local File into an ImageView with Glide, tied to the view's
 * context; the load runs asynchronously.
 */
package com.renrovex.feature.chat.items

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide

import java.io.File

object PicassoHelper {

    fun loadUri(imageView: ImageView, uri: Uri) {
        Glide.with(imageView.context)
            .load(uri)
            .into(imageView)
    }

    fun loadFile(imageView: ImageView, file: File) {
        Glide.with(imageView.context)
            .load(file)
            .into(imageView)
    }
}
