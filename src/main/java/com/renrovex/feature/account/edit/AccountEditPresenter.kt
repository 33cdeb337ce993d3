/*
 * Runs the account edit screen: it reads the stored name, email and picture path, and saves edits
 * through a chain that runs the image step, fetches the remote user info, sends an update request
 * and then writes the new values back to preferences. The fields emailChangePending and lastEmail
 * remember an email the server rejected, so resubmitting that same email is refused locally
 * without a request. After a successful save it loads the user's robots to choose between the
 * owner and non-owner result callbacks, and on resend it starts a 60-second cooldown. All Rx work
 * is held in one CompositeDisposable that is cleared on detach.
 */
package com.renrovex.feature.account.edit

import android.net.Uri
import android.os.CountDownTimer
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.StringUtils
import com.renrovex.data.manager.BottomNotificationManager
import com.renrovex.data.manager.ImageManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.data.verification.model.UpdateInfoRequest
import com.renrovex.feature.account.edit.AccountEditContract.Presenter
import com.renrovex.feature.account.edit.AccountEditContract.View
import com.renrovex.feature.activitystream.image.MediaStorage
import com.renrovex.libraries.inputvalidation.EmailValidator
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException

class AccountEditPresenter(
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val imageManager: ImageManager,
  private val mediaStorage: MediaStorage,
  private val accountVerificationApi: AccountVerificationApi,
  private val robotsRepository: RobotsRepository,
  private val emailValidator: EmailValidator,
  private val mqttHandler: MqttHandler,
  private val bottomNotificationManager: BottomNotificationManager
) : MvpBasePresenter<View>(), Presenter {

  companion object

  /**
   * Snapshots taken in attachView; initialEmail is what isPendingVerification compares against.
   */
  private var initialEmail: String? = null
  private var initialName: String? = null
  private var initialPicPath: String? = null
  /**
   * Set true when the server rejects the update, and cleared once a different email is submitted
   * or a save succeeds.
   */
  private var emailChangePending = false
  private var lastEmail: String? = null
  private var resendTimer: CountDownTimer? = null

  private val disposables = CompositeDisposable()

  override fun attachView(view: View) {
    super.attachView(view)
    initialEmail = userEmail
    initialName = userName
    initialPicPath = userPicLocalPath
  }

  /**
   * The user counts as owner if any robot's adminId equals the stored clientId. Owners get
   * onVerifyResult and others get onSaveResult, with the same arguments. If loading the robots
   * fails, the error is only logged and the view gets no result.
   */
  private fun onInfoUpdated(isEmailChanged: Boolean, resend: Boolean) {
    disposables.add(
      robotsRepository.getRobotsForCurrentUserSingle().observeOn(AndroidSchedulers.mainThread())
        .subscribe({ robots: List<RobotModel> ->
          val isOwner = robots.any { it.adminId == sharedPreferencesManager.clientId }
          if (isOwner) {
            ifViewAttached { view: View ->
              view.onVerifyResult(
                isEmailChanged,
                sharedPreferencesManager.isEmailVerified,
                resend
              )
            }
          } else {
            ifViewAttached { view: View ->
              view.onSaveResult(
                isEmailChanged,
                sharedPreferencesManager.isEmailVerified,
                resend
              )
            }
          }
          if (resend) {
            ifViewAttached { view: View -> view.setResendButtonEnabled(false) }
            startResendTimer()
          }
        }, { e: Throwable? -> Timber.d(e, "Image upload error") })
    )
  }

  override val userName: String?
    get() = sharedPreferencesManager.userName
  override val userEmail: String?
    get() = sharedPreferencesManager.userEmail
  override val userPicLocalPath: String?
    get() = sharedPreferencesManager.userPicLocalPath

  override fun isNameValid(name: String): Boolean {
    return true
  }

  override fun isEmailValid(email: String): Boolean {
    return emailValidator.isValid(email)
  }

  private fun startResendTimer() {
    // Ticks are ignored; after 60 seconds the resend button is enabled again if a view is
    // attached.
    resendTimer = object : CountDownTimer(60000L, 1000L) {
      override fun onTick(l: Long) {}
      override fun onFinish() {
        ifViewAttached { view: View -> view.setResendButtonEnabled(true) }
      }
    }.start()
  }

  /**
   * True only when the stored email is non-empty and not yet verified.
   */
  override val needsEmailVerification: Boolean
    get() = !sharedPreferencesManager.isEmailVerified && !sharedPreferencesManager.userEmail.isNullOrEmpty()

  override fun saveAndUploadInfo(
    tempName: String,
    picPath: String?,
    email: String,
    resend: Boolean,
    isObj: Boolean
  ) {
    ifViewAttached { view: View -> view.showSavingProgress(resend) }

    // build new params
    val name = tempName
    // isEmailChanged compares against the stored email, and isPendingEmailChanged against the
    // previous call's email. For example, if "a@x" was rejected and "a@x" is sent again, the flag
    // stays set and onEmailTaken fires. If "b@x" is sent, the flag is cleared and the save
    // proceeds.
    val isEmailChanged = sharedPreferencesManager.userEmail != email
    val isPendingEmailChanged = (lastEmail != email)
    lastEmail = email
    // The request sends the raw name, while preferences store the trimLeadingSpaces form of it.
    val tempName = StringUtils.trimLeadingSpaces(name)

    // a pending email conflict no longer applies once the email is changed
    if (emailChangePending && isPendingEmailChanged) {
      emailChangePending = false
    }
    if (emailChangePending && !isPendingEmailChanged) {
      ifViewAttached { view: View -> view.onEmailTaken() }
      return
    }
    // Image handling, then getUserInfo, then updateUserInfo run on io, and the result is observed
    // on the main thread.
    val single = imageManager.handleUserImage(picPath)
      .subscribeOn(Schedulers.io()).andThen(accountVerificationApi.getUserInfo().subscribeOn(Schedulers.io()))
      .flatMap { userInfoResponse: AccountVerificationApi.GetInfoResponse ->

        //Did user enter same email as remote?
        val isEmailExists = userInfoResponse.email != email
        // The verified flag becomes true only when the remote email equals the entered one, and
        // the new value is pushed to emailVerifiedRelay.
        sharedPreferencesManager.isEmailVerified = !isEmailExists
        bottomNotificationManager.emailVerifiedRelay.accept(sharedPreferencesManager.isEmailVerified)

        // Send the email only if it differs from the remote one and was changed, or on resend
        val pendingChangedEmail = if (isEmailExists && isEmailChanged || resend) email else null

        // If no picture URL is stored, this throws, and the chain ends in onSaveFailed.
        val oldUrl = sharedPreferencesManager.userPicUrl!!

        accountVerificationApi.updateUserInfo(
          UpdateInfoRequest(
            name,
            pendingChangedEmail,
            oldUrl
          )
        )
          .subscribeOn(Schedulers.io())
      }.observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response: AccountVerificationApi.UpdateInfoResponse ->
        //Server Responded success
        if (isSuccessResponse(response)) {

          Timber.i("Email is free")
          sharedPreferencesManager.registrationInfoCompleted = true
          emailChangePending = false
          // onInfoUpdated reads the verified flag that the flatMap step set just before.
          onInfoUpdated(isEmailChanged, resend)
          mqttHandler.resetConnection()

          // Update Shared Preference
          sharedPreferencesManager.userEmail = email
          sharedPreferencesManager.userName = tempName
        } else {
          //Email already exists
          emailChangePending = true
          ifViewAttached { view: View -> view.onEmailTaken() }
        }
      }) { throwable: Throwable ->
        Timber.e(throwable)
        // A failure at any step lands here and leaves emailChangePending unchanged.
        ifViewAttached { view: View -> view.onSaveFailed() }
      }
    single.addTo(disposables)
  }

  /**
   * True only for the email captured at attach while it is still unverified.
   */
  override fun isPendingVerification(email: String): Boolean {
    return email == initialEmail && !sharedPreferencesManager.isEmailVerified
  }

  override fun detachView() {
    // clear, unlike dispose, keeps the container usable, so a reattached view can start new work.
    disposables.clear()
    super.detachView()
  }

  override fun saveGalleryPhoto(data: Uri) {
    try {
      // The file is named from a timestamp; an IOException is only logged and the view is not
      // notified.
      val photoFile = mediaStorage.saveFromUri(data, DateUtils.timestampForFileName())
      ifViewAttached { view: View -> view.onPhotoPathReady(photoFile.path) }
    } catch (e: IOException) {
      Timber.d(e, "Saving gallery photo failed")
    }
  }

  private fun isSuccessResponse(response: AccountVerificationApi.UpdateInfoResponse): Boolean {
    // Success requires both a status other than "error" and an error code other than "001".
    return "error" != response.status && "001" != response.error
  }

}
