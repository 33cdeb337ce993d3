/*
 * Keeps the local robot table in step with incoming robot data and MQTT status messages, and
 * answers queries about which robots the current client owns, administers or belongs to. Reads go
 * to RobotsDao on the io scheduler. Lookups by id fall back to robots found in stored
 * organisations when the table has no row. Write paths read existing rows first, so values such as
 * ownerId, status and projectId carry over, then write the rows back through insertRobot or
 * insertRobots. Several write methods subscribe internally and only log the outcome, so callers
 * cannot wait on them. Location lists seen during updates are pushed to a relay that emits only
 * while something observes updateLocationForConferenceRelay.
 */
package com.renrovex.data.robots

import android.annotation.SuppressLint
import android.util.Pair
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.organization.data.OrganizationDao
import com.renrovex.data.organization.model.Robot as OrgRobot
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.model.db.LocationInfoModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.db.RobotsDao
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.Robot
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Several methods subscribe and drop the returned Disposable, so the check-result lint is silenced
 * for the whole class.
 */
@SuppressLint("CheckResult")
class RobotsRepositoryImpl(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val robotsDao: RobotsDao,
    private val recentCallsRepository: RecentCallsRepository,
    private val organizationDao: OrganizationDao
) : RobotsRepository {

    /**
     * A PublishRelay keeps nothing for late subscribers, so a location pair accepted while nobody
     * observes is lost; the update paths check hasObservers before accepting.
     */
    private val locationForConferenceRelay: PublishRelay<Pair<String, List<LocationInfo>>> =
        PublishRelay.create()

    /**
     * Returns the payload of the first message whose topic names robotId as its second
     * slash-separated segment, or defaultStatus when messages is null or nothing matches.
     */
    private fun getStatusForRobot(
        robotId: String,
        messages: ArrayList<MqttMessage>?,
        defaultStatus: String
    ): String {
        messages?.onEach {
            // Trailing empty segments are dropped before indexing, e.g. topic "status/r1/" splits
            // to ["status", "r1"] and index 1 gives "r1".
            val robotMqttMessage = it.topic.split("/").dropLastWhile { it.isEmpty() }[1]
            // onEach is inline, so this return leaves getStatusForRobot itself, not just the
            // lambda.
            if (robotMqttMessage == robotId) return it.message
        }
        return defaultStatus
    }

    /**
     * Check if current user is owner of all `robotIds`
     * @param robotIds list of robot ids
     * @return A pair of modified `robotIds`. First, contains owned robots. Second contains remaining
     */
    override fun checkOwnership(robotIds: List<String>): Single<kotlin.Pair<List<String>, List<String>>> {
        // Owned ids are those of the rows stored for the current client id. Both lists keep the
        // input order and any duplicates, e.g. input [a, b, c] with owned {a, c} gives ([a, c],
        // [b]).
        return robotsDao.getRobotsForUserSingle(sharedPreferencesManager.getClientId())
            .subscribeOn(Schedulers.io())
            .map { robotModels ->
                val ownedRobotIds = robotModels.map { it.id }
                val first = robotIds.filter { it in ownedRobotIds }
                val second = robotIds.filter { it !in ownedRobotIds }
                return@map kotlin.Pair(first, second)
            }
    }

    override fun getAllRobots(): Single<List<RobotModel>> = robotsDao.getAllRobotsSingle().subscribeOn(Schedulers.io())

    /**
     * When the table has no row, only the first organisation snapshot is searched. A match becomes
     * a RobotModel whose name falls back to the serial number and then to "". The model is then
     * copied into a messaging Robot, with null location entries dropped and a null location list
     * turned into an empty one.
     */
    override fun getRobotById(id: String) = robotsDao.getRobotByIdMaybe(id).switchIfEmpty(
        organizationDao.observeOrganizationSimple()
            .take(1)
            .firstOrError()
            .flatMapMaybe { orgs ->
                val robot = orgs
                    .flatMap { it.robots }
                    .find { it.id == id }
                // Example: an organisation robot with a null name and serial number "SN1" yields a
                // model named "SN1".
                if (robot == null) Maybe.empty() else Maybe.just(
                    RobotModel(robot.id, robot.name ?: robot.serialNumber ?: "", projectId = robot.projectId)
                )
            }
    )
        .subscribeOn(Schedulers.io())
        .flatMap {
            val robot = Robot()
            robot.id = it.id
            robot.name = it.name
            robot.locationInfo = it.locationModels?.mapNotNull { location ->
                location?.let { it1 ->
                    LocationInfo(
                        it1.x!!,
                        it1.y!!,
                        it1.azimuth!!,
                        it1.name!!,
                        it1.created!!,
                        it1.useNumber!!
                    )
                }
            } ?: arrayListOf()
            Maybe.just(robot)
        }

    /**
     * Uses the same table-then-organisation fallback as getRobotById, but keeps the RobotModel and
     * fills in ownerName before emitting.
     */
    override fun getRobotModelById(id: String): Maybe<RobotModel> =
        robotsDao.getRobotByIdMaybe(id)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(
                organizationDao.observeOrganizationSimple()
                    .take(1)
                    .firstOrError()
                    .flatMapMaybe { orgs ->
                        val robot = orgs
                            .flatMap { it.robots }
                            .find { it.id == id }
                        if (robot == null) Maybe.empty() else Maybe.just(
                            RobotModel(robot.id, robot.name ?: robot.serialNumber ?: "", projectId = robot.projectId)
                        )
                    }
            )
            .flatMap { robotModel -> withOwnerName(robotModel) }

    /**
     * Names the robot's owner: the root member of the organisation that holds the robot, or ""
     * when no stored organisation holds it.
     */
    private fun withOwnerName(robotModel: RobotModel): Maybe<RobotModel> =
        organizationDao.getAllOrganizations()
            .map { orgs ->
                val org = orgs.find { org -> org.robots.any { it.id == robotModel.id } }
                // The owner is the member whose clientId equals the organisation's root id. With
                // no holding organisation, no members or no such member, ownerName becomes "".
                robotModel.ownerName = org?.members?.find { it.clientId == org.getRootId() }?.username.orEmpty()
                robotModel
            }
            .toMaybe()

    /**
     * Merges the live table stream with one organisation snapshot. Subscribers can receive an
     * organisation-built model as well as table rows, in whatever order they arrive.
     */
    override fun getRobotModelByIdObs(id: String): Flowable<RobotModel> =
        robotsDao.getRobotByIdObs(id)
            .subscribeOn(Schedulers.io())
            .mergeWith(
                organizationDao.observeOrganizationSimple()
                    .take(1)
                    .map { orgs ->
                        val robot = orgs
                            .flatMap { it.robots }
                            .find { it.id == id }
                            ?: OrgRobot(" ", "", "", "")
                        // When no organisation holds the robot, a placeholder with id " " is built
                        // here and removed by the final filter, so the snapshot then emits
                        // nothing.
                        RobotModel(
                            robot.id,
                            robot.name ?: robot.serialNumber ?: "",
                            projectId = robot.projectId
                        )
                    }
            )
            .filter { it.id != " " }

    /**
     * The client id is read when this method is called, so a stream built earlier keeps the id it
     * was built with; the same holds for the other current-user queries below.
     */
    override fun getRobotsAsMember(): Observable<List<RobotModel>> {
        return robotsDao.getRobotsAsMember(sharedPreferencesManager.getClientId())
            .subscribeOn(Schedulers.io())
    }

    override fun getRobotsByAdminId(adminId: String): Observable<List<RobotModel>> {
        return robotsDao.getRobotsForAdmin(adminId).subscribeOn(Schedulers.io())
    }

    override fun getRobotsByIds(robotIds: List<String>): Flowable<List<RobotModel>> {
        return robotsDao.getRobotsByIds(robotIds).subscribeOn(Schedulers.io())
    }

    override fun getRobotsForCurrentUserObs(): Flowable<List<RobotModel>> {
        return robotsDao.getRobotsForUser(sharedPreferencesManager.getClientId())
            .subscribeOn(Schedulers.io())
    }

    override fun getRobotsForCurrentUserSingle(): Single<List<RobotModel>> {
        return robotsDao.getRobotsForUserSingle(sharedPreferencesManager.getClientId())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Fire-and-forget. A missing row shows up as a default RobotModel whose id is empty. A new row
     * gets adminId equal to ownerId only when isOwner is true, otherwise "". An existing row
     * changes only ownerId and, if given, projectId, so its name stays as stored.
     */
    override fun insertCurrentUserRobot(
        id: String,
        name: String,
        ownerId: String,
        projectId: String?,
        isOwner: Boolean
    ) {
        robotsDao.getRobotByIdMaybe(id)
            .defaultIfEmpty(RobotModel())
            .flatMapCompletable {
                if (it.id.isEmpty()) {
                    val robotModel = if (isOwner) {
                        RobotModel(id, name, ownerId, ownerId)
                    } else {
                        RobotModel(id, name, ownerId, "")
                    }
                    // A null or blank projectId never sets or overwrites the stored one.
                    if (!projectId.isNullOrBlank()) {
                        robotModel.projectId = projectId
                    }
                    Timber.i("1.1 robotId ${robotModel.id}, adminId ${robotModel.adminId}")
                    robotsDao.insertRobot(robotModel)
                } else {
                    it.ownerId = ownerId
                    if (!projectId.isNullOrBlank()) {
                        it.projectId = projectId
                    }
                    robotsDao.insertRobot(it)
                }
            }
            .subscribe({ Timber.d("Inserted robot %s success", id) }) {
                Timber.d(
                    it,
                    "failed to insert robot %s",
                    id
                )
            }
    }

    /**
     * Counts rows with this id to choose between updating and inserting.
     */
    override fun insertOrUpdateRobot(robot: Robot): Completable {
        return Completable.create { completableSubscriber ->
            robotsDao.getRobotIdCount(robot.id)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it > 0) {
                        // updateRobotBulk subscribes on its own, so this Completable finishes
                        // before that update has been written.
                        updateRobotBulk(arrayListOf(robot), null)
                        if (!completableSubscriber.isDisposed) {
                            completableSubscriber.onComplete()
                        }
                    } else {
                        val robotModel = RobotMapper.getModelRobotFromRobot(robot)
                        // When the current client is the robot's admin, the new row also records
                        // that client as owner.
                        if (sharedPreferencesManager.getClientId() == robot.adminId) {
                            robotModel!!.ownerId = sharedPreferencesManager.getClientId()
                        }
                        robotModel?.let { model ->
                            // Completes once the insert finishes; a failed insert is reported as
                            // an error.
                            robotsDao.insertRobot(model).subscribe({
                                Timber.d("Insert robot - %s success", model.id)
                                if (!completableSubscriber.isDisposed) {
                                    completableSubscriber.onComplete()
                                }
                            }, {
                                Timber.d(it, "Failed to add robot - %s", model.id)
                                if (!completableSubscriber.isDisposed) {
                                    completableSubscriber.onError(it)
                                }
                            })
                            Timber.d("New robot inserted - %s", model.name)
                        }
                    }
                }, {
                    if (!completableSubscriber.isDisposed) {
                        completableSubscriber.onError(it)
                    }
                })
        }
    }

    /**
     * Takes one snapshot of the existing rows. Each robot keeps its stored ownerId, status and
     * projectId, with status defaulting to "offline" for new robots; name, adminId, serial number
     * and locations come from the incoming robot.
     */
    override fun insertOrUpdateRobots(robots: Set<Robot>): Completable {
        return robotsDao.getRobotsByIds(robots.map { it.id })
            .take(1)
            .flatMapCompletable {
                val list = robots.map { robot ->
                    val it1 = it.find { it.id == robot.id }
                    // Unlike updateRobotBulk, this emits every robot's location list, including
                    // empty ones.
                    if (locationForConferenceRelay.hasObservers())
                        locationForConferenceRelay.accept(Pair(robot.id, robot.locationInfo))
                    RobotModel(
                        robot.id,
                        robot.name ?: "",
                        it1?.ownerId ?: "",
                        robot.adminId,
                        robot.serialNumber ?: "",
                        it1?.status ?: "offline",
                        robot.locationInfo.map { locationInfo ->
                            LocationInfoModel(robot.id, locationInfo)
                        },
                        it1?.projectId ?: ""
                    )
                }
                return@flatMapCompletable robotsDao.insertRobots(list)
            }
    }

    /**
     * True when at least one row matches both the current client as owner and this robot id.
     */
    override fun isOwnerOfRobot(robotId: String): Single<Boolean> {
        return robotsDao.getRobotForOwnerCount(sharedPreferencesManager.getClientId(), robotId)
            .subscribeOn(Schedulers.io())
            .map { it > 0 }
    }

    /**
     * True when the current client owns at least one robot.
     */
    override fun isRobotOwner(): Single<Boolean> {
        return robotsDao.getRobotsForOwnerCount(sharedPreferencesManager.getClientId())
            .subscribeOn(Schedulers.io())
            .map { it > 0 }
    }

    /**
     * Stores the literal "Removed" as the owner id instead of deleting the row.
     */
    override fun markAsRemoved(robotId: String) {
        setRobotOwnerId(robotId, "Removed")
    }

    /**
     * If no row exists, the Maybe is empty and the Completable completes without deleting
     * anything.
     */
    override fun removeRobot(robotId: String): Completable {
        return robotsDao.getRobotByIdMaybe(robotId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                robotsDao.deleteRobot(it)
            }
    }

    /**
     * Stores the literal "Guest" as the owner id.
     */
    override fun replaceOwnership(robotId: String) {
        setRobotOwnerId(robotId, "Guest")
    }

    /**
     * Fire-and-forget. When no row exists, nothing is written, but the success log still runs
     * because the empty Maybe completes.
     */
    override fun setRobotOwnerId(robotId: String, ownerId: String) {
        robotsDao.getRobotByIdMaybe(robotId)
            .subscribeOn(Schedulers.io())
            .map {
                it.ownerId = ownerId
                it
            }
            .flatMapCompletable {
                robotsDao.insertRobot(it)
            }.subscribe({
                Timber.d("setRobotOwnerId - %s", robotId)
            }, {
                Timber.e(it)
            })
    }

    /**
     * Ids with no stored row are skipped; only the rows found are rewritten.
     */
    override fun setRobotsOwnerId(robotIds: List<String>, ownerId: String): Completable {
        return robotsDao.getRobotsByIdsSingle(robotIds)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                for (robot in it) {
                    robot.ownerId = ownerId
                }
                robotsDao.insertRobots(it)
            }
    }

    /**
     * Fire-and-forget. Only robots that already have a row are updated; the others are ignored. If
     * the same id appears more than once, associateBy keeps the last robot with that id.
     */
    override fun updateRobotBulk(robots: ArrayList<Robot>, statusMsgs: ArrayList<MqttMessage>?) {
        Timber.d("Update robot bulk size, ${robots.size}")

        val robotMap = robots.associateBy { it.id }
        robotsDao.getRobotsByIdsSingle(robotMap.keys.toList())
            .subscribeOn(Schedulers.io())
            .doOnSuccess { robotModels ->
                val robotModelMap = robotModels.associateBy { it.id }

                robotModelMap.forEach { (robotId, robotModel) ->
                    val robot = robotMap[robotId]!!

                    val locationsInfo = robot.locationInfo
                    // An empty incoming list leaves the stored locations in place rather than
                    // clearing them.
                    if (locationsInfo.isNotEmpty()) {
                        if (locationForConferenceRelay.hasObservers()) {
                            locationForConferenceRelay.accept(
                                Pair(robotModel.id, locationsInfo)
                            )
                        }
                        robotModel.locationModels =
                            locationsInfo.map { loc -> LocationInfoModel(robotId, loc) }
                    }
                    // Example: same name but a different adminId still reassigns both fields, and
                    // a null incoming name becomes "".
                    if (robotModel.name != robot.name || robotModel.adminId != robot.adminId) {
                        robotModel.name = robot.name ?: ""
                        robotModel.adminId = robot.adminId
                    }
                    // Status is taken from the first matching MQTT message, otherwise the stored
                    // status is kept.
                    robotModel.status = getStatusForRobot(robotId, statusMsgs, robotModel.status)
                }
            }
            .flatMapCompletable { robotModels ->
                Timber.i("DEBUG 2 update robotModels size ${robotModels.size}")
                // andThen writes the robot rows only after recent calls update; if that update
                // fails, the rows are not written.
                recentCallsRepository.updateRoboInfoBulk(robotModels).andThen(robotsDao.insertRobots(robotModels))
            }
            .subscribe({
                Timber.d("Updated robot from bulk ${robots.size}")
            }, {
                Timber.d(it, "Failed to update robots")
            })
    }

    // Related robots in db are updated to the new status
    override fun updateRobotStatusBulk(list: List<kotlin.Pair<String, String>>) {
        // Keyed by robot id; duplicate ids keep the last pair. Ids with no stored row are ignored
        // because the loop runs over the rows returned.
        val callInfoMap = list.associateBy { it.first }
        Timber.d("updateRobotStatusBulk $callInfoMap")

        // Get robots for all ids
        robotsDao.getRobotsByIdsSingle(callInfoMap.keys.toList())
            .subscribeOn(Schedulers.io())
            // Map for status
            .map { robotModels ->
                for (robotModel in robotModels) {
                    val (_, status) = callInfoMap[robotModel.id]!!
                    // A status that starts with a quote has every quote removed, e.g. "\"online\""
                    // becomes "online". A status with quotes elsewhere is stored unchanged.
                    robotModel.status = if (status.startsWith("\"")) {
                        status.replace("\"", "")
                    } else status
                }
                robotModels
            }
            // Complete and insert
            .flatMapCompletable { robotModels ->
                Timber.i("DEBUG update robotModels size ${robotModels.size}")
                recentCallsRepository.updateRoboInfoBulk(robotModels).andThen(robotsDao.insertRobots(robotModels))
            }
            .subscribe({
                Timber.d("updateRobotStatus for ${list.size} robots")
            }, {
                Timber.e(it)
            })
    }

    /**
     * Writes the given models as they are, without merging them with stored rows.
     */
    override fun updateRobots(robots: List<RobotModel>) = robotsDao.insertRobots(robots)

    override fun getAllRobotsIds() = robotsDao.getAllRobotsIds()

    /**
     * Each read builds a new Flowable. LATEST keeps only the newest pair for a slow consumer, and
     * serialize orders accepts that can arrive from different io threads.
     */
    override val updateLocationForConferenceRelay: Flowable<Pair<String, List<LocationInfo>>>
        get() = locationForConferenceRelay.toFlowable(BackpressureStrategy.LATEST).serialize()
}
