/*
 * Hosts a photo gallery for one activity stream model passed in the launch intent, placing a
 * PhotoGalleryFragment in the container and wiring a top bar and two snackbars around it. The
 * fragment reports page changes, icon choices and snackbar requests back through
 * PhotoGalleryListener. The top bar's two options call into the fragment with currentPosition.
 * currentPosition is the shared page index: it starts at 1 and each onRangeChanged call overwrites
 * it. Deleting waits for the delete snackbar to be dismissed, so Undo can cancel it.
 */
package com.renrovex.feature.activitystream.photogallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.activitystream.model.db.ActivityStreamModel

class PhotoGalleryActivity : BaseActivity(), TopbarView.BackClickListener, PhotoGalleryListener {

    private var deleteSnackbar: Snackbar? = null
    private var downloadSnackbar: Snackbar? = null
    private var galleryFragment: PhotoGalleryFragment? = null
    /**
     * Set when back is pressed while the delete snackbar shows. The deletion then runs at once,
     * and this flag stops the dismissal callback from deleting a second time.
     */
    private var isDeleteConfirmed = false
    private var currentPosition = 1
    companion object {
        fun start(context: Context, streamModel: ActivityStreamModel) {
            val intent = Intent(context, PhotoGalleryActivity::class.java)
            // The extra key must match the one onCreate reads and the one the fragment's
            // newInstance stores.
            intent.putExtra("photo_gallery_card", streamModel)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        darkModeEnabled = false
        setContentView(R.layout.gallery_activity)
        setupTopbar()
        setupDeleteSnackbar()
        setupDownloadSnackbar()
        // Without extras no fragment is created, so galleryFragment stays null and any later !! on
        // it throws.
        if (intent.extras != null) {
            val bundle = intent.extras
            val streamModel = bundle!!.getParcelable<Parcelable>("photo_gallery_card")
            galleryFragment = PhotoGalleryFragment.newInstance(streamModel!!)
            replaceFragment(
                R.id.containerLay, galleryFragment!!,
                PhotoGalleryFragment.logTag
            ).commit()
        }
    }

    private fun setupTopbar() {
        val topbar = findViewById<TopbarView>(R.id.topbarView)
        topbar.setBackBtn(R.drawable.ic_back_white)
        // The start option downloads and shares. The end option downloads or, when the image is
        // already stored, asks for deletion. Both act on currentPosition.
        topbar.setBarToGallery(object : TopbarView.OptionsListener {
            override fun onStartOptions() {
                galleryFragment!!.downloadAndShareImage(currentPosition)
            }

            override fun onEndOptions() {
                galleryFragment!!.downloadImage(currentPosition)
            }
        })
        topbar.setBackClickListener(this)
    }

    override fun onRangeChanged(currentPosition: Int, maxSize: Int) {
        this.currentPosition = currentPosition
        val topbar = findViewById<TopbarView>(R.id.topbarView)
        // The title shows a 1-based index: position 0 with maxSize 1 is formatted with "1" and
        // "1".
        topbar.setTitle(String.format(
            getString(R.string.gallery_title),
            (currentPosition + 1).toString(), maxSize.toString()
        ))
    }

    override fun onBackClicked() {
        // An open delete snackbar means a deletion is still pending, so it is applied to the
        // fragment's live page before leaving.
        if (deleteSnackbar!!.isShown()) {
            galleryFragment!!.deleteImageAt(galleryFragment!!.getCurrentPageHolder()[0])
            isDeleteConfirmed = true
        }
        onBackPressed()
    }

    private fun setupDeleteSnackbar() {
        // A one-element array gives the Undo lambda and the dismissal callback a shared mutable
        // flag.
        val undoClicked = booleanArrayOf(false)
        deleteSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_delete)
            .setAction(getString(R.string.common_undo)) { v: View -> onUndoClicked(undoClicked, v) }
        deleteSnackbar!!.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(bar: Snackbar?, i: Int) {
                if (isDeleteConfirmed) return
                // Dismissal without Undo performs the deletion. After Undo the flag is cleared, so
                // the next snackbar starts fresh.
                if (!undoClicked[0]) {
                    galleryFragment!!.deleteImageAt(currentPosition)
                } else {
                    undoClicked[0] = false
                }
            }

            override fun onShown(bar: Snackbar?) {}
        })
    }

    private fun onUndoClicked(undoClicked: BooleanArray, view: View?) {
        undoClicked[0] = true
    }

    override fun showDownloadSnackbar() {
        downloadSnackbar!!.show()
    }

    override fun showDeleteSnackbar() {
        deleteSnackbar!!.show()
    }

    override fun onPositionChanged(status: Int) {
        val topbar = findViewById<TopbarView>(R.id.topbarView)
        topbar.setEndOptionIcon(status)
    }

    fun getTopbarView(): View {
        return findViewById(R.id.topbarView)
    }

    private fun setupDownloadSnackbar() {
        downloadSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_download)
    }
}
