/*
 * Hosts a single GalleryFragment for the image Uri passed under the "imageUri" extra and connects
 * it to the top bar and two snackbars. The top bar's start and end option callbacks reach the
 * fragment's enableOption and disableOption. The fragment calls back through GalleryListener to
 * set the end option icon and to show either snackbar. Deletion is deferred: the fragment's
 * deleteImage runs only when the delete snackbar is dismissed without its undo action. The
 * snackbars are built in onCreate, and the callbacks that show them use !!, so they assume
 * onCreate has finished.
 */
package com.renrovex.feature.gallery

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

/**
 * Implements GalleryListener because the fragment casts its context to that interface in onAttach
 * and throws if the cast fails.
 */
class GalleryActivity : BaseActivity(), TopbarView.BackClickListener,
    GalleryListener {

    /**
     * Set only when the intent carries extras, yet the top bar and delete snackbar callbacks
     * dereference it with !!.
     */
    private var fragment: GalleryFragment? = null
    private var deleteSnackbar: Snackbar? = null
    private var downloadSnackbar: Snackbar? = null
    /**
     * Looked up on every access rather than cached; the fragment reads it through a cast to toggle
     * the bar's visibility.
     */
    val topbarView: TopbarView get() = findViewById(R.id.topbarView)

    companion object{
        // The "imageUri" key must match the one onCreate reads.
        fun start(context: Context, imageUri: Uri) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("imageUri", imageUri)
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

        val extras = intent.extras
        if (extras != null) {
            // Throws if extras exist but hold no Uri under the key.
            val imageUri = extras.getParcelable<Uri>("imageUri")!!
            val newFragment = GalleryFragment.newInstance(imageUri)
            fragment = newFragment
            replaceFragment(R.id.containerLay, newFragment, GalleryFragment.getTag()).commit()
        }
    }

    fun setupTopbar() {
        with(topbarView) {
            setBackBtn(R.drawable.ic_back_white)
            setBarToGallery(object : TopbarView.OptionsListener {
                override fun onStartOptions() {
                    fragment!!.enableOption()
                }

                override fun onEndOptions() {
                    fragment!!.disableOption()
                }
            })

            setBackClickListener(this@GalleryActivity)
        }
    }


    fun setupDeleteSnackbar() {
        // The flag is shared by the undo action and the callback of this one snackbar instance, so
        // it is reset after each dismissal and the next showing starts clear.
        var undoClick = false
        deleteSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_delete)
            .setAction(getString(R.string.common_undo)) {
                undoClick = true
            }

        // Adding a callback to listen to Snackbar events
        deleteSnackbar!!.addCallback(object : Snackbar.Callback() {
            override fun onShown(sb: Snackbar?) {

            }

            // Clicking the action also dismisses the snackbar, so undo is decided here: after an
            // undo click the flag is true, deletion is skipped and the flag is cleared; after a
            // timeout or swipe the flag is false and deleteImage runs.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (!undoClick) {
                    fragment!!.deleteImage()
                } else {
                    // Reset the flag if undo was clicked
                    undoClick = false
                }
            }
        })
    }

    fun setupDownloadSnackbar(){
        downloadSnackbar =
            createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_download)
    }


    /**
     * Reached from the fragment's showProgress.
     */
    override fun onBackClick() {
       downloadSnackbar!!.show()
    }

    /**
     * Reached from the fragment's hideProgress; showing this snackbar starts the deferred delete.
     */
    override fun onCloseClick() {
        deleteSnackbar!!.show()
    }

    /**
     * icon is a drawable resource id; the fragment passes ic_download or ic_trash.
     */
    override fun onImageSelected(icon: Int) {
        topbarView.setEndOptionIcon(icon)
    }

    override fun onBackClicked() {
        onBackPressed()
    }
}
