/*
 * Loads the members of one robot's project, matches them to contact records and hands the pairs to
 * the view. getRobotDetails must run first: it stores the robot, the user's role, permissions and
 * the project's members, then calls loadOwners, which does nothing while no robot is stored.
 * loadOwners fetches contacts for those members, makes sure the robot has a project id, starts
 * loadMemberInfo, and shows each member with its contact. subscribeToLeaveEvent reacts to
 * owner-removal messages by showing loading or reloading. All subscriptions live in one
 * CompositeDisposable that detachView clears.
 */
package com.renrovex.feature.members

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.Role
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MembersPresenter(
  private val contactsRepository: ContactsRepository,
  private val mediator: Mediator,
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val robotsRepository: RobotsRepository,
  private val ownersApi: OwnersApi,
  private val activityStreamManager: ActivityStreamManager,
  private val robotsSubscriberManager: RobotsSubscriberManager,
  private val mqttHandler: MqttHandler,
  private val temiInfoApi: TemiInfoApi,
  private val organizationRepository: OrganizationRepository
) : MvpBasePresenter<MembersContract.View>(), MembersContract.Presenter {

  /**
   * Null until getRobotDetails has stored a robot, and also null while that robot has no project
   * id.
   */
  override fun getProjectId() = robot?.projectId

  private var robot: RobotModel? = null
  private var currentRole: Role? = null

  private val compositeDisposable = CompositeDisposable()
  private var ownersDisposable: Disposable = Disposables.disposed()
  private var memberInfoDisposable: Disposable = Disposables.disposed()

  private var permissions: List<MemberPermission?> = emptyList()

  private var members: List<Member> = emptyList()

  private var retryCount = 0L

  /**
   * Before getRobotDetails runs, the role is null and the permissions are empty, so this returns
   * false.
   */
  override fun isOwner(): Boolean = currentRole == Role.ADMIN || currentRole == Role.ROOT ||
    permissions.contains(MemberPermission.MANAGEMENT)

  /**
   * Sorts the list in place by name, then puts the current user at index 0 only if no contact has
   * this client id. For example, [B, A] without the user becomes [user, A, B]; if the user is
   * already in the list, they keep their sorted place.
   */
  private fun createCurrentUserObject(contacts: MutableList<ContactModel>): List<ContactModel> {
    if (contacts.size > 1) contacts.sortBy { it.name }
    if (contacts.none { it.clientId == sharedPreferencesManager.getClientId() }) {
      contacts.add(
        0,
        ContactModel(
          sharedPreferencesManager.getClientId(),
          true,
          false,
          ContactModel.LocalContact().apply { name = sharedPreferencesManager.getUserName()!! },
          ContactModel.RemoteContact().apply {
            picUrl = sharedPreferencesManager.getUserPicUrl()
          }
        )
      )
    }
    return contacts
  }

  override fun detachView() {
    // clear() rather than dispose() leaves the container usable, so the presenter can attach and
    // subscribe again.
    compositeDisposable.clear()
    super.detachView()
  }

  override fun subscribeToLeaveEvent() {
    // Each online emission switches to a fresh leave stream. A message counts as removing this
    // user only when its single owner id is this client's id.
    mediator.observeOnline()
      .switchMap { robotsSubscriberManager.leaveTemiObservable }
      .flatMapSingle { removeOwnersMsg ->
        val iamTheMemberAndGotRemoved = removeOwnersMsg.request.ownerIds[0] == sharedPreferencesManager.getClientId() &&
          removeOwnersMsg.request.ownerIds.size == 1

        val currentPageRelatedToMessage = this.robot?.id == removeOwnersMsg.request.robotId
        // For a self-removal, leaving the robot finishes before the pair is emitted, so the view
        // reacts after the leave.
        val result = if (iamTheMemberAndGotRemoved) {
          robotsSubscriberManager.leaveRobot(removeOwnersMsg.request.robotId).map {
            currentPageRelatedToMessage to iamTheMemberAndGotRemoved
          }
        } else {
          Single.just(currentPageRelatedToMessage to iamTheMemberAndGotRemoved)
        }
        result
      }
      .subscribe({ (iamTheMessageRelated, iamTheMemberAndGotRemoved) ->
        ifViewAttached { view ->
          when {
            // A message for another robot's page does nothing. A message for this page shows
            // loading if this user was removed, or otherwise reloads owners.
            iamTheMessageRelated && iamTheMemberAndGotRemoved -> view.showLoading()
            iamTheMessageRelated -> loadOwners()
          }
        }
      },
        { e -> Timber.d(e, "Error during leaving robot") })
      .addTo(compositeDisposable)
  }

  override fun getRobotDetails(robotId: String?) {

    // take(1) means later robot database changes don't re-emit; only new organization emissions
    // trigger another owners load.
    val robotF = robotsRepository.getRobotModelByIdObs(robotId!!).take(1)

    val orgF = organizationRepository.observeSelectedOrganizationSingleRobot(robotId).map { org ->
      val permis3 = org.myPermissionForRobot(robotId, sharedPreferencesManager.getClientId()) // Triple(Role, List<MemberPermission>, String)
      // With a blank project id, members keep their previous value.
      if (permis3.third.isNotBlank()) {
        members = org.membersOfProject(permis3.third)

      } else {
        Timber.w("Project id for robot $robotId is blank")
      }
      permis3
    }

    robotF.combineLatest(orgF)
      .doOnNext { (robotM, permis3) ->
        val currentProjectId = robotM.projectId
        // A project id already on the robot takes priority over the organization's.
        if (currentProjectId.isNullOrBlank() && permis3.third.isNotBlank()) {
          robotM.projectId = permis3.third
        }
        robot = robotM
        currentRole = permis3.first
        permissions = permis3.second
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ (_, _) ->
        Timber.d("LoadOwners a. 1")
        loadOwners()
      }, { e -> Timber.d(e, "Error during loading contact details") })
      .addTo(compositeDisposable)
  }

  private fun loadOwners() {
    if (hasRobot()) {
      Timber.d("LoadOwners 1")
      retryCount = 0
      // Cancelling any load still running keeps an older result from overwriting a newer one in
      // the view.
      if (!ownersDisposable.isDisposed) ownersDisposable.dispose()
      // The ids follow the order of members, and the result pairs each member with the contact
      // whose clientId matches, or with null when none matches.
      val ids = members.map { it.clientId }
      ownersDisposable = contactsRepository.getContactsByIds(ids)
        .doOnSuccess {
          Timber.i("Robot ${robot?.id}, owners ${it.size}, first ${it.firstOrNull()?.clientId}")
        }
        .subscribeOn(Schedulers.io())
        .map { createCurrentUserObject(it.toMutableList()) }
        .doOnSuccess { Timber.d("LoadOwners 1.1") }
        .flatMap { contacts ->
          val hasProjectId = robot!!.projectId.isNullOrBlank().not()
          // The project id is taken from the robot when set; otherwise the info API supplies it
          // and it is saved on the robot.
          val s1 = if (hasProjectId) Single.just(robot!!.projectId)
          else temiInfoApi.getTemiInfo(TemiInfoApi.TemiInfoRequestBody(listOf(robot!!.id)))
            .doOnSuccess { Timber.d("LoadOwners 1.2 a") }
            .subscribeOn(Schedulers.io())
            .map { it.first().projectId }
            .flatMap { projectId ->
              robot!!.projectId = projectId
              // The fetched id is written to the repository before it is emitted, so later loads
              // take the stored branch.
              robotsRepository.updateRobots(mutableListOf(robot!!)).toSingleDefault(projectId)
            }

          s1.doOnSuccess { Timber.d("LoadOwners 1.2") }
            .doOnSuccess {
              // Member info loads alongside and does not hold up the contacts that are emitted
              // next.
              loadMemberInfo(getProjectId()!!)
            }
            .map { contacts }
        }.map { listOfContactModels ->
          members.map { member ->
            listOfContactModels.firstOrNull { it.clientId == member.clientId } to member
          }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ listPair ->
          ifViewAttached { view -> view.showMembers(listPair, robot!!.adminId) }
        }, { e ->
          Timber.d(e, "Error during loading owners")
        }).addTo(compositeDisposable)
    }
  }

  private fun loadMemberInfo(projectId: String) {

    // Only one member-info request is active at a time; a new owners load replaces the previous
    // one.
    if (!memberInfoDisposable.isDisposed) memberInfoDisposable.dispose()
    memberInfoDisposable =
      robotsSubscriberManager.getAndOrganizeOwnersForRobot(robot!!.id)
        .subscribeOn(Schedulers.io())
        .subscribe({
          // The responses are processed with an empty map, so no earlier data is passed in.
          robotsSubscriberManager.processOwnersResponse(it, HashMap())
        }, {
          Timber.e(it)
        })
        .addTo(compositeDisposable)
  }

  /**
   * This is loadOwners' guard, so owner loads stay skipped until getRobotDetails has stored a
   * robot.
   */
  fun hasRobot() = robot != null
}
