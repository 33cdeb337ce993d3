/*
 * Lets the user pick up to 20 photos in numbered order, uploads them one by one as PNGs to the
 * image service, then saves the uploaded ids as one screenshot record and notifies the robot over
 * MQTT. selectedPhotos maps each chosen path to its selection number and the view position it was
 * picked at. saveSettings snapshots the order into sendingFiles, uploadFile chains itself through
 * that list, and the last success calls saveScreenShot. removeImage must run first, because it
 * sets the robot id that the upload, save and permission-watch paths read through robotId2. Every
 * subscription goes into disposables, which detachView clears.
 */
package com.renrovex.feature.robotsettings.screensaver

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.account.ImageApi
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.screenshot.SaveScreenShotRequest
import com.renrovex.data.sequence.SequenceApi
import com.renrovex.network.SessionInterceptor
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.apache.commons.io.FileUtils
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException

class ScreenSaverPresenter(
  private val imageApi: ImageApi,
  private val sessionInterceptor: SessionInterceptor,
  private val sequenceApi: SequenceApi,
  private val mqttHandler: MqttHandler,
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val robotsSubscriberManager: RobotsSubscriberManager,
  private val robotsRepository: RobotsRepository
) : MvpBasePresenter<ScreenSaverContract.View>(),
  ScreenSaverContract.Presenter {

  companion object

  /**
   * Set only by removeImage; until then it is null, and the robotId2!! reads throw.
   */
  private var robotId: String? = null
  /**
   * Filled in the background from the robot model and, in this class, only logged.
   */
  private var adminId: String = ""
  private val disposables = CompositeDisposable()
  /**
   * Pair.first is the 1-based selection number, and Pair.second is the view position passed to
   * setImageInterval, which is sent back so the view can redraw that item.
   */
  private var selectedPhotos = HashMap<String, Pair<Int, Int>>()
  private val imagePaths = ArrayList<String>()
  private val sendingFiles = ArrayList<String>()
  /**
   * Uploads run one at a time, so ids arrive in sendingFiles order.
   */
  private val uploadedImageIds = ArrayList<String>()

  override fun attachView(view: ScreenSaverContract.View) {
    super.attachView(view)

    // The loading state appears only when this client is the sole owner removed and the message is
    // for the robot on this screen.
    robotsSubscriberManager.leaveTemiObservable
      .flatMapSingle { removeOwnersMsg ->
        val isMyselfRemoved =
          removeOwnersMsg.request.ownerIds[0] == sharedPreferencesManager.clientId && removeOwnersMsg.request.ownerIds.size == 1
        val isTargetRobot = robotId == removeOwnersMsg.request.robotId
        if (isMyselfRemoved) {
          // The robot is left before the pair is emitted, so loading appears only after leaveRobot
          // succeeds.
          robotsSubscriberManager.leaveRobot(removeOwnersMsg.request.robotId)
            .map { Pair(isTargetRobot, isMyselfRemoved) }
        } else Single.just(Pair(isTargetRobot, isMyselfRemoved))
      }
      .subscribe({ (isTargetRobot, isMyselfRemoved) ->
        if (isTargetRobot && isMyselfRemoved) {
          ifViewAttached { view -> view.showLoading() }
        }
      }, { e: Throwable ->
        Timber.d(e, "Error during leaving robot")
      })
      .addTo(disposables)
  }

  /**
   * Runs on the io scheduler inside uploadFile; the bitmap goes through rotateImageIfRequired with
   * 1280 and 800 before PNG encoding.
   */
  fun buildPhotoPart(index: Int): MultipartBody.Part {
    val file = FileUtils.getFile(sendingFiles[index])
    val bitmap = UiUtils.rotateImageIfRequired(BitmapFactory.decodeFile(sendingFiles[index]), 1280, 800, UiUtils.getImageRotation(file.path))
    val byteArrayOutputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    var byteArray: RequestBody? = null
    try {
      val fileReqBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
      byteArray = fileReqBody
    } catch (e: IOException) {
      Timber.d(e, "Failed to convert file to byte array")
    }
    return MultipartBody.Part.createFormData("file", file.name, byteArray!!)
  }

  /**
   * Toggles a photo. With A=1, B=2, C=3, toggling A gives B=1 and C=2, and updated holds the
   * positions of A, B and C.
   */
  override fun setImageInterval(photoPath: String, i: Int) {
    val updated = ArrayList<Int>()
    if (selectedPhotos.containsKey(photoPath)) {
      val oldIndex = selectedPhotos[photoPath]!!.first
      updated.add(selectedPhotos[photoPath]!!.second)
      selectedPhotos.remove(photoPath)
      for (item in selectedPhotos) { // shift index down
        if (item.value.first > oldIndex) {
          selectedPhotos[item.key] = Pair(item.value.first - 1, item.value.second)
          updated.add(item.value.second)
        }
      }
    } else {
      // At 20 selections a new photo is ignored, and the view receives an empty update list.
      if (selectedPhotos.size < 20) {
        selectedPhotos[photoPath] = Pair(selectedPhotos.size + 1, i)
        updated.add(i)
      }
    }

    ifViewAttached { view: ScreenSaverContract.View -> view.showImageOptions(updated, selectedPhotos.size) }
    ifViewAttached { view: ScreenSaverContract.View -> view.showSelectedIndex(selectedPhotos.size) }
  }

  fun saveScreenShot() {
    // Record name is the selected org id, a dash, and the robot id.
    val imageName = sharedPreferencesManager.selectedOrgId + "-" + robotId2
    sequenceApi
      .saveScreenShot(
        SaveScreenShotRequest(
          imageName,
          SaveScreenShotRequest.Doc(
            uploadedImageIds
          )
        ))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          Timber.d("Uploaded screen saver publishing to robot")
          // Sent only after the record is saved, with payload "custom", QoS 0 and no retain.
          mqttHandler.publish(MqttHandlerImpl.screenSaverTopic(robotId2!!), "custom", 0, false)
          ifViewAttached { view: ScreenSaverContract.View -> view.closeScreen() }
        },
        { Timber.e(it) }
      )
      .addTo(disposables)
  }

  override fun loadImages() {
    // Waits for the first robot model with a project id, then emits once when that project's
    // member lacks CUSTOMIZE and shows loading; a missing member counts as allowed.
    robotsRepository.getRobotModelByIdObs(robotId2!!)
      .filter { robotModel: RobotModel -> !robotModel.projectId.isNullOrBlank() }
      .take(1)// Only take the first one
      .flatMap { robotModel: RobotModel ->
        robotsSubscriberManager.memberPermissionFlowable
          .map { members: List<MemberInfoApi.ProjectMember> ->
            val member = members.firstOrNull { it.member.projectId == robotModel.projectId }
            member?.member?.permissions?.contains(MemberPermission.CUSTOMIZE) ?: true
          }
          .filter { customizable -> !customizable }
          .take(1)
      }
      .subscribe({ ifViewAttached { view -> view.showLoading() } }, { e ->
        Timber.d(e, "Failed to subscribe to permission revoke")
      })
      .addTo(disposables)
  }

  /**
   * Each success starts the next index. With 3 files, index 0 calls uploadFile(1), index 1 calls
   * uploadFile(2), and index 2 calls saveScreenShot. A failure stops the chain and shows the empty
   * state.
   */
  fun uploadFile(index: Int) {
    if(!robotId2.isNullOrEmpty()) {
      // Assigned before every request in the chain.
      sessionInterceptor.robotId = robotId2
      Single.fromCallable { buildPhotoPart(index) }
        .subscribeOn(Schedulers.io())
        .flatMap { part -> imageApi.uploadImagesForRobot(part) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ response: ImageApi.UploadResponse ->
          Timber.d("Upload successful: image id - %s", response.key)
          uploadedImageIds.add(response.key)
          if (index < sendingFiles.size - 1) {
            uploadFile(index + 1)
          } else if (index == sendingFiles.size - 1) {
            saveScreenShot()
          }
        }, { e: Throwable ->
          Timber.d(e, "Upload failed")
          ifViewAttached { view: ScreenSaverContract.View -> view.showEmptyState() }
        })
        .addTo(disposables)
    }
  }

  override fun detachView() {
    // clear keeps the container usable for a later attachView, and it cancels any upload chain
    // still in flight.
    disposables.clear()
    super.detachView()
  }

  override fun saveSettings() {
    // An empty selection starts no upload.
    if (selectedPhotos.size > 0) {
      // Both lists are reset so a new run never mixes in files or ids from an earlier run.
      sendingFiles.clear()
      uploadedImageIds.clear()
      // Upload order follows the selection numbers.
      sendingFiles.addAll(selectedPhotos.entries.sortedBy { it.value.first }.map { it.key })
      uploadFile(0)
    }
  }

  override fun isImageSupported(photoPath: String): Boolean {
    return selectedPhotos.containsKey(photoPath)
  }

  override fun getImageIndex(photoPath: String): Int {
    // Throws for a path that is not selected; isImageSupported answers that first.
    return selectedPhotos[photoPath]!!.first
  }

  /**
   * Stores the robot id and then loads the admin id on the io scheduler.
   */
  override fun removeImage(robotId: String?) {
    this.robotId = robotId

    robotsRepository.getRobotModelById(robotId!!)
      .subscribeOn(Schedulers.io())
      .subscribeBy(onSuccess = { model: RobotModel ->
        adminId = model.adminId
        Timber.i("My clientId " + sharedPreferencesManager.clientId + ", admin id " + adminId)
      })
      .addTo(disposables)
  }

  /**
   * Drops selections whose path is missing from images and renumbers the rest. With A=1, B=2, C=3
   * and B missing, C becomes 2.
   */
  override fun addImages(images: List<String>) {
    val toRemove = HashSet<String>()
    for (test in selectedPhotos.entries) {
      if (!images.contains(test.key)) {
        toRemove.add(test.key)
      }
    }

    for (remove in toRemove) { // Remove unsupported
      val oldIndex = selectedPhotos[remove]!!.first
      selectedPhotos.remove(remove)
      for (item in selectedPhotos) { // shift index down
        if (item.value.first > oldIndex) {
          selectedPhotos[item.key] = Pair(item.value.first - 1, item.value.second)
        }
      }
    }
    // getImageUrls returns imagePaths itself, so this replaces its contents in place.
    getImageUrls().clear()
    getImageUrls().addAll(images)

    ifViewAttached { view: ScreenSaverContract.View -> view.showSelectedIndex(selectedPhotos.size) }
  }

  override fun getImageUrls(): ArrayList<String> { return imagePaths }

  val robotId2: String?
    get() = robotId
}
