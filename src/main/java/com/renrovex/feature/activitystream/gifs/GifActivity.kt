/*
 * Hosts GifFragment in R.id.containerLay, sends the topbar's start and end options to its download
 * and delete requests, and answers its GifListener calls with snackbars and a topbar icon.
 * onCreate builds the topbar and both snackbars before adding the fragment. The fragment is set
 * only when the launching intent has extras, and every !! use of it relies on that. A delete is
 * confirmed when the delete snackbar is dismissed without undo, or earlier by onBackClicked.
 * isDeleteConfirmed stops the dismissal from confirming it a second time.
 */
package com.renrovex.feature.activitystream.gifs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class GifActivity : BaseActivity(), TopbarView.BackClickListener, GifListener {

    private var fragment: GifFragment? = null
    private var deleteSnackbar: Snackbar? = null
    private var downloadSnackbar: Snackbar? = null
    private var isDeleteConfirmed = false

    companion object {

        fun start(context: Context, uri: Uri) {
            Intent(context, GifActivity::class.java).apply {
                // The "uri" key must match the one read in onCreate.
                putExtra("uri", uri)
                context.startActivity(this)
            }
        }
    }

    override fun onBackClicked() {
        // When the check on deleteSnackbar holds, the pending delete is confirmed here before the
        // screen is left, and the dismiss callback then skips it.
        if (deleteSnackbar!!.isShown()) {
            fragment!!.onDeleteConfirmed()
            isDeleteConfirmed = true
        }
        onBackPressed()
    }

    private fun setupDeleteSnackbar() {
        // A one-element array gives the action lambda and the callback a shared mutable flag. It
        // is reset after an undo, so the next showing starts unset.
        val undoClicked = booleanArrayOf(false)
        deleteSnackbar = createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_delete)
            .setAction(getString(R.string.common_undo)) { undoClicked[0] = true }
            .apply {
                // The delete is carried out only when the snackbar closes without undo
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar?, event: Int) {
                        // isDeleteConfirmed is only ever set to true, here and in onBackClicked,
                        // so once it is set every later dismissal returns early.
                        if (isDeleteConfirmed) return
                        if (!undoClicked[0]) fragment!!.onDeleteConfirmed()
                        else undoClicked[0] = false
                    }

                    override fun onShown(snackbar: Snackbar?) {}
                })
            }
    }

    private fun setupTopbar() {
        findViewById<TopbarView>(R.id.topbarView).apply {
            setBackBtn(R.drawable.ic_back_white)
            setBarToGallery(object : TopbarView.OptionsListener {
                override fun onStartOptions() {
                    fragment!!.requestDownload()
                }

                override fun onEndOptions() {
                    fragment!!.requestDelete()
                }
            })
            setBackClickListener(this@GifActivity)
        }
    }

    private fun setupDownloadSnackbar() {
        downloadSnackbar =
            createGreenSnackbar(R.id.containerLay, R.string.photo_gallery_download)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        darkModeEnabled = false
        setContentView(R.layout.general_activity)
        setupTopbar()
        setupDeleteSnackbar()
        setupDownloadSnackbar()

        if (intent.extras != null) {
            fragment = GifFragment.newInstance(intent.extras!!.getParcelable<Parcelable>("uri")!!)
            replaceFragment(R.id.containerLay, fragment!!, GifFragment.TAG).commit()
        }
    }

    /**
     * Called from the fragment's showProgress; onFinish below comes from its hideProgress.
     */
    override fun onStart2() {
        downloadSnackbar!!.show()
    }

    override fun onFinish() {
        deleteSnackbar!!.show()
    }

    override fun onProgress(progressIcon: Int) {
        findViewById<TopbarView>(R.id.topbarView).setEndOptionIcon(progressIcon)
    }
}
