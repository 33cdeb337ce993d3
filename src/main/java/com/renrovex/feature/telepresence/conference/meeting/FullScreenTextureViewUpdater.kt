/*
 * Update callback for the full-screen AndroidView: it re-tags the same non-null remote view with
 * its hash code and sets it again as the holder's content.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.view.View

class FullScreenTextureViewUpdater(
    private val remoteView: View?
) : (TextureViewHolder) -> Unit {

    override fun invoke(holder: TextureViewHolder) = updateRemote(holder)

    private fun updateRemote(holder: TextureViewHolder) {
        val view = remoteView!!
        view.tag = view.hashCode()
        holder.setContent(view)
    }
}
