/*
 * Builds the AndroidView content for the full-screen remote video. It takes the existing remote
 * view, tags it with its own hash code and wraps it in a new TextureViewHolder. The presenter is
 * read only for the log line, and remoteView must be non-null or the call throws.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

class FullScreenTextureViewFactory(
    private val userInfo: Pair<Int, String>,
    private val presenter: ConferenceFragmentContract.Presenter?,
    private val remoteView: View?
) : (Context) -> TextureViewHolder {

    override fun invoke(context: Context) = openRemote(context)

    private fun openRemote(ctx: Context): TextureViewHolder {
        Timber.d("AndroidView! remote full uid ${userInfo.first}, userAccount ${userInfo.second}, compatibleMode ${presenter?.compatibleMode}")

        val view = remoteView!!
        // An Android View can have only one parent, so the view is detached from any previous
        // parent before it is placed in the new holder.
        if (view.parent !== null) {
            (view.parent as ViewGroup).removeView(view)
        }
        view.tag = view.hashCode()
        val root = TextureViewHolder(ctx)
        root.setContent(view)
        return root
    }
}
