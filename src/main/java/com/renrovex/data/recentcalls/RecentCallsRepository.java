/*
 * Contract for storing and querying call history. Each call is saved under one of three kinds of
 * counterpart: a contact, a robot, or an unknown party. Rows are later grouped into aggregated
 * recent-call entries that can be streamed, fetched by id, renamed, refreshed with user info, or
 * deleted.
 */
package com.renrovex.data.recentcalls;

import com.renrovex.data.contacts.model.ContactModel;
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel;
import com.renrovex.data.recentcalls.model.RecentCallModel;
import com.renrovex.data.robots.model.db.RobotModel;
import com.renrovex.data.telepresence.OutgoingCallState;
import com.renrovex.data.telepresence.model.CallDetails;
import com.renrovex.data.telepresence.model.CallType;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface RecentCallsRepository {
    /**
     * The three save methods differ only in the counterpart they record. callStart is a timestamp,
     * and saveEndCallTime later completes the entry by call id.
     */
    Completable saveRecentContactCall(CallDetails callDetails, ContactModel contact, boolean isOutgoing, CallType callType, long callStart);

    Completable saveRecentRobotCall(CallDetails callDetails, RobotModel robot, boolean isOutgoing, CallType callType, long callStart);

    Completable saveRecentUnknownCall(CallDetails callDetails, boolean isOutgoing, CallType callType, long callStart);

    Completable saveEndCallTime(String callId);

    Completable saveNotStartedCall(String callId, OutgoingCallState outgoingCallState);

    Completable updateRoboInfoBulk(List<RobotModel> robots);

    /**
     * Filters within the day window from startOfDay up to startOfNextDay.
     */
    Single<List<RecentCallModel>> getRecentCallsByAggregation(String keyName, long startOfDay, long startOfNextDay, boolean isSearchingAllCalls, String searchString);

    Flowable<List<AggregatedRecentCallModel>> getAggregatedRecentCallsModel();

    Single<AggregatedRecentCallModel> getAggregatedRecentCallsById(String id);

    /**
     * The methods from here on return void, so callers get no Completable to observe completion or
     * errors.
     */
    void updateAggregatedCallsUserInfo(List<ContactModel> userList);

    void updateRecentCallName(String aggregationKey, String name);

    void deleteAllAggregatedRecentCalls();

    void deleteAggregatedRecentCalls(List<AggregatedRecentCallModel> list);
}
