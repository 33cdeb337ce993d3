/*
 * Data access contract for stored RobotModel rows. It offers lookups in several RxJava shapes:
 * Single for a one-time read, Maybe when a robot may be absent, and Flowable or Observable for
 * streams. Plain List methods return their result directly.
 */
package com.renrovex.data.robots.model.db;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface RobotsDao {
    Single<List<RobotModel>> getAllRobotsSingle();

    Maybe<RobotModel> getRobotByIdMaybe(String robotId);

    Flowable<RobotModel> getRobotByIdObs(String robotId);

    Single<List<RobotModel>> getRobotsByIdsSingle(List<String> robotIds);

    /**
     * These two return without Rx wrapping, so the calling thread blocks until the query finishes.
     */
    List<RobotModel> getAllRobots();

    List<String> getAllRobotsIds();

    Completable insertRobot(RobotModel robotModel);

    Completable insertRobots(List<RobotModel> robots);

    Completable deleteRobot(RobotModel robotModel);

    Single<List<RobotModel>> getRobotsForUserSingle(String userId);

    Flowable<List<RobotModel>> getRobotsByIds(List<String> robotIds);

    Flowable<List<RobotModel>> getRobotsForUser(String userId);

    /**
     * Member and admin lookups are split by the role the user holds on each robot.
     */
    Observable<List<RobotModel>> getRobotsAsMember(String userId);

    Observable<List<RobotModel>> getRobotsForAdmin(String userId);

    /**
     * Counts let callers test existence or ownership without loading full models.
     */
    Single<Integer> getRobotIdCount(String robotId);

    Single<Integer> getRobotsForOwnerCount(String ownerId);

    Single<Integer> getRobotForOwnerCount(String ownerId, String robotId);
}
