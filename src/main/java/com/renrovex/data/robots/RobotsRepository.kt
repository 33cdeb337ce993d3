package com.renrovex.data.robots

import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.Robot

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList

import kotlin.Pair

/**
 * Contract for reading and writing robots. Lookups by id return Maybe, which can finish without a
 * value, so callers need a path for the empty case. Some mutators return Unit instead of an Rx
 * type, leaving callers nothing to subscribe to or chain on.
 */
interface RobotsRepository {

    /**
    Get list of all robot's IDs the user is a member of
    @return List of robot Id's
     */
    fun getAllRobotsIds(): List<String>

    /**
    Get requested robots
    @param robotIds List of robot Id's
    @return Flowable of list of RobotModel
     */
    fun getRobotsByIds(robotIds: List<String>): Flowable<List<RobotModel>>

    /**
     * Get single item
     * @param robotId Id of the robot
     * @return Flowable of RobotModel
     */
    fun getRobotModelByIdObs(robotId: String): Flowable<RobotModel>

    /**
     * Get single item
     * @param robotId Id of the robot
     * @return Maybe of RobotModel
     */
    fun getRobotModelById(robotId: String): Maybe<RobotModel>

    /**
     * Get single item
     * @param robotId Id of the robot
     * @return Maybe of Robot
     */
    fun getRobotById(robotId: String): Maybe<Robot>

    /**
    Get list of all robots
    @return Single of list of RobotModel
     */
    fun getAllRobots(): Single<List<RobotModel>>

    /**
     * Get robots the user is a member of
     *
     * @return Observable of list of RobotModel
     */
    fun getRobotsAsMember(): Observable<List<RobotModel>>

    /**
     * Stream form of the current user's robots. A Flowable can deliver a new list any number of
     * times, so subscribers must expect repeated emissions and dispose when done.
     */
    fun getRobotsForCurrentUserObs(): Flowable<List<RobotModel>>

    /**
     * One-shot form: the Single delivers one list or an error, then ends.
     */
    fun getRobotsForCurrentUserSingle(): Single<List<RobotModel>>

    /**
    Get list of all robots that belongs to admin
    @param adminId User Id of robot Admin
    @return List of temi robots
     */
    fun getRobotsByAdminId(adminId: String): Observable<List<RobotModel>>

    /**
     * Insert or update robot in the DB
     *
     * @param robot Robot to insert
     */
    fun insertOrUpdateRobot(robot: Robot): Completable

    /**
     * Insert or update robots in the DB
     *
     * @param robotsDb Set of robots to insert
     */
    fun insertOrUpdateRobots(robotsDb: Set<Robot>): Completable

    /**
     * Update robot
     *
     * @param robots List of robots to update
     */
    fun updateRobots(robots: List<RobotModel>): Completable

    /**
     * Remove robot
     *
     * @param robotId Id of the robot to remove
     */
    fun removeRobot(robotId: String): Completable

    /**
     * Check if user is owner of one of the provided ID robots
     *
     * @param robotIds List of robots to check IDs
     * @return Pair of list of robot that the user is owner and other robots
     */
    fun checkOwnership(robotIds: List<String>): Single<Pair<List<String>, List<String>>>

    /**
     * Check if user is owner of robot
     *
     * @param robotId Id of the robot to check
     * @return Single of true if user is owner, false otherwise
     */
    fun isOwnerOfRobot(robotId: String): Single<Boolean>

    /**
     * Set owner of robot
     *
     * @param robotId id of the robot
     * @param ownerId user id of the owner
     */
    fun setRobotOwnerId(robotId: String, ownerId: String)

    /**
     * Set owner of robots
     *
     * @param robotIds List of robot IDs
     * @param ownerId user id of the owner
     * @return Completable
     */
    fun setRobotsOwnerId(robotIds: List<String>, ownerId: String): Completable

    /**
     * Check if current user is owner of any robot
     *
     * @return Boolean true if user owns, false otherwise
     */
    fun isRobotOwner(): Single<Boolean>

    /**
     * Insert robot for current user
     *
     * @param temiId for current temi id
     */
    fun insertCurrentUserRobot(temiId: String, name: String, ownerId: String, projectId: String?, isOwner: Boolean)

    /**
     * Returns android.util.Pair, spelled out in full because kotlin.Pair is imported in this file
     * for checkOwnership and updateRobotStatusBulk. The two are different types and not
     * interchangeable.
     */
    val updateLocationForConferenceRelay: Flowable<android.util.Pair<String, List<LocationInfo>>>

    /**
     * Update robot in bulk
     *
     * @param droidTeleModels Robot list
     * @param logoutRobots MQTTMessages list
     */
    fun updateRobotBulk(droidTeleModels: ArrayList<Robot>, logoutRobots: ArrayList<MqttMessage>?)

    /**
     * Update robot status in bulk
     *
     * @param droidTeleMessages List of string pairs
     */
    fun updateRobotStatusBulk(droidTeleMessages: List<Pair<String, String>>)

    /** Mark robot as removed  */
    fun markAsRemoved(robotId: String)

    /** Replace robot ownership  */
    fun replaceOwnership(previousOwnerId: String)
}
