/*
 * Shows one video full screen by hosting a VideoFragment in the general container layout, and acts
 * as that fragment's VideoListener. The start method passes the video Uri as the "uri" extra, and
 * onCreate hands it to a new fragment or, after recreation, finds the restored one by tag. Calls
 * from the fragment change the top bar's end icon and show one of two snackbars. When the delete
 * snackbar closes without undo, the fragment's deleteMedia runs. A back press while that snackbar
 * is visible deletes at once, and isMediaDeleted stops the dismiss callback from deleting again.
 */
package com.renrovex.feature.activitystream.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class VideoActivity : BaseActivity(), TopbarView.BackClickListener, VideoListener {

    //region Companion Objects
    companion object {
        /**
         * The Uri is stored under the "uri" key, which onCreate reads back with getParcelable.
         */
        fun start(context: Context, uri: Uri) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("uri", uri)
            context.startActivity(intent)
        }
    }
    //endregion

    //region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        super.darkModeEnabled = false

        setContentView(R.layout.general_activity)

        // Both snackbars are created here because onPlay, showDeleteSnackbar and onBackClicked
        // dereference them with !!.
        setupTopbar()
        setupDeleteSnackbar()
        setupDownloadSnackbar()

        // A new fragment is created only on first launch. On recreation savedInstanceState is
        // non-null and the restored fragment is found by tag instead of being added a second time.
        if (intent.extras != null && videoFragment == null && null == savedInstanceState) {
            val uri = intent.extras!!.getParcelable<Uri>("uri")!!

            val videoFragment = VideoFragment.newInstance(uri)

            this.videoFragment = videoFragment

            this.replaceFragment(R.id.containerLay, videoFragment, VideoFragment.tag).commit()
        } else {
            this.videoFragment =
                this.findFragment(VideoFragment.tag) as VideoFragment
        }
    }

    override fun onBackClicked() {
        // Deleting here and setting isMediaDeleted means the snackbar's onDismissed check at the
        // callback skips a second deleteMedia call when the activity closes.
        if (deleteSnackbar!!.isShown) {
            videoFragment!!.deleteMedia()
            isMediaDeleted = true
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSeek(progress: Int) {
        // The Int received here is a drawable resource id, either ic_download or ic_trash, sent by
        // the fragment's icon helpers.
        findViewById<TopbarView>(R.id.topbarView).setEndOptionIcon(progress)
    }

    override fun onPlay() {
        downloadSnackbar!!.show()
    }

    override fun showDeleteSnackbar() {
        deleteSnackbar!!.show()
    }
    //endregion

    //region Private Methods
    private fun setupTopbar() {
        val topbarView = findViewById<TopbarView>(R.id.topbarView)
        topbarView.setBackBtn(R.drawable.ic_back_white)

        // The start and end options set the presenter's playing flag to true or false through the
        // fragment's showMedia and hideMedia.
        topbarView.setBarToGallery(object : TopbarView.OptionsListener {
            override fun onStartOptions() {
                videoFragment!!.showMedia()
            }

            override fun onEndOptions() {
                videoFragment!!.hideMedia()
            }
        })

        topbarView.setBackClickListener(this)
    }

    private fun setupDeleteSnackbar() {
        // The undo lambda and the dismiss callback both capture this local flag. onDismissed
        // resets it, so each showing of the snackbar starts with it false.
        var isUndoClicked = false

        this.deleteSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_delete)
            .setAction(getString(R.string.common_undo)) { isUndoClicked = true }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar, event: Int) {
                    // Any dismissal without undo deletes the media, unless onBackClicked has
                    // already deleted it.
                    if (isUndoClicked.not() && isMediaDeleted.not()) {
                        videoFragment!!.deleteMedia()
                    } else
                        isUndoClicked = false
                }

                override fun onShown(snackbar: Snackbar) {}
            })
    }

    private fun setupDownloadSnackbar() {
        this.downloadSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_download)
    }
    //endregion

    //region Private Properties
    private var downloadSnackbar: Snackbar? = null
    private var deleteSnackbar: Snackbar? = null
    private var videoFragment: VideoFragment? = null
    /**
     * This flag is set only by onBackClicked and is never reset.
     */
    private var isMediaDeleted = false
    //endregion
}
