package com.renrovex.data.organization.data

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.OrgSimple
import com.renrovex.data.organization.model.Subscriptions
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.feature.tutorialsplash.TutorialSplash
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

@Suppress("unused")
class OrganizationRepository(
    private val organizationApi: OrganizationApi,
    private val organizationDao: OrganizationDao,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val rxSharedPreferences: RxSharedPreferences,
    private val mqttHandler: MqttHandler,
    private val tutorialSplash: TutorialSplash,
    private val robotsRepository: RobotsRepository
) {

    private var syncDisposable = Disposables.a()
    private var hasSubscription = false
    private var subscriptionRequestDisposable = Disposables.a()
    private var subscriptionResultDisposable = Disposables.a()
    private val subscriptionsStatusRelay =
        BehaviorRelay.C0<HashMap<String, Subscriptions?>>(HashMap())
    val subscriptionsStatusFlowable: Flowable<HashMap<String, Subscriptions?>> =
        subscriptionsStatusRelay.u0(BackpressureStrategy.LATEST)

    var selectedOrgRegion: String = ""
        private set(value) {
            Timber.a("MQTT- selectedOrgRegion $value")
            //sync region and baseMqttServerUrl
            val serverUrl = if (value == "global") {
                "ssl://mqtt-global.example:443"
            } else {
                "ssl://mqtt-regional.example:443"
            }
            // The URL is written only when it differs, so re-applying the same region leaves the
            // stored URL alone. Every region except "global", including "", maps to the regional
            // URL.
            if (sharedPreferencesManager.baseMqttServerUrl != serverUrl) {
                Timber.i("Switch ENV -> Global -> Selected Organization")
                sharedPreferencesManager.baseMqttServerUrl =
                    serverUrl
            }
            // The field is set only after the URL sync, so the setter always acts on the new
            // value.
            field = value
        }

    private fun selectedOrganization(): Flowable<OrgFull> =
        organizationDao.observeOrganizationSimple().J0(Schedulers.c()).combineLatest(
            rxSharedPreferences.d("selectOrg", "")
                .a()
                .u0(BackpressureStrategy.LATEST)
                .M { selectedOrgId ->
                    selectedOrgId.isNotEmpty()
                }
                .y()
        )
            .e0 { (orgList, selectedOrgId) ->
                orgList.first { it.id == selectedOrgId }
            }
            .F { full ->
                if (selectedOrgRegion != full.region) {
                    // Assigning only on a change keeps the setter from running on every emission.
                    selectedOrgRegion = full.region
                }
            }

    /**
     * Subscribes to the MQTT topics of the user's organizations and syncs an organization
     * when a message arrives on one of its topics.
     */
    private fun subscribeToOrganizationTopics() {
        // Earlier subscriptions are disposed before being replaced, so repeated calls never stack
        // subscriptions.
        subscriptionRequestDisposable.dispose()
        subscriptionRequestDisposable = organizationDao.observeOrganizationSimple()
            .J0(Schedulers.c())
            .e0 { orgList -> orgList.map { it.id } }
            .y()
            .e0 { orgIdList ->
                orgIdList.flatMap { orgId ->
                    MqttDelegateApi.Topics.organizationTopics(orgId)
                }
            }
            .V { topics ->
                if (topics.isEmpty()) {
                    Single.z("empty")
                } else {
                    mqttHandler.subscribeAll(topics.map { it.topic }.toSet(), 0)
                    // The flag is set only when there are topics, so sync keeps retrying the topic
                    // subscription until the user has at least one organization with topics.
                    hasSubscription = true
                    Single.z("ok")
                }
            }
            .E0({ Timber.a("Organization topics subscription $it") },
                { Timber.a("Organization topics subscription failed $it") })
        subscriptionResultDisposable.dispose()
        subscriptionResultDisposable = mqttHandler.observeRobotMessages().D0 {
            Timber.a("Organization updated msg $it")
            val orgId = try {
                // The organization id is taken as the second "/" segment of the topic, so
                // "a/123/b" yields "123". A topic with no "/" throws, which gives "", and
                // syncSingleOrganization completes at once for a blank id.
                it.topic.split("/")[1]
            } catch (e: Exception) {
                ""
            }
            sync(listOf(orgId))
        }
    }

    /**
     * Syncs the organizations of the user whenever the selected organization changes.
     * @param changedOrganizationIds organizations to sync in detail after the first result
     */
    fun sync(changedOrganizationIds: List<String> = emptyList()) {
        if (!hasSubscription) {
            subscribeToOrganizationTopics()
        }
        Timber.a("sync")
        if (!syncDisposable.isDisposed) {
            syncDisposable.dispose()
        }
        // The first list received after this call syncs every remote organization in detail. Later
        // lists sync only changedOrganizationIds. The flag is local, so it starts over on each
        // sync call.
        var firstSyncCheck = false
        syncDisposable = rxSharedPreferences.d("selectOrg", "")
            .a()
            .p0(Schedulers.c())
            .u0(BackpressureStrategy.LATEST)
            .F { Timber.a("Selected organization $it") }
            .y()
            .P0 {
                organizationApi.getAllUserOrganizations()
                    .M(Schedulers.c())
                    .G(5)
                    .m {
                        Timber.a("All user organizations $it")
                    }
                    .o { Timber.a("Failed to get all user organizations $it") }
            }
            .P0 { remoteOrganisations ->
                organizationDao.getAllOrganizations()
                    .t { dbOrganisations ->
                        organizationDao.insertOrganizations(updateWithSimpleInfo(dbOrganisations, remoteOrganisations))
                    }
                    .f(Single.z(remoteOrganisations))
            }
            .E0({ remoteOrganisations ->
                val orgIds = if (firstSyncCheck) changedOrganizationIds else remoteOrganisations.map { it.id }
                firstSyncCheck = true
                // Each organization sync runs on its own and is not awaited, so one failure
                // doesn't stop the others.
                orgIds.forEach { syncSingleOrganization(it).u().x() }
            }, {
                Timber.a("Sync failed $it")
            })
    }

    /**
     * @param orgId single org sync
     */
    fun syncSingleOrganization(
        orgId: String = sharedPreferencesManager.selectedOrgId,
        timeoutSeconds: Long = 0L
    ): Completable {
        Timber.a("Sync single organization $orgId")
        // A blank id, such as when no organization is selected, completes without a request.
        return if (orgId.isBlank()) Completable.g() else {
            organizationApi.getSingleOrganization(orgId)
                .M(Schedulers.c())
                .G(5)
                .h(timeoutSeconds, TimeUnit.SECONDS)
                .u { receivedOrganization ->
                    organizationDao.getSingleOrganizationMaybe(orgId)
                        .n { storedOrganization -> receivedOrganization.copy(counter = storedOrganization.counter) }
                        .b(receivedOrganization)
                }.j {
                    val subscriptions = it.robots.map { robot ->
                        if (robot.subscriptions != null)
                            Timber.p("Subscriptions $orgId - ${robot.id} - ${robot.subscriptions}")
                        robot.id to robot.subscriptions
                    }
                    val statusMap = subscriptionsStatusRelay.D0()
                    // putAll merges this organization's robots into the shared map, so entries
                    // from other organizations stay. A robot without subscriptions is stored as
                    // null.
                    statusMap?.putAll(subscriptions)
                    statusMap?.let { subscriptionsStatusRelay.accept(it) }
                    organizationDao.insertOrganization(it)
                }
        }
    }

    /**
     * Checks the ownership of the robots of the selected organization and updates the robot DB.
     */
    internal fun updateRobotDB() {
        organizationDao.getSingleOrganizationMaybe(sharedPreferencesManager.selectedOrgId)
            .v(Schedulers.c())
            .n { orgFull -> orgFull.robots.map { it.id } }
            .j { robotIds ->
                robotsRepository.checkOwnership(robotIds)
                    .t { ownedRobots -> robotsRepository.updateRobots(ownedRobots) }
            }
            .n { Timber.a("Failed to update robots $it") }.u().x()
    }

    /**
     * @param as stored [OrgFull]s
     * @param bs [OrgSimple]s received from the backend
     *
     * Drops the stored organizations missing from [bs] and adds the new ones from [bs]
     * as [OrgFull]s with empty lists.
     * @return the resulting [List] of [OrgFull]s
     */
    internal fun updateWithSimpleInfo(
        `as`: List<OrgFull>,
        bs: List<OrgSimple>
    ): List<OrgFull> {
        // Example: stored [A, B] and remote [B, C] give B as stored, untouched by the remote name
        // or image, plus C with empty lists. A is dropped. Stored order is kept and new ones are
        // appended. Duplicate ids keep the last entry.
        val firstMap = `as`.map { it.id to it }.toMap().toMutableMap()
        val secondMap = bs.map { it.id to it }.toMap()
        val newIds = secondMap.keys - firstMap.keys
        val deletedIds =
            (firstMap.keys).filter { firstMap.containsKey(it) && !secondMap.containsKey(it) }
        firstMap.keys.removeAll(deletedIds)
        return newIds.map { secondMap[it]!! }
            .map { simple ->
                OrgFull(simple.id, emptyList(), simple.name, simple.profileImage, emptyList(), simple.region)
            }
            .map { it.id to it }.toMap().let { firstMap.putAll(it); firstMap.values.toList() }
    }

    /**
     * first throws when no stored organization holds the robot. The region lookups below return ""
     * instead.
     */
    fun findOrganizationByRobotId(robotId: String): Single<OrgFull> =
        organizationDao.getAllOrganizations().A { organizations ->
            organizations.first { org -> org.robots.any { it.id == robotId } }
        }

    fun findOrganizationRegionByOrgId(orgId: String): Single<String> =
        organizationDao.getAllOrganizations().A { organizations ->
            organizations.firstOrNull { it.id == orgId }?.region ?: ""
        }

    fun findOrganizationRegionByRobotId(robotId: String): Single<String> =
        organizationDao.getAllOrganizations().A { organizations ->
            organizations.firstOrNull { org -> org.robots.any { it.id == robotId } }?.region ?: ""
        }

    /**
     * @param clientId user's id
     * @return the selected organization as seen by the given member
     */
    fun observeMember(clientId: String): Flowable<OrgFull> =
        selectedOrganization()
            .e0 { it.robotsAndMyPermission(clientId) }
            .y()

    fun observeOrganizationByRobotId(robotId: String): Flowable<List<OrgFull>> {
        return organizationDao.observeOrganizationSimple().J0(Schedulers.c())
            .e0 { organizationList ->
                organizationList.filter { org -> org.robots.any { it.id == robotId } }
            }
    }

    /**
     * @return all organizations of the user paired with the selected organization id
     */
    fun observeOrganizationFullList(): Flowable<Pair<List<OrgFull>, String>> {
        return organizationDao.observeOrganizationSimple()
            .J0(Schedulers.c())
            .e0 { organizations -> organizations.sortedBy { it.name } }.y()
            .combineLatest(
                rxSharedPreferences.d("selectOrg", "").a()
                    .u0(BackpressureStrategy.LATEST)
                    .y()
            )
            .e0 { (organizations, selectedOrgId) ->
                organizations.sortedByDescending { it.id == selectedOrgId } to selectedOrgId
            }.y()
    }

    /**
     * @return the selected organization with its robots and the user's permissions
     */
    fun observeSelectedOrganizationRobots(): Flowable<OrgFull> {
        return selectedOrganization()
            .e0 { it.robotsAndMyPermission(sharedPreferencesManager.clientId) }
            .y()
    }

    /**
     * @return the selected organization with only the given robot
     */
    fun observeSelectedOrganizationSingleRobot(robotId: String): Flowable<OrgFull> {
        return selectedOrganization()
            .e0 { org -> org.copy(robots = org.robots.filter { it.id == robotId }) }
            .y()
    }

    /**
     * @param orgId targeted organizationId
     * @return targeted organization and its robots
     */
    fun observeTargetOrganizationRobots(orgId: String): Flowable<OrgFull> {
        return organizationDao.observeOrganizationSimple()
            .J0(Schedulers.c())
            .e0 { striped -> striped.first { it.id == orgId } }
            .e0 { it.robotsAndMyPermission(sharedPreferencesManager.clientId) }
            .y()
    }

    /**
     * Increments [OrgFull.counter] of the stored organization.
     */
    fun organizationCounterBump(orgId: String) {
        Timber.a("Counter bump for $orgId")
        // This is a read-then-write. If nothing is stored for orgId, nothing is inserted.
        organizationDao.getSingleOrganizationMaybe(orgId)
            .j { organizationDao.insertOrganization(it.copy(counter = it.counter + 1)) }
            .B(Schedulers.c())
            .n { Timber.a("Counter bump failed for $orgId $it") }.u().x()
    }

    // re-applies the MQTT server url of the current region
    fun refreshMqttRegion() {
        // Assigning the region to itself is deliberate: it re-runs the private setter, which
        // rewrites baseMqttServerUrl if it no longer matches the current region.
        selectedOrgRegion = selectedOrgRegion
    }

}
