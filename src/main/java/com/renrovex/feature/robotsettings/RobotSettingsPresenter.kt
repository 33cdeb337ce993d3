/*
 * Manages a robot settings screen: it uploads picked images as the robot's screen saver or resets
 * it, renames the robot on the server and in the local repository, and drives the rename switch
 * and an unbind dialog from live data. forgetRobot loads the robot into the shared robot field and
 * then starts the permission and feature-compatibility watchers, which read that field.
 * refreshSettings and the permission watcher dereference it with !!, so they need forgetRobot to
 * have succeeded first. Every subscription goes into one CompositeDisposable that detachView
 * clears, while attachView restarts only the robot-leaving watcher.
 */
package com.renrovex.feature.robotsettings

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.account.ImageApi
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.data.screenshot.SaveScreenShotRequest
import com.renrovex.data.sequence.SequenceApi
import com.renrovex.network.SessionInterceptor
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.Robot

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import timber.log.Timber

import java.io.ByteArrayOutputStream

class RobotSettingsPresenter(
    private val robotsRepository: RobotsRepository,
    private val sequenceApi: SequenceApi,
    private val mqttHandler: MqttHandler,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val temiInfoApi: TemiInfoApi,
    private val resources: Resources,
    private val featureCompatibilityManager: FeatureCompatibilityManager,
    private val robotsSubscriberManager: RobotsSubscriberManager,
    private val imageApi: ImageApi,
    private val sessionInterceptor: SessionInterceptor,
) :
    MvpBasePresenter<RobotSettingsContract.View>(),
    RobotSettingsContract.Presenter {
    /**
     * Stays null until the load in forgetRobot succeeds; later renames copy its fields into the
     * updated Robot.
     */
    private var robot: Robot? = null
    /**
     * Cleared rather than disposed in detachView, so the same container keeps accepting
     * subscriptions after the view is attached again.
     */
    private var disposables = CompositeDisposable()
    private var adminId: String = ""

    /**
     * Accepts any input, so the view never rejects a value through this check.
     */
    override fun isPasswordValid(name: String) = true

    override
    /**
     * Uploads run concurrently through flatMapSingle, so the key list comes in completion order,
     * not in the order of imageUrls. An empty imageUrls still saves an empty key list and still
     * publishes "custom".
     */
    fun setWallpapers(robotId: String, imageUrls: List<Uri>) {
        // Set before any request is made, so the uploads and the save below run with this robot id
        // on the shared interceptor.
        sessionInterceptor.robotId = robotId
        ifViewAttached { view ->
            view.showProgressDialog(resources.getString(R.string.sending))
        }
        // Example: org "o1" and robot "r9" give the document id "o1-r9", the same id
        // refreshSettings writes.
        Flowable.fromIterable(imageUrls)
            .subscribeOn(Schedulers.io())
            .flatMapSingle {
                uploadFile(it)
            }.toList()
            .flatMapCompletable { keys ->
                sequenceApi.saveScreenShot(
                    SaveScreenShotRequest(
                        "${sharedPreferencesManager.getSelectedOrgId()}-$robotId",
                        SaveScreenShotRequest.Doc(keys)
                    )
                )
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Runs only after the save completes, so the robot is told to switch only once
                    // the keys are stored.
                    Timber.d("Uploaded screen saver publishing to robot")
                    mqttHandler.publish(
                        MqttHandlerImpl.screenSaverTopic(robotId),
                        "custom",
                        0,
                        false
                    )
                    ifViewAttached { view -> view.dismissProgressDialog() }
                },
                {
                    // Any failure ends the whole chain: a decode error from buildImagePart, a
                    // failed upload, or a failed save.
                    Timber.d(it, "Failed to upload screen saver")
                    ifViewAttached { view ->
                        view.dismissProgressDialog()
                        view.showNotificationDialog(null, BaseMvpFragment.NO_CONNECTION_TITLE.CHECK_YOUR_INTERNET.resId)
                    }
                }
            ).addTo(disposables)
    }

    /**
     * Overwrites the same "<orgId>-<robotId>" document with no keys, then publishes "default".
     * Only the success path calls hideLoading; an error shows the internet dialog instead.
     */
    override fun refreshSettings() {
        val screenShotId = "${sharedPreferencesManager.getSelectedOrgId()}-${robot!!.id}"
        sequenceApi.saveScreenShot(
            SaveScreenShotRequest(
                screenShotId,
                SaveScreenShotRequest.Doc(emptyList())
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("Uploaded screen saver publishing to robot")
                    mqttHandler.publish(
                        MqttHandlerImpl.screenSaverTopic(robot!!.id),
                        "default",
                        0,
                        false
                    )
                    ifViewAttached { view ->
                        view.hideLoading()
                    }
                },
                {
                    Timber.e(it)
                    ifViewAttached { view ->
                        view.showNotificationDialog(null, BaseMvpFragment.NO_CONNECTION_TITLE.CHECK_YOUR_INTERNET.resId)
                    }
                }
            ).addTo(disposables)
    }

    /**
     * Reduces each compatibility list to the renameRobot flag of the current robot. A missing
     * entry or null flag counts as false. distinctUntilChanged passes only changes, so emissions
     * null, true, true set the switch to false and then true once.
     */
    private fun subscribeToFeatureCompat() {
        featureCompatibilityManager.observeFeatureCompatibility()
            .map { list ->
                val robotFeatureCompat =
                    list.firstOrNull { it.robotId == robot?.id }
                val isEnabled = robotFeatureCompat
                    ?.features
                    ?.customization
                    ?.renameRobot
                if (isEnabled == null) {
                    Timber.i(
                        "This robot doesn't have feature compatibility data yet. ${
                            robot?.id
                        }"
                    )
                    return@map false
                }
                isEnabled
            }.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { renameCompatibility ->
                ifViewAttached { view ->
                    view.setSwitchState(renameCompatibility)
                }
            }
            .addTo(disposables)
    }

    /**
     * Reads the robot's info first, because the save needs the projectId of the first returned
     * entry. The server receives the trimmed name. The local Robot is rebuilt from the fields of
     * the robot loaded by forgetRobot and stored before the view is told.
     */
    override fun updateRobotName(robotId: String, name: String) {
        temiInfoApi.getTemiInfo(
            TemiInfoApi.TemiInfoRequestBody(
                listOf(robotId)
            )
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits below subscribeOn, so the dialog is shown on the thread that
                // calls updateRobotName, not on the io thread.
                ifViewAttached { view ->
                    view.showProgressDialog(resources.getString(R.string.sending))
                }
                Timber.d("rxThread doOnSubscribe: ${Thread.currentThread().name}")
            }.flatMap { temiInfoResponse ->
                temiInfoApi.saveTemiInfo(
                    TemiInfoApi.SaveTemiInfo.withName(
                        robotId,
                        temiInfoResponse[0].projectId,
                        name.trim()
                    )
                )
            }.flatMap {
                Timber.d("rxThread flatMap: ${Thread.currentThread().name}")
                val newRobot = Robot(
                    robot?.id,
                    name,
                    robot?.locationInfo,
                    robot?.adminId,
                    robot?.serialNumber
                )
                robotsRepository.insertOrUpdateRobot(newRobot)
                    .toSingleDefault(newRobot)
            }.observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                Timber.d("rxThread doFinally: ${Thread.currentThread().name}")
                ifViewAttached { view ->
                    view.dismissProgressDialog()
                }
            }.subscribe(
                { ifViewAttached { view -> view.showMessage(name); view.showToast(name) } },
                { error -> Timber.e("update temi status error - $error") })
            .addTo(disposables)
    }

    /**
     * Restarted on every attach because detachView clears all subscriptions.
     */
    override fun attachView(view: RobotSettingsContract.View) {
        super.attachView(view)
        subscribeToRobotLeaving()
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    private fun subscribeToRobotLeaving() {
        robotsSubscriberManager.leaveTemiObservable
            .flatMapSingle { removeOwnersMsg ->
                val iamTheMemberAndGotRemoved =
                    removeOwnersMsg.request.ownerIds[0] == sharedPreferencesManager.getClientId() && removeOwnersMsg.request.ownerIds.size == 1
                val currentPageRelatedToMessage = robot?.id == removeOwnersMsg.request.robotId
                if (iamTheMemberAndGotRemoved) {
                    robotsSubscriberManager.leaveRobot(removeOwnersMsg.request.robotId)
                        .map { Pair(currentPageRelatedToMessage, iamTheMemberAndGotRemoved) }
                } else {
                    Single.just(Pair(currentPageRelatedToMessage, iamTheMemberAndGotRemoved))
                }
            }.subscribe({
                val (currentPageRelatedToMessage, iamTheMemberAndGotRemoved) = it
                if (currentPageRelatedToMessage && iamTheMemberAndGotRemoved) {
                    ifViewAttached { view ->
                        view.showUnbindDialog()
                    }
                }
            }, { error ->
                Timber.d(error, "Error during leaving robot")
            })
            .addTo(disposables)
    }

    /**
     * Loads the robot by id rather than removing it. The first doOnSuccess must come before the
     * second, because subscribeToPermissionRevoke reads robot with !!. The feature watcher starts
     * only if a view is attached when the result arrives.
     */
    override fun forgetRobot(robotId: String) {
        disposables.add(
            robotsRepository.getRobotById(robotId)
                .doOnSuccess { robot = it }
                .doOnSuccess { subscribeToPermissionRevoke() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ifViewAttached { view ->
                            view.showMessage(robot!!.name ?: "")
                            view.showToast(robot!!.name ?: "")
                            subscribeToFeatureCompat()
                        }
                    },
                    { error ->
                        Timber.d(error, "Error during loading robot details")
                    }
                )
        )
    }

    /**
     * Waits for the first model with a non-blank projectId. If admin and owner are the same, false
     * is emitted and filtered out, so no dialog appears. Otherwise it finds the member entry whose
     * projectId matches; a missing entry counts as permitted. Example: a matching entry with no
     * CUSTOMIZE permission maps to true, then the dialog shows once.
     */
    private fun subscribeToPermissionRevoke() {
        robotsRepository.getRobotModelByIdObs(robot!!.id)
            .filter { it.projectId.isNullOrBlank().not() }
            .take(1)
            .flatMap { robotModel ->
                if (robotModel.adminId == robotModel.ownerId) {
                    Flowable.just(false)
                } else {
                    adminId = robotModel.adminId
                    robotsSubscriberManager.memberPermissionFlowable
                        .map { list ->
                            val me = list.find { member ->
                                member.member.projectId == robotModel.projectId
                            }
                            me?.member?.permissions?.contains(MemberPermission.CUSTOMIZE) ?: true
                        }
                        .map { !it }
                        .filter { it }
                        .take(1)
                }
            }.filter { it }
            .subscribe {
                ifViewAttached { view ->
                    view.showUnbindDialog()
                }
            }
            .addTo(disposables)
    }

    /**
     * Decoding runs on the io thread before the upload, and only the returned key is passed on to
     * setWallpapers.
     */
    private fun uploadFile(uri: Uri): Single<String> {
        return Single.fromCallable {
            buildImagePart(uri)
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                imageApi.uploadImagesForRobot(it)
            }
            .map { it.key }
    }

    /**
     * Needed for MediaStore.Images.Media.getBitmap, which is used only below Android P.
     */
    @Suppress("DEPRECATION")
    private fun buildImagePart(uri: Uri): MultipartBody.Part {
        Timber.d("URI $uri")
        // Requires the attached view to be a Fragment; a detached view makes this cast fail and
        // the upload error out.
        val context = (view as Fragment).requireContext()
        val contentResolver = context.contentResolver
        val originalBitmap: Bitmap? = try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } else {
                val source = ImageDecoder.createSource(
                    contentResolver,
                    uri
                )
                ImageDecoder.decodeBitmap(source)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val bitmap = UiUtils.scaleBitmapDown(originalBitmap!!)

        val stream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        Timber.d("Image size: ${bitmap.width}, ${bitmap.height}")

        // Create Part instance
        val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            System.currentTimeMillis().toString() + ".png",
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), stream.toByteArray())
        )
        // The form field is named "file" and the file name is the current epoch millis plus
        // ".png", e.g. "1700000000000.png".
        return filePart
    }
}
