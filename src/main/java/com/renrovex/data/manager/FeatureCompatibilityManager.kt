/*
 * Keeps locally stored feature compatibility records for robots current by fetching them from
 * TemiInfoApi and writing them through FeatureCompatibilityDao. Construction starts one long-lived
 * stream that merges two sources: the selected organization's robot ids, held back until a session
 * is active, and single-robot requests taken from MQTT version-update topics. Each batch is
 * fetched; robots missing from the robots table are inserted first, and then the records are
 * written. check() runs the fetch and write for one robot on demand, and
 * observeFeatureCompatibility exposes the stored records. Fetch and write errors are logged and
 * turn into empty results or completion.
 */
package com.renrovex.data.manager

import android.annotation.SuppressLint
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.db.RobotsDao
import com.renrovex.data.robots.model.info.FeatureCompatibility
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.network.SessionController
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FeatureCompatibilityManager(private val mqttHandler: MqttHandler,
                                  private val temiInfoApi: TemiInfoApi,
                                  private val sessionController: SessionController,
                                  private val organizationRepository: OrganizationRepository,
                                  private val featureCompatibilityDao: FeatureCompatibilityDao,
                                  private val robotsDao: RobotsDao) {

    /**
     * The subscription starts inside the constructor, so every injected dependency must be usable
     * before this class is built.
     */
    init {
        Timber.d("init")
        subscribeToRobotFeatureCompatibility()
    }

    @SuppressLint("CheckResult")
    private fun subscribeToRobotFeatureCompatibility() {
        // The second distinctUntilChanged drops emissions where the robot objects changed but
        // their id list stayed the same, which avoids refetching.
        val oneRobotPerOrg = organizationRepository
                .observeSelectedOrganizationRobots()
                .distinctUntilChanged()
                .map {
                    Timber.d("rxThread merged first: ${Thread.currentThread().name}")
                    it.robots.map { it.id }.toList()
                }
                .distinctUntilChanged()

        // Emits a single true, either at once from the current state or on the first grant, and
        // then completes; false values never pass.
        val isSessionActive = sessionController
                .accessGrantedRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .startWith(sessionController.isSessionActive())
                .filter { it }
                .take(1)

        // combineLatest keeps the last id list after the session source completes, so later
        // organization changes still flow. map drops the Boolean. The MQTT branch is merged after
        // the gate, so version updates are fetched regardless of session state.
        oneRobotPerOrg
                .combineLatest(isSessionActive)
                .map { it.first }
                .doOnNext { Timber.i("Request update current user ${it.size}") }
                .mergeWith(mqttHandler.observeTemiVersionUpdated()
                        .map { it.topic.apply { Timber.d("topic is $this") } }
                        // The robot id is the second segment of the topic
                        .map { it.split('/')[1].apply { Timber.d("robotId in topic is $this") } }
                        .map { listOf(it) }
                        .doOnNext { Timber.i("Request update robot update ${it.size}") })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter { it.isNotEmpty() }
                .flatMapSingle {
                    Timber.d("GetFeatures $it")
                    // flatMapSingle lets several requests run at the same time, so batches can
                    // finish and be written in any order.
                    val getFeatures = TemiInfoApi.GetFeatureRequest(it)
                    temiInfoApi.getTemiFeature(getFeatures)
                            .retry(1)
                            .onErrorResumeNext { t: Throwable ->
                                Timber.e("getTemiFeature error $t")
                                // A request that fails twice yields an empty list, and the filter
                                // before the write discards it.
                                Single.just<List<FeatureCompatibility>>(arrayListOf())
                            }
                            .doOnSuccess { Timber.i("Got features for ${it.size} robots") }
                            .flatMap { featureCompatibility ->
                                robotsDao.getRobotsByIdsSingle(it)
                                        .doOnSuccess { robots ->
                                            Timber.d("Robots size ${robots.size}, features size ${featureCompatibility.size}, robot original size ${it.size}")
                                        }
                                        .flatMap { robots ->
                                            val robotIds = robots.map { it.id }
                                            // These are returned records whose robot has no row
                                            // yet. For example, if ids [A, B, C] are requested,
                                            // only A is stored, and features come back for A and
                                            // C, then C is missing.
                                            val missingRobots = featureCompatibility.filter { !robotIds.contains(it.robotId) }
                                            // Each missing robot is stored as a RobotModel built
                                            // from its id alone, and the feature list passes on
                                            // only after the insert completes.
                                            val unsavedRobots = missingRobots.map { RobotModel(it.robotId) }
                                            Timber.d("Unsaved robots size ${unsavedRobots.size}")
                                            if (unsavedRobots.isNotEmpty()) {
                                                robotsDao.insertRobots(unsavedRobots)
                                                        .doOnComplete { Timber.d("Update unsaved robots size ${unsavedRobots.size}") }
                                                        .toSingleDefault(featureCompatibility)
                                            } else {
                                                Single.just(featureCompatibility)
                                            }
                                        }
                            }
                            .onErrorReturn { t: Throwable ->
                                Timber.e(t, "Failed to store robots for features")
                                // Failure in the robot lookup or insert drops the whole batch,
                                // because the empty list is filtered out before writing.
                                emptyList<FeatureCompatibility>()
                            }
                }
                .doOnNext { Timber.d("Features to be inserted ${it.size}") }
                .filter { it.isNotEmpty() }
                .flatMapCompletable {
                    // A failed write is logged and completed, so one bad batch does not end the
                    // outer stream.
                    featureCompatibilityDao.updateFeatureCompatibilities(it)
                            .doOnComplete { Timber.d("Features inserted $it") }
                            .doOnError { Timber.e(it, "Failed to insert features") }
                            .onErrorComplete()
                }
                .subscribe {
                    Timber.d("Features updated")
                }
    }

    @SuppressLint("CheckResult")
    fun check(robotId: String) {
        Timber.d("Get Features for $robotId")
        val getFeatures = TemiInfoApi.GetFeatureRequest(listOf(robotId))
        temiInfoApi.getTemiFeature(getFeatures)
                .subscribeOn(Schedulers.computation())
                .retry(1)
                .onErrorResumeNext { t: Throwable ->
                    Timber.e("getTemiFeature error $t")
                    // An empty result becomes an empty Maybe after the filter, so nothing is
                    // written and the completion log still runs.
                    Single.just<List<FeatureCompatibility>>(arrayListOf())
                }
                .filter { it.isNotEmpty() }
                .flatMapCompletable {
                    featureCompatibilityDao.updateFeatureCompatibilities(it)
                            .doOnError { Timber.e(it, "Failed to update feature for $robotId") }
                            .onErrorComplete()
                }
                .subscribe {
                    Timber.d("Features updated for robot $robotId")
                }
    }

    fun observeFeatureCompatibility(): Flowable<List<FeatureCompatibility>> {
        // Returns the DAO stream directly, with no network fetch triggered.
        return featureCompatibilityDao.observeFeatureCompatibility()
    }
}
