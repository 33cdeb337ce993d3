package com.renrovex.feature.account.edit

import android.net.Uri
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Contract between the account edit screen and its presenter.
 */
interface AccountEditContract {

    interface View : MvpView {

        /** A picked gallery photo was saved at photoPath. */
        fun onPhotoPathReady(photoPath: String)

        /** The info was saved (the user owns no robot). */
        fun onSaveResult(emailChanged: Boolean, skipVerify: Boolean, emailNotVerified: Boolean)

        /** The info was saved (the user owns a robot). */
        fun onVerifyResult(emailChanged: Boolean, skipVerify: Boolean, emailNotVerified: Boolean)

        fun showSavingProgress(isReverification: Boolean)

        fun setResendButtonEnabled(emailNotVerified: Boolean)

        fun onEmailTaken()

        /** The info could not be saved (network, picture upload or missing picture URL). */
        fun onSaveFailed()
    }

    interface Presenter : MvpPresenter<View> {

        val userName: String?

        val userEmail: String?

        val userPicLocalPath: String?

        /** True while the stored email is not verified. */
        val needsEmailVerification: Boolean

        fun isNameValid(name: String): Boolean

        fun isEmailValid(email: String): Boolean

        fun isPendingVerification(email: String): Boolean

        fun saveAndUploadInfo(tempName: String, picPath: String?, email: String, resend: Boolean, isObj: Boolean)

        fun saveGalleryPhoto(data: Uri)
    }
}
