/*
 * Keeps the locally stored organizations in step with the backend and offers reactive views of
 * them. sync() follows the "selectOrg" preference, fetches the user's organization list,
 * reconciles it with the stored rows through SyncOrganizationsLambda, then fetches organizations
 * one by one through syncSingleOrganization. syncSingleOrganization merges robot subscription
 * status into a shared relay and writes the organization to the DAO. Until a non-empty topic set
 * has been subscribed, each sync also subscribes to MQTT organization topics, and every update
 * message from them starts a new sync. Each read of the selected organization updates
 * selectedOrgRegion, whose setter switches the stored MQTT server url.
 */
package com.renrovex.data.organization.data

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.common.utils.ServerHosts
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
    internal val organizationDao: OrganizationDao,
    internal val sharedPreferencesManager: SharedPreferencesManager,
    private val rxSharedPreferences: RxSharedPreferences,
    private val mqttHandler: MqttHandler,
    internal val tutorialSplash: TutorialSplash,
    private val robotsRepository: RobotsRepository
) {

    /**
     * Holds the running sync chain; sync disposes it before building a new one, so only the latest
     * chain keeps following the preference.
     */
    private var syncDisposable = Disposables.disposed()
    /**
     * Becomes true only after a non-empty topic set was handed to subscribeAll; while it is false,
     * every sync call rebuilds both topic subscriptions.
     */
    private var hasSubscription = false
    private var subscriptionRequestDisposable = Disposables.disposed()
    private var subscriptionResultDisposable = Disposables.disposed()
    /**
     * Maps robot id to its subscriptions, or null when the robot has none; every update replaces
     * the map with a new copy instead of mutating the emitted one.
     */
    private val subscriptionsStatusRelay =
        BehaviorRelay.createDefault<HashMap<String, Subscriptions?>>(HashMap())
    /**
     * With LATEST, a slow subscriber skips intermediate maps and receives only the newest one.
     */
    val subscriptionsStatusFlowable: Flowable<HashMap<String, Subscriptions?>> =
        subscriptionsStatusRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Setting any value, even the current one, recomputes the url: "global" selects the global
     * MQTT url, and every other value, including the empty string, selects the china url.
     */
    var selectedOrgRegion: String = ""
        private set(value) {
            Timber.d("MQTT- selectedOrgRegion $value")
            //sync region and baseMqttServerUrl
            val serverUrl = if (value == "global") {
                ServerHosts.globalMqttUrl
            } else {
                ServerHosts.chinaMqttUrl
            }
            // Writes the preference only when the url actually differs, so reassigning the same
            // region leaves it untouched.
            if (sharedPreferencesManager.baseMqttServerUrl != serverUrl) {
                Timber.i("Switch ENV -> Global -> Selected Organization")
                sharedPreferencesManager.baseMqttServerUrl =
                    serverUrl
            }
            field = value
        }

    /**
     * Emits only after both the DAO list and a non-empty selected id have emitted, and then again
     * whenever either one changes; an empty selection is filtered out, so nothing is emitted
     * before an organization is chosen.
     */
    private fun selectedOrganization(): Flowable<OrgFull> =
        organizationDao.observeOrganizationSimple().subscribeOn(Schedulers.io()).combineLatest(
            rxSharedPreferences.getString("selectOrg", "")
                .asObservable()
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { selectedOrgId ->
                    selectedOrgId.isNotEmpty()
                }
                .distinctUntilChanged()
        )
            .map(SelectedOrganizationFunction)
            .doOnNext { full ->
                if (selectedOrgRegion != full.region) {
                    // Assigns only on a real change, so the setter and its url check run once per
                    // region switch rather than on every emission.
                    selectedOrgRegion = full.region
                }
            }

    /**
     * Subscribes to the MQTT topics of the user's organizations and syncs an organization
     * when a message arrives on one of its topics.
     */
    private fun subscribeToOrganizationTopics() {
        // Disposes the previous chain first so that repeated calls do not stack duplicate DAO
        // subscriptions.
        subscriptionRequestDisposable.dispose()
        // Because of distinctUntilChanged on the id list, an update that keeps the same ids in the
        // same order does not resubscribe, but a change of order does.
        subscriptionRequestDisposable = organizationDao.observeOrganizationSimple()
            .subscribeOn(Schedulers.io())
            .map { orgList -> orgList.map { it.id } }
            .distinctUntilChanged()
            .map { orgIdList ->
                orgIdList.flatMap { orgId ->
                    MqttDelegateApi.Topics.organizationTopics(orgId)
                }
            }
            .flatMapSingle { topics ->
                if (topics.isEmpty()) {
                    // Nothing is subscribed here and hasSubscription stays false, so the next sync
                    // call tries again.
                    Single.just("empty")
                } else {
                    mqttHandler.subscribeAll(topics.map { it.topic }.toSet(), 0)
                    // Stays false if subscribeAll throws; the error ends this chain and only
                    // reaches the log.
                    hasSubscription = true
                    Single.just("ok")
                }
            }
            .subscribe({ Timber.d("Organization topics subscription $it") },
                { Timber.d("Organization topics subscription failed $it") })
        subscriptionResultDisposable.dispose()
        // Every organization-updated message restarts the whole sync chain.
        subscriptionResultDisposable = mqttHandler.observeOrganizationUpdated().subscribe {
            Timber.d("Organization updated msg $it")
            val orgId = try {
                // Takes the second "/"-separated segment, e.g. "x/abc/y" gives "abc"; a topic with
                // no "/" throws, and the catch turns it into "", which syncSingleOrganization
                // ignores as blank.
                it.topic.split("/")[1]
            } catch (e: Exception) {
                ""
            }
            // firstSyncCheck starts false in the new chain, so its first result still syncs every
            // remote organization; orgId alone is used only if the selection changes later.
            sync(listOf(orgId))
        }
    }

    /**
     * Syncs the organizations of the user whenever the selected organization changes.
     * @param changedOrganizationIds organizations to sync in detail after the first result
     */
    fun sync(changedOrganizationIds: List<String> = emptyList()) {
        // Runs before the sync chain, so topic updates are observed while the sync is in progress.
        if (!hasSubscription) {
            subscribeToOrganizationTopics()
        }
        Timber.d("sync")
        if (!syncDisposable.isDisposed) {
            syncDisposable.dispose()
        }
        var firstSyncCheck = false
        // The preference stream emits the stored value on subscription, so a sync starts
        // immediately and runs again for each distinct selection.
        syncDisposable = rxSharedPreferences.getString("selectOrg", "")
            .asObservable()
            .subscribeOn(Schedulers.io())
            .toFlowable(BackpressureStrategy.LATEST)
            .doOnNext { Timber.d("Selected organization $it") }
            .distinctUntilChanged()
            .switchMapSingle {
                // switchMapSingle drops an in-flight fetch when the selection changes; retry(5)
                // allows six attempts, and a final failure ends the chain at the error handler
                // below.
                organizationApi.getAllUserOrganizations()
                    .subscribeOn(Schedulers.io())
                    .retry(5)
                    .doOnError {
                        Timber.d("All user organizations $it")
                    }
                    .doOnSuccess { Timber.d("Failed to get all user organizations $it") }
            }
            .switchMapSingle { remoteOrganisations ->
                organizationDao.getAllOrganizations()
                    .flatMapCompletable(SyncOrganizationsLambda(remoteOrganisations, this))
                    .andThen(Single.just(remoteOrganisations))
            }
            .subscribe({ remoteOrganisations ->
                val orgIds = if (firstSyncCheck) changedOrganizationIds else remoteOrganisations.map { it.id }
                // Only the first result syncs every remote id. Example: sync(listOf("a")) with
                // remote [a, b, c] syncs a, b and c, and a later selection change syncs only a.
                firstSyncCheck = true
                // Each detail sync is started on its own and its error is swallowed; these
                // subscriptions are not kept, so disposing syncDisposable does not cancel them.
                orgIds.forEach { syncSingleOrganization(it).onErrorComplete().subscribe() }
            }, {
                Timber.d("Sync failed $it")
            })
    }

    /**
     * @param orgId single org sync
     */
    fun syncSingleOrganization(
        orgId: String = sharedPreferencesManager.selectedOrgId,
        timeoutSeconds: Long = 0L
    ): Completable {
        Timber.d("Sync single organization $orgId")
        // Defaults are evaluated per call; a blank id completes at once without a request.
        return if (orgId.isBlank()) Completable.complete() else {
            // The fetched result is held back by timeoutSeconds before it is merged and stored;
            // the stored counter is kept because it is only advanced locally by
            // organizationCounterBump, and a new organization keeps the received counter.
            organizationApi.getSingleOrganization(orgId)
                .subscribeOn(Schedulers.io())
                .retry(5)
                .delay(timeoutSeconds, TimeUnit.SECONDS)
                .flatMapMaybe { receivedOrganization ->
                    organizationDao.getSingleOrganizationMaybe(orgId)
                        .map { storedOrganization -> receivedOrganization.copy(counter = storedOrganization.counter) }
                        .defaultIfEmpty(receivedOrganization)
                }.flatMapCompletable {
                    val subscriptions = it.robots.map { robot ->
                        if (robot.subscriptions != null)
                            Timber.w("Subscriptions $orgId - ${robot.id} - ${robot.subscriptions}")
                        robot.id to robot.subscriptions
                    }
                    // The read-copy-write runs under a lock so that concurrent syncs of different
                    // organizations cannot overwrite each other's merge; robots that leave an
                    // organization keep their old entry.
                    synchronized(subscriptionsStatusRelay) {
                        val statusMap = HashMap<String, Subscriptions?>(subscriptionsStatusRelay.value ?: HashMap())
                        // putAll merges this organization's robots into a copy of the shared map, so
                        // entries from other organizations stay. A robot without subscriptions is
                        // stored as null.
                        statusMap.putAll(subscriptions)
                        subscriptionsStatusRelay.accept(statusMap)
                    }
                    // The relay is updated before the insert, so the status stays published even
                    // if the insert fails.
                    organizationDao.insertOrganization(it)
                }
        }
    }

    /**
     * Checks the ownership of the robots of the selected organization and updates the robot DB.
     */
    internal fun updateRobotDB() {
        // If the selected organization is not stored, the Maybe is empty and no ownership check
        // runs; the second element of the check result is given the client id, and errors are only
        // logged.
        organizationDao.getSingleOrganizationMaybe(sharedPreferencesManager.selectedOrgId)
            .subscribeOn(Schedulers.io())
            .map { orgFull -> orgFull.robots.map { it.id } }
            .flatMapCompletable { robotIds ->
                robotsRepository.checkOwnership(robotIds)
                    .flatMapCompletable { ownedRobots -> robotsRepository.setRobotsOwnerId(ownedRobots.second, sharedPreferencesManager.clientId) }
            }
            .doOnError { Timber.d("Failed to update robots $it") }.onErrorComplete().subscribe()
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
        // Stored organizations are kept as they are, and new ones are appended after them.
        // Example: stored [a, b] and received [b, c] yield [b (stored), c (new, empty lists)];
        // with duplicate ids the last one wins.
        val firstMap = `as`.map { it.id to it }.toMap().toMutableMap()
        val secondMap = bs.map { it.id to it }.toMap()
        val newIds = secondMap.keys - firstMap.keys
        val deletedIds =
            (firstMap.keys).filter { firstMap.containsKey(it) && !secondMap.containsKey(it) }
        // Removing from the keys view removes the matching entries from firstMap.
        firstMap.keys.removeAll(deletedIds)
        // The lookup cannot be null because newIds are taken from secondMap's keys.
        return newIds.map { secondMap[it]!! }
            .map { simple ->
                OrgFull(simple.id, emptyList(), simple.name, simple.profileImage, emptyList(), simple.region)
            }
            .map { it.id to it }.toMap().let { firstMap.putAll(it); firstMap.values.toList() }
    }

    /**
     * If no organization holds the robot, first throws and the Single ends with that error.
     */
    fun findOrganizationByRobotId(robotId: String): Single<OrgFull> =
        organizationDao.getAllOrganizations().map { organizations ->
            organizations.first { org -> org.robots.any { it.id == robotId } }
        }

    /**
     * Returns "" when the id is not stored.
     */
    fun findOrganizationRegionByOrgId(orgId: String): Single<String> =
        organizationDao.getAllOrganizations().map { organizations ->
            organizations.firstOrNull { it.id == orgId }?.region ?: ""
        }

    /**
     * If the robot appears in several organizations, the region of the first one in DAO order is
     * used, and "" if none holds it.
     */
    fun findOrganizationRegionByRobotId(robotId: String): Single<String> =
        organizationDao.getAllOrganizations().map { organizations ->
            organizations.firstOrNull { org -> org.robots.any { it.id == robotId } }?.region ?: ""
        }

    /**
     * @param clientId user's id
     * @return the selected organization as seen by the given member
     */
    fun observeMember(clientId: String): Flowable<OrgFull> =
        selectedOrganization()
            .map { it.robotsAndMyPermission(clientId) }
            .distinctUntilChanged()

    /**
     * Passes every DAO emission through, including empty lists, without dropping repeated results.
     */
    fun observeOrganizationByRobotId(robotId: String): Flowable<List<OrgFull>> {
        return organizationDao.observeOrganizationSimple().subscribeOn(Schedulers.io())
            .map { organizationList ->
                organizationList.filter { org -> org.robots.any { it.id == robotId } }
            }
    }

    /**
     * @return all organizations of the user paired with the selected organization id
     */
    fun observeOrganizationFullList(): Flowable<Pair<List<OrgFull>, String>> {
        // The stable descending sort moves the selected organization to the front and keeps name
        // order for the rest: Alpha, Beta, Gamma with Gamma selected give Gamma, Alpha, Beta. An
        // empty selection is not filtered here.
        return organizationDao.observeOrganizationSimple()
            .subscribeOn(Schedulers.io())
            .map { organizations -> organizations.sortedBy { it.name } }.distinctUntilChanged()
            .combineLatest(
                rxSharedPreferences.getString("selectOrg", "").asObservable()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
            )
            .map { (organizations, selectedOrgId) ->
                organizations.sortedByDescending { it.id == selectedOrgId } to selectedOrgId
            }.distinctUntilChanged()
    }

    /**
     * @return the selected organization with its robots and the user's permissions
     */
    fun observeSelectedOrganizationRobots(): Flowable<OrgFull> {
        return selectedOrganization()
            .map { it.robotsAndMyPermission(sharedPreferencesManager.clientId) }
            .distinctUntilChanged()
    }

    /**
     * @return the selected organization with only the given robot and the members of its project
     */
    fun observeSelectedOrganizationSingleRobot(robotId: String): Flowable<OrgFull> {
        return selectedOrganization()
            .map { org -> org.robotAndMembers(robotId) }
            .distinctUntilChanged()
    }

    /**
     * @param orgId targeted organizationId
     * @return targeted organization and its robots
     */
    fun observeTargetOrganizationRobots(orgId: String): Flowable<OrgFull> {
        // Emits nothing until the organization is stored, and pauses while it is missing.
        return organizationDao.observeOrganizationSimple()
            .subscribeOn(Schedulers.io())
            .filter { striped -> striped.any { it.id == orgId } }
            .map { striped -> striped.first { it.id == orgId } }
            .map { it.robotsAndMyPermission(sharedPreferencesManager.clientId) }
            .distinctUntilChanged()
    }

    /**
     * Increments [OrgFull.counter] of the stored organization.
     */
    fun organizationCounterBump(orgId: String) {
        Timber.d("Counter bump for $orgId")
        // If the organization is not stored, nothing is written; a failed insert is logged and
        // swallowed.
        organizationDao.getSingleOrganizationMaybe(orgId)
            .flatMapCompletable { organizationDao.insertOrganization(it.copy(counter = it.counter + 1)) }
            .subscribeOn(Schedulers.io())
            .doOnError { Timber.d("Counter bump failed for $orgId $it") }.onErrorComplete().subscribe()
    }

    // re-applies the MQTT server url of the current region
    fun refreshMqttRegion() {
        // Reassigning runs the private setter, which writes the region's url again if the stored
        // url was changed in the meantime.
        selectedOrgRegion = selectedOrgRegion
    }

}
