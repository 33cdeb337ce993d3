/*
 * Drives a screen that shows a robot's organization members and edits their permissions, either
 * for one member, for all members, or for contacts being added. attachView starts two streams:
 * MQTT owner requests for this robot, and the selected organization's member list. Each owner
 * request rebuilds the member stream. The member stream also records the current client's role and
 * permissions, which isOwner reads. Toggled permissions gather in pendingPermissions, keyed by
 * client id, until save sends them and resyncs the organization.
 */
package com.renrovex.feature.members.owners.permission

import android.annotation.SuppressLint
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.ProjectsPermission
import com.renrovex.data.organization.model.Role
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.info.MemberInfoApi.CreateMemberRequest
import com.renrovex.data.robots.model.info.MemberInfoApi.ProjectMemberData
import com.renrovex.data.robots.model.info.MemberInfoApi.UpdateProjectMemberRequest
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsFragment.Type
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MemberPermissionSettingsPresenter constructor(
    private val contactsRepository: ContactsRepository,
    private val memberInfoApi: MemberInfoApi,
    private val mqttHandler: MqttHandler,
    private val sessionDataManager: SessionDataManager,
    private val activityStreamManager: ActivityStreamManager,
    private val organizationRepository: OrganizationRepository,
    private val sharedPreferencesManager: SharedPreferencesManager

) : MvpBasePresenter<MemberPermissionSettingsContract.View>(),
    MemberPermissionSettingsContract.Presenter {

    private val disposables = CompositeDisposable()
    /**
     * Client id to the permission list that save will send; only members toggled here, or seeded
     * as new members, appear, and a later toggle for the same id replaces the earlier list.
     */
    private val pendingPermissions: MutableMap<String, List<MemberPermission>> = mutableMapOf()
    /**
     * The current client's permissions on this robot, taken from the second value of
     * myPermissionForRobot on each organization emission.
     */
    private var permissions: List<MemberPermission?> = listOf()
    private var role: Role? = null
    /**
     * Starts already disposed so the first dispose in subscribeToMemberChanges has nothing to
     * cancel.
     */
    private var subscription = Disposables.disposed()

    override fun updatePermissions(temiId: String, permissions: List<MemberPermission>) {
        Timber.d("Toggle $temiId, permissions $permissions")
        // For example, [MEETING] becomes [MEETING, CONTROL], while [EDIT_MAP] is stored unchanged.
        val newPermissions = when {
            // The video switch grants MEETING together with CONTROL, which video needs.
            permissions.contains(MemberPermission.MEETING) -> permissions.plus(MemberPermission.CONTROL)
            else -> permissions
        }
        pendingPermissions[temiId] = newPermissions
    }

    override fun attachView(view: MemberPermissionSettingsContract.View) {
        super.attachView(view)
        // The owner-request stream is subscribed before the member stream; each request it
        // receives restarts the member stream.
        subscribeToMemberUpdateTopic()
        subscribeToMemberChanges(true)
    }

    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    private fun subscribeToMemberChanges(byView: Boolean) {
        // Cancels the previous member stream so that only one stays live after an owner request
        // triggers a reload.
        subscription.dispose()
        subscription =
            organizationRepository.observeSelectedOrganizationSingleRobot(view.robotId)
                .map {
                    // myPermissionForRobot yields a pair of role and permission list for this
                    // client, saved here so isOwner can answer without another lookup.
                    val myPermissions =
                        it.myPermissionForRobot(view.robotId, sharedPreferencesManager.clientId)
                    role = myPermissions.first
                    this.permissions = myPermissions.second
                    when (view.type) {
                        // edit a single member, or all members at once
                        Type.TYPE_SINGLE_MEMBER -> {
                            // Keeps only the member whose client id equals the first id the view
                            // holds; if that member is not in the organization, the list is empty.
                            it.members.filter { member -> member.clientId == view.memberIds.first() }
                        }
                        Type.TYPE_ALL_MEMBER -> {
                            it.members.sortedBy { member -> member.username }
                        }
                        // add new member
                        else -> {
                            // In the add-member case this list is not used, since the later step
                            // builds members from session contacts instead.
                            it.members
                        }
                    }

                }.switchMapSingle { members ->
                    if (view.type == Type.TYPE_SINGLE_MEMBER || view.type == Type.TYPE_ALL_MEMBER) {
                        // Looks up contacts for all member ids at once, then pairs each member
                        // with its first matching contact, or null when none matches.
                        contactsRepository.getContactsByIds(members.map { it.clientId })
                            .map { contacts ->
                                val memberToContact: List<Pair<Member, ContactModel?>> =
                                    members.map { member ->
                                        member to contacts.firstOrNull { it.clientId == member.clientId }
                                    }
                                memberToContact
                            }
                    } else {
                        //we are adding new member
                        val contactToMember: List<Pair<Member, ContactModel?>> =
                            sessionDataManager.contacts
                                .filter { view.memberIds.contains(it.clientId) }
                                .sortedBy { it.name }
                                .map { contact ->
                                    val member = Member(
                                        contact.clientId, listOf(
                                            ProjectsPermission(
                                                "", "", listOf(MemberPermission.MEETING, MemberPermission.EDIT_MAP), ""
                                            )
                                        ), Role.GUEST, contact.name ?: ""
                                    )
                                    // Each selected contact becomes a placeholder GUEST member
                                    // whose permissions are MEETING and EDIT_MAP, the same
                                    // defaults seeded into pendingPermissions below; a missing
                                    // name becomes an empty string.
                                    member to contact
                                }
                        // initialize pendingPermissions for new member
                        if (pendingPermissions.isEmpty()) {
                            // Seeded only while the map is empty, so a later reload from an owner
                            // request does not overwrite toggles the user has already made.
                            view.memberIds.forEach {
                                Timber.d("Attach default for $it")
                                pendingPermissions[it] =
                                    listOf(MemberPermission.MEETING, MemberPermission.EDIT_MAP)
                            }
                        }
                        // Wrapped in a Single so both branches return the same type to
                        // switchMapSingle.
                        Single.just(contactToMember)
                    }
                }.subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Results that arrive after detach are dropped because nothing is shown
                    // without an attached view.
                    ifViewAttached { view ->
                        view.showMembers(it)
                    }
                }, { Timber.d(it, "Failed to subscribe to member changes") }).addTo(disposables)
    }

    // subscribe to update topic, reloading members on requests for this robot
    @SuppressLint("CheckResult")
    private fun subscribeToMemberUpdateTopic() {
        // Only requests for this robot pass, and the 100 ms debounce turns a burst of them into
        // one reload.
        mqttHandler.observeOwnerRequests().filter { it.request.robotId == view.robotId }
            .debounce(100L, TimeUnit.MILLISECONDS)
            .subscribe {
                subscribeToMemberChanges(false)
            }.addTo(disposables)
    }

    override fun detachView() {
        // clear disposes both streams and any pending save, but the composite stays usable, so a
        // later attachView can add new subscriptions.
        disposables.clear()
        super.detachView()
    }

    override fun isOwner(): Boolean {
        // True for ADMIN or ROOT, or with MANAGEMENT permission; before the first organization
        // emission, role is null and permissions is empty, so the result is false.
        return (role == Role.ADMIN || role == Role.ROOT) || permissions.contains(
            MemberPermission.MANAGEMENT
        )
    }

    @SuppressLint("CheckResult")
    override fun save() {
        if (view.type == Type.TYPE_ADD_MEMBER) {
            Timber.d("Save, add member $pendingPermissions")
            // Add path: each pending entry becomes a CreateMemberRequest of client id and
            // permissions, and the list of updated members is empty; {A: [MEETING, EDIT_MAP]}
            // sends one create entry.
            memberInfoApi.updateRobotMemberInfo(
                sharedPreferencesManager.selectedOrgId,
                UpdateProjectMemberRequest(
                    view.projectId,
                    emptyList(),
                    pendingPermissions.toList().map {
                        CreateMemberRequest(it.first, it.second)
                    }
                )
            ).subscribeOn(Schedulers.io())
                .doOnError {
                    Timber.d(it, "Failed to add owners - %s", it.localizedMessage)
                }
                .doOnComplete {
                    // Runs only after the API call completes, and before the organization sync,
                    // listing every client id that was sent.
                    activityStreamManager.publishActivityStreamMsgs(
                        pendingPermissions.toList().map { it.first }, view.robotId, "add", true
                    )
                }
                .andThen(organizationRepository.syncSingleOrganization())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ifViewAttached { view ->
                        view.finish()
                    }
                }, {
                    ifViewAttached { view ->
                        view.showLoading()
                    }
                }).addTo(disposables)
        } else {
            Timber.d("Save $pendingPermissions")

            // Update path: every pending entry becomes a ProjectMemberData with an empty first
            // field; if nothing was toggled, the request carries an empty list.
            memberInfoApi.updateRobotMemberInfo(
                sharedPreferencesManager.selectedOrgId,
                UpdateProjectMemberRequest(view.projectId, pendingPermissions.toList().map {
                    // Each toggled member goes by its client id; only toggled members are sent.
                    ProjectMemberData("", it.first, it.second)
                })
            ).subscribeOn(Schedulers.io())
                .andThen(organizationRepository.syncSingleOrganization())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view finishes only after both the API call and the organization sync
                    // have completed.
                    ifViewAttached { view ->
                        view.finish()
                    }
                }, {
                    ifViewAttached { view ->
                        view.showLoading()
                    }
                }).addTo(disposables)
        }
    }

}
