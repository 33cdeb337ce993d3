package com.renrovex.feature.account.selfie.takeselfie

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.common.utils.DateUtils
import com.renrovex.feature.activitystream.image.MediaStorage
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.photo.BitmapPhoto
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import timber.log.Timber

/**
 * Saves the photo of the take-selfie screen, from the camera or the gallery, and hands its path to
 * the view.
 */
class TakeSelfiePresenter(private val mediaStorage: MediaStorage) :
    MvpBasePresenter<TakeSelfieContract.View>(), TakeSelfieContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun processPhoto(
        photo: BitmapPhoto,
        lensPosition: LensPosition,
        headerHeight: Int,
        footerHeight: Int,
        cameraHeight: Int
    ) {
        Single.fromCallable {
            val upright = uprightBitmap(photo, lensPosition)
            val visible = cropToVisibleArea(upright, headerHeight, footerHeight, cameraHeight)
            val file = mediaStorage.getMediaFileFor(DateUtils.timestampForFileName() + ".jpg")
            FileOutputStream(file).use { visible.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.path
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                ifViewAttached { it.showSelfieDone(path) }
            }, { Timber.e(it, "Saving the photo failed") })
            .addTo(disposables)
    }

    override fun processGalleryImage(uri: Uri) {
        Single.fromCallable { mediaStorage.saveFromUri(uri, DateUtils.timestampForFileName()).path }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                ifViewAttached { it.showSelfieDone(path) }
            }, { Timber.e(it, "Saving the gallery image failed") })
            .addTo(disposables)
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    /**
     * Rotates the photo upright; a front camera photo is also mirrored, as the preview was.
     */
    private fun uprightBitmap(photo: BitmapPhoto, lensPosition: LensPosition): Bitmap {
        val mirror = lensPosition == LensPosition.FRONT
        if (photo.rotationDegrees == 0 && !mirror) return photo.bitmap
        val matrix = Matrix().apply {
            postRotate(photo.rotationDegrees.toFloat())
            if (mirror) postScale(-1f, 1f)
        }
        return Bitmap.createBitmap(photo.bitmap, 0, 0, photo.bitmap.width, photo.bitmap.height, matrix, true)
    }

    /**
     * The camera view spans cameraHeight pixels with the header and the footer laid over its top
     * and bottom; only the part between them is kept, in the same proportion of the photo.
     */
    private fun cropToVisibleArea(bitmap: Bitmap, headerHeight: Int, footerHeight: Int, cameraHeight: Int): Bitmap {
        if (cameraHeight <= 0 || headerHeight + footerHeight >= cameraHeight) return bitmap
        val top = bitmap.height * headerHeight / cameraHeight
        val bottom = bitmap.height * (cameraHeight - footerHeight) / cameraHeight
        if (bottom - top <= 0) return bitmap
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.width, bottom - top)
    }
}
