/*
 * Rejects a photo without letting file errors block the user.
 */
package com.renrovex.feature.account.selfie.selfiedone

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import java.io.File
import timber.log.Timber

/**
 * Presenter of the crop/confirm screen.
 */
class SelfieDonePresenter : MvpBasePresenter<SelfieDoneContract.View>(), SelfieDoneContract.Presenter {

    override fun deletePhoto(photoFile: File) {
        // A missing file is not an error; only a failed delete of an existing file is logged, and
        // the view goes back either way.
        if (photoFile.exists() && !photoFile.delete()) {
            Timber.w("Could not delete %s", photoFile.path)
        }
        ifViewAttached { it.navigateBack() }
    }
}
