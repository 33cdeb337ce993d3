/*
 * A presenter that uses the id returned by the view's getUserNameInput to watch that robot's
 * record and its feature compatibility, then pushes the robot name, its locations and the
 * hosted-meeting flag to the view. onLinkBaseCreated cleans up a CreateLinkBaseModel, adds the
 * captured projectId (and host defaults for hosted meetings), and posts it through linkBasedApi.
 * It stores the response in linkBaseModel and then calls onCreateLinkClick to show the meeting
 * details. projectId is filled only by the robot stream, so a link created before that stream
 * emits carries a null projectId. Every subscription goes into compositeDisposable, which
 * detachView clears.
 */
package com.renrovex.feature.linkbase

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.FeatureCompatibility
import com.renrovex.data.robots.model.info.Features
import com.renrovex.data.telepresence.LinkBasedApi
import com.renrovex.data.telepresence.model.CreateLinkBaseModel
import com.renrovex.data.telepresence.model.DeleteLinkRequest
import com.renrovex.data.telepresence.model.LinkLimit
import com.renrovex.data.telepresence.model.LinkPermission
import com.renrovex.data.telepresence.model.LinkSecurity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CreateLinkPresenter(
    private val robotsRepository: RobotsRepository,
    private val linkBasedApi: LinkBasedApi,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val featureCompatibilityManager: FeatureCompatibilityManager
) : MvpBasePresenter<CreateLinkActivityContract.View>(), CreateLinkActivityContract.Presenter {
    /**
     * Set from the first robot emission whose projectId is not blank; later emissions never
     * overwrite it.
     */
    private var projectId: String? = null
    /**
     * The server's response from the last successful createLink; null until then, so
     * onCreateLinkClick does nothing before a link exists.
     */
    private var linkBaseModel: CreateLinkBaseModel? = null
    /**
     * Cleared rather than disposed in detachView, so the same container can take new subscriptions
     * on the next attach.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Empty until the robot stream emits; passed to showMeetingDetails as the robot name.
     */
    private var robotName = ""

    override fun attachView(view: CreateLinkActivityContract.View) {
        super.attachView(view)
        // If the view returns null, neither stream starts, so the locations and the loading
        // indicator are never set.
        view.getUserNameInput()?.let { userNameId ->
            observeRobotNameAndLocations(userNameId)
            observeFeatureCompatibility(userNameId)
        }
    }

    private fun observeFeatureCompatibility(robotId: String) {
        Timber.d("Robot id $robotId")
        // A robot with no entry in the list gets a default Features value, so the view still
        // receives a flag; distinctUntilChanged then drops repeated equal values.
        featureCompatibilityManager.observeFeatureCompatibility()
            .subscribeOn(Schedulers.io())
            .map { featureCompatibilities ->
                featureCompatibilities.find { it.robotId == robotId }
                    ?: FeatureCompatibility(Features(), robotId)
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { featureCompatibility ->
                    val isCreateHostMeetingSupported = featureCompatibility.isCreateHostMeetingSupported
                    Timber.d("isCreateHostMeetingSupported $featureCompatibility $isCreateHostMeetingSupported")
                    // The supported flag is handed to setLoadingIndicator unchanged.
                    ifViewAttached { view ->
                        view.setLoadingIndicator(isCreateHostMeetingSupported)
                    }
                },
                { throwable ->
                    Timber.e(throwable, "Failed to observe feature compatibility")
                }
            )
            .addTo(compositeDisposable)
    }

    private fun observeRobotNameAndLocations(robotId: String) {
        // Each model is reduced to its name, locations and projectId before distinctUntilChanged
        // compares them.
        robotsRepository.getRobotModelByIdObs(robotId)
            .observeOn(AndroidSchedulers.mainThread())
            .map { robotModel ->
                RobotModel(
                    name = robotModel.name,
                    locationModels = robotModel.locationModels,
                    projectId = robotModel.projectId)
            }
            .distinctUntilChanged()
            .subscribe(
                { robotModel ->
                    robotName = robotModel.name
                    // Example: emissions with projectId "", then "p1", then "p2" leave projectId
                    // as "p1".
                    if (projectId == null) {
                        if (robotModel.projectId.isNullOrBlank().not()) {
                            Timber.d("Project id ${robotModel.projectId}")
                            projectId = robotModel.projectId
                        }
                    }
                    ifViewAttached { view ->
                        view.showLinkUrl(robotName)
                        // A null location list is shown as an empty one.
                        view.showLocations(robotModel.locationModels ?: emptyList())
                    }
                },
                { error ->
                    Timber.e(error, "Failed to observe robot name")
                }
            )
            .addTo(compositeDisposable)
    }

    override fun onCreateLinkClick() {
        // The !! calls below need the create response to carry linkId, id and topic; a null value
        // throws NullPointerException.
        linkBaseModel?.let { linkBase ->
            ifViewAttached { view ->
                val passcode = if (linkBase.security.enablePasscode) {
                    linkBase.security.passcode
                } else {
                    ""
                }
                view.showMeetingDetails(
                    linkBase.linkId!!,
                    linkBase.id!!,
                    linkBase.topic!!,
                    robotName,
                    passcode)
            }
        }
    }

    override fun onLinkBaseCreated(linkBaseModel: CreateLinkBaseModel) {
        // Mutates the caller's model in place before copying it. An always-available link drops
        // start and end; otherwise a missing end falls back to endDate.
        if (linkBaseModel.availability.always) {
            linkBaseModel.availability.start = null
            linkBaseModel.availability.end = null
        } else {
            if (linkBaseModel.availability.end == null) {
                linkBaseModel.availability.end = linkBaseModel.availability.endDate
            }
        }
        // When every location is allowed, the explicit list is sent empty.
        if (linkBaseModel.permission.control.locations.all) {
            linkBaseModel.permission.control.locations.list = emptyList()
        }
        // A hosted meeting resets limit and permission, turns the passcode off and uses the client
        // id as host. Both branches add the projectId from the robot stream, which may be null.
        var createLinkBaseModel = if (linkBaseModel.hostedMeeting) {
            linkBaseModel.copy(
                projectId  = projectId,
                limit = LinkLimit(),
                permission = LinkPermission(),
                security = LinkSecurity(enablePasscode = false),
                hostId = sharedPreferencesManager.getClientId()
            )
        } else {
            linkBaseModel.copy(projectId  = projectId)
        }
        linkBasedApi.createLink(createLinkBaseModel, sharedPreferencesManager.getSelectedOrgId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                this.linkBaseModel = result
                onCreateLinkClick()
                Timber.i(result.linkId)
            }, { throwable ->
                Timber.e(throwable, "Failed to create link")
                // Any create failure is shown as a location error.
                ifViewAttached { view ->
                    view.showLocationError()
                }
            })
            .addTo(compositeDisposable)
    }

    override fun detachView() {
        // Also cancels in-flight create and delete requests, so their results are dropped.
        compositeDisposable.clear()
        super.detachView()
    }

    override fun setUserName(linkId: String) {
        // Deletes the link in the selected org; success enables the create button and failure
        // disables it.
        linkBasedApi.delete(DeleteLinkRequest(linkId), sharedPreferencesManager.getSelectedOrgId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("linkId $linkId is deleted")
                    ifViewAttached { view ->
                        view.setCreateButtonEnabled(true)
                    }
                }, { error ->
                    Timber.e(error, "linkId $linkId is not deleted")
                    ifViewAttached { view ->
                        view.setCreateButtonEnabled(false)
                    }
                })
            .addTo(compositeDisposable)
    }

    override fun getLinkUrl(): String {
        // A missing preference becomes an empty string.
        return sharedPreferencesManager.getUserPicUrl() ?: ""
    }

    override fun getUserName(): String {
        return sharedPreferencesManager.getUserName() ?: ""
    }
}
