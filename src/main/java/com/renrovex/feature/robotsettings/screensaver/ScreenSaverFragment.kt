/*
 * Lists the device's images in a three-column grid and lets the user pick some, with the selection
 * logic kept in the presenter. onViewCreated passes the robotId to the presenter and subscribes to
 * the activity's confirm taps; onStart asks for storage read permission and, if granted, queries
 * the images and hands them to the presenter. The presenter reports back through the view methods:
 * changed rows and the total, the counter text, and the end of saving through closeScreen or
 * showEmptyState. Subscriptions live in disposables, cleared when the view is destroyed.
 */
package com.renrovex.feature.robotsettings.screensaver

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ScreenSaverFragment : BaseMvpFragment<ScreenSaverContract.View, ScreenSaverContract.Presenter>(), ScreenSaverContract.View {
    private lateinit var photoAdapter: PhotoAdapter
    private val disposables = CompositeDisposable()

    override fun getLayoutResId(): Int = R.layout.screen_saver_fragment

    override fun createPresenter(): ScreenSaverContract.Presenter {
        val component = RemoteamyApplication.getAppComponent(requireContext()).screenSaverComponent()
        component.inject(this)
        return component.presenter
    }

    @Suppress("DEPRECATION")
    private fun queryImagePaths(): ArrayList<String> = arrayListOf<String>().apply {
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )

        val cursor = requireContext().contentResolver.query(
            uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )!!
        val columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        while (cursor.moveToNext()) {
            val absolutePath = cursor.getString(columnDataIndex)
            // GIFs are left out of the picker
            if (!absolutePath.lowercase().endsWith(".gif")) {
                add(absolutePath)
            }
        }
        cursor.close()
    }

    private fun loadImages() {
        // Runs on every onStart, so images added or removed while the screen was hidden are picked
        // up; if permission is refused nothing is loaded.
        val disposable = RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { permissionGranted ->
                if (permissionGranted) {
                    val imagePaths = arrayListOf<String>().apply {
                        addAll(queryImagePaths())
                    }
                    // The adapter is rebuilt only when the queried list differs from the
                    // presenter's in content or order; an unchanged list keeps the current
                    // adapter, but addImages is still called either way.
                    if (imagePaths != presenter.imageUrls) {
                        photoAdapter = PhotoAdapter(imagePaths, object : PhotoAdapter.Listener {
                            override fun isSelectable(photoPath: String): Boolean {
                                return presenter.isImageSupported(photoPath)
                            }

                            override fun getSelectedCount(photoPath: String): Int {
                                return presenter.getImageIndex(photoPath)
                            }

                            override fun onPhotoSelected(photoPath: String, position: Int) {
                                presenter.setImageInterval(photoPath, position)
                            }
                        })
                        val photoRecyclerView = with(requireView()) {
                            findViewById<RecyclerView>(R.id.photoRecyclerView)
                        }
                        with(photoRecyclerView) {
                            adapter = photoAdapter
                            (itemAnimator as SimpleItemAnimator).apply {
                                supportsChangeAnimations = false
                            }
                            layoutManager = GridLayoutManager(context, 3)
                        }
                        // The grid is shown only when at least one image was found.
                        UiUtils.show(imagePaths.size > 0, photoRecyclerView)
                    }
                    presenter.addImages(imagePaths)
                }
            }
        disposables.add(disposable)
    }

    private fun initPresenterWithRobot() {
        // Reads the robotId that newInstance stored; the argument must be present or the !!
        // throws.
        presenter.run { removeImage(requireArguments().getString("robotId")!!) }
        presenter.loadImages()
    }

    private fun subscribeToEvents() {
        (activity as ScreenSaverActivity).observeMediaPicked()
            .subscribe({
                // The save starts only when the connectivity check passes, and the progress dialog
                // opened here is the one closeScreen and showEmptyState dismiss.
                if (isInternetConnectionTurnedOn(NO_CONNECTION_INFO.CONNECT_TO_PERFORM)) {
                    presenter.saveSettings()
                    showProgressDialog(resources.getString(R.string.sending))
                }
            }, {
                Timber.e(it)
            }).addTo(disposables)
    }

    /**
     * Each listed position is rebound first; setMaxReached then rebinds all rows only when the
     * flag flips. Example: a total of 20 switches the adapter into max-reached mode, and a later
     * total of 19 switches it back.
     */
    override fun showImageOptions(updateItems: List<Int>, total: Int) {
        updateItems.forEach {
            photoAdapter.notifyItemChanged(it)
        }
        photoAdapter.setMaxReached(total == 20)
    }

    override fun showEmptyState() {
        progressDialog!!.dismiss()
        showNotificationDialog(null, NO_CONNECTION_TITLE.CHECK_YOUR_INTERNET.resId)
    }

    /**
     * Example: a total of 3 shows "3/20" with confirm enabled; a total of 0 shows "0/20" and
     * disables confirm.
     */
    override fun showSelectedIndex(total: Int) {
        (activity as ScreenSaverActivity).updateOwnersCounter(
            String.format(
                "%s/%s",
                total.toString(),
                "20"
            ),
            total == 0
        )
    }

    override fun showLoading() {
        // Skips finishing when the fragment is no longer attached to an activity.
        if (activity != null) {
            requireActivity().finish()
        }
    }

    override fun closeScreen() {
        progressDialog!!.dismiss()
        requireActivity().onBackPressed()
    }

    companion object {
        fun newInstance(robotId: String) = ScreenSaverFragment().apply {
            arguments = bundleOf("robotId" to robotId)
        }
    }

    /**
     * clear() rather than dispose() keeps the container usable for the subscriptions made when the
     * view is created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenterWithRobot()
        subscribeToEvents()
    }
}
