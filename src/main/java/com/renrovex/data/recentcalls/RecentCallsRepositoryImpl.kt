/*
 * Keeps a per-session call history and a day-by-day summary of it on top of RecentCallsDao, doing
 * the database work on the io scheduler. Each save method turns CallDetails and the contact or
 * robot into a RecentCallModel through createRecentCall. saveRecentCall then stores that model and
 * either folds it into a matching aggregated row or starts a new one. The end-time and not-started
 * updates reload the latest row for a session and write it back. The rename and delete methods
 * that return Unit subscribe on their own, so callers get no completion signal and failures are
 * only logged.
 */
package com.renrovex.data.recentcalls

import com.renrovex.common.utils.DateUtils
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.recentcalls.model.RecentCallModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

/**
 * All reads and writes go through the injected DAO; the class holds no other state.
 */
class RecentCallsRepositoryImpl(
    private val recentCallsDao: RecentCallsDao
) : RecentCallsRepository {
    /**
     * Loads the newest row for sessionId, stamps its end with the current wall-clock time in
     * milliseconds, and writes it back; the write only runs after the lookup emits a row.
     */
    override fun saveEndCallTime(sessionId: String): Completable {
        return recentCallsDao.getLatestRecentCallById(sessionId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { recentCall ->
                recentCall.endCallTimestamp = Date().time
                recentCallsDao.insertRecentCall(recentCall)
            }
    }

    /**
     * Same reload-and-write flow as saveEndCallTime, but records outgoingCallState on the row
     * through setOutgoingCallState instead of an end time.
     */
    override fun saveNotStartedCall(sessionId: String, outgoingCallState: OutgoingCallState): Completable {
        return recentCallsDao.getLatestRecentCallById(sessionId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { recentCall ->
                recentCall.setOutgoingCallState(outgoingCallState)
                recentCallsDao.insertRecentCall(recentCall)
            }
    }

    override fun getAggregatedRecentCallsModel(): Flowable<List<AggregatedRecentCallModel>> {
        return recentCallsDao.getAggregatedCalls()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike getAggregatedRecentCallsModel, the return type here is inferred from the DAO query.
     */
    override fun getAggregatedRecentCallsById(aggregatedCallsId: String) =
        recentCallsDao.getAggregatedCallById(aggregatedCallsId)
            .subscribeOn(Schedulers.io())

    /**
     * The DAO receives the arguments in a different order than declared: answered comes before
     * from and to.
     */
    override fun getRecentCallsByAggregation(
        md5PhoneNumber: String,
        from: Long,
        to: Long,
        answered: Boolean,
        linkId: String
    ) =
        recentCallsDao.getRecentCalls(md5PhoneNumber, answered, from, to, linkId)
            .subscribeOn(Schedulers.io())

    override fun saveRecentUnknownCall(
        callDetails: CallDetails,
        wasCallAnswered: Boolean,
        callType: CallType,
        timestamp: Long
    ): Completable {
        Timber.d("saveRecentUnknownCall $callDetails")
        // The destructured names bind by position to CallDetails' first four components, so
        // reordering that class changes what they hold. The row name prefers robotName and falls
        // back to displayName, and a missing region becomes an empty string.
        return Single.just(callDetails)
            .map { (clientId, callId, displayName, contactType) ->
                createRecentCall(
                    callId,
                    callDetails.robotName ?: displayName,
                    displayName,
                    clientId,
                    contactType,
                    wasCallAnswered,
                    callDetails.linkId,
                    callType,
                    timestamp,
                    callDetails.region ?: ""
                )
            }
            .flatMapCompletable { recentCall -> saveRecentCall(recentCall) }
    }

    override fun saveRecentContactCall(
        callDetails: CallDetails,
        contactId: ContactModel,
        wasCallAnswered: Boolean,
        callType: CallType,
        timestamp: Long
    ): Completable {
        Timber.d("saveRecentContactCall $callDetails")
        // Zipping two already-known values only pairs them for the mapper, and just the second
        // CallDetails component is destructured, as callId. Name and client id come from the
        // contact, and the contact type is fixed to CONTACT_CALL.
        return Single.zip(Single.just(contactId), Single.just(callDetails),
            { contactObject: ContactModel, (_, callId): CallDetails ->
                createRecentCall(
                    callId,
                    contactObject.name,
                    callDetails.displayName,
                    contactObject.clientId,
                    CallContactType.CONTACT_CALL,
                    wasCallAnswered,
                    callDetails.linkId,
                    callType,
                    timestamp,
                    callDetails.region ?: ""
                )
            }
        )
            .flatMapCompletable { recentCall -> saveRecentCall(recentCall) }
    }

    override fun saveRecentRobotCall(
        callDetails: CallDetails,
        robotId: RobotModel,
        wasCallAnswered: Boolean,
        callType: CallType,
        timestamp: Long
    ): Completable {
        Timber.d("saveRecentRobotCall $callDetails")
        // Mirrors saveRecentContactCall, taking name and client id from the robot's name and id
        // and fixing the contact type to TEMI_CALL.
        return Single.zip(Single.just(robotId), Single.just(callDetails),
            { robotObject: RobotModel, (_, callId): CallDetails ->
                createRecentCall(
                    callId,
                    robotObject.name,
                    callDetails.displayName,
                    robotObject.id,
                    CallContactType.TEMI_CALL,
                    wasCallAnswered,
                    callDetails.linkId,
                    callType,
                    timestamp,
                    callDetails.region ?: ""
                )
            }
        )
            .flatMapCompletable { recentCall -> saveRecentCall(recentCall) }
    }

    /**
     * The raw call is inserted first, and only then are the aggregated rows for the same
     * md5PhoneNumber and callStatus loaded, so the summary is not touched when that insert fails.
     */
    private fun saveRecentCall(recentCall: RecentCallModel): Completable {
        return recentCallsDao.insertRecentCall(recentCall)
            .andThen(
                recentCallsDao.getAggregatedCallsByUserAndStatus(
                    recentCall.md5PhoneNumber,
                    recentCall.callStatus
                )
            )
            .flatMapCompletable { aggCalls ->
                val aggregation = aggCalls.firstOrNull {
                    // A row matches only if it is on the same calendar day per DateUtils.isSameDay
                    // and has the same meetingTopic, linkId and region; only the first match is
                    // used. Example: calls at 09:00 and 17:00 on one day with the same link and
                    // region share one row whose timestamp ends at 17:00, while a call the next
                    // day starts a new row.
                    DateUtils.isSameDay(
                        it.timestamp,
                        recentCall.timestamp
                    ) && it.meetingTopic == recentCall.meetingTopic && it.linkId == recentCall.linkId && it.region == recentCall.region
                }?.let { existing ->
                    existing.incrementCallsCounter()
                    // The summary row takes the newest call's time and callType, so it reflects
                    // its latest call.
                    existing.timestamp = recentCall.timestamp
                    existing.callType = recentCall.callType
                    existing
                } ?: AggregatedRecentCallModel(recentCall)
                Timber.i("Recent call insert 1")
                recentCallsDao.insertAggregatedRecentCall(aggregation)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Renames every aggregated row of clientId to newName. The chain is subscribed here and
     * returns nothing; an empty result writes nothing, and success or failure only reaches the
     * log.
     */
    override fun updateRecentCallName(clientId: String, newName: String) {
        Timber.i("Recent call - update by contact name $newName")
        recentCallsDao.getAggregatedCallsByUser(clientId).subscribeOn(Schedulers.io())
            .flatMapCompletable { aggCalls ->
                if (aggCalls.isNotEmpty()) {
                    Timber.w("Recent call update by contact name " + aggCalls.size)
                    aggCalls.forEach { it.name = newName }
                    Timber.i("Recent call insert list 3")
                    recentCallsDao.insertAggregatedRecentCalls(aggCalls)
                } else Completable.complete()
            }.subscribe(
                { Timber.d("Updated name for recent call on user - %s", clientId) },
                {
                    Timber.d(it, "Couldn't update name for recent user - %s", clientId)
                }
            )
    }

    /**
     * Indexes robots by id and loads the aggregated rows whose user key is one of those ids; each
     * row is matched back to its robot through md5PhoneNumber.
     */
    override fun updateRoboInfoBulk(robotModels: List<RobotModel>): Completable {
        Timber.i("Recent call - update by robot info bulk ${robotModels.size}")
        val robotsMap = robotModels.associateBy { it.id }
        return recentCallsDao.getAggregatedCallsByUsers(robotsMap.keys.toList()).subscribeOn(Schedulers.io())
            .flatMapCompletable { aggCalls ->
                if (aggCalls.isNotEmpty()) {
                    Timber.w("Recent call update by robot info bulk " + aggCalls.size)
                    // Rows whose stored name already equals the robot's name are left out of
                    // resultCalls; the others are renamed in place.
                    val resultCalls = aggCalls.mapNotNull {
                        val temp = robotsMap[it.md5PhoneNumber]!!
                        if (it.name != temp.name) {
                            it.name = temp.name
                            it
                        } else null
                    }
                    // A write happens only if at least one name changed, and it passes the whole
                    // fetched aggCalls list; with no changes or no rows, the Completable just
                    // completes.
                    if (resultCalls.isNotEmpty()) {
                        Timber.i("Recent call insert list 4")
                        return@flatMapCompletable recentCallsDao.insertAggregatedRecentCalls(aggCalls)
                    }
                } else {
                    Timber.i("No target robots found")
                }
                return@flatMapCompletable Completable.complete()
            }
    }

    /**
     * Overwrites each fetched row's name with the name of the contact whose clientId equals the
     * row's md5PhoneNumber; a missing contact or null name yields an empty string. The chain is
     * subscribed here, and its result is only logged.
     */
    override fun updateAggregatedCallsUserInfo(contactModels: List<ContactModel>) {
        val mapContacts = contactModels.associateBy { contact -> contact.clientId }
        recentCallsDao.getAggregatedCallsByUsers(mapContacts.keys.toList())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { aggregatedCalls ->
                if (aggregatedCalls.isNotEmpty()) {
                    aggregatedCalls.forEach {
                        val callContact = mapContacts[it.md5PhoneNumber]
                        it.name = callContact?.name ?: ""
                    }
                    Timber.i("Recent call insert list 1")
                    recentCallsDao.insertAggregatedRecentCalls(aggregatedCalls)
                } else {
                    // No data
                    Completable.complete()
                }
            }
            .subscribe(
                {
                    Timber.d("Updated info for recent call on users")
                },
                { throwable ->
                    Timber.d(throwable, "Couldn't update info for recent users")
                }
            )
    }

    override fun deleteAllAggregatedRecentCalls() {
        // fromAction runs the DAO call only once subscribed, on the io scheduler; the subscription
        // is made here, so callers cannot wait for it.
        Completable.fromAction {
            recentCallsDao.deleteAllAggregatedRecentCalls()
        }.subscribeOn(Schedulers.io()).subscribe(
            {
                Timber.i("Delete all aggregated recent call success")
            },
            { throwable ->
                Timber.d(throwable, "Failed to delete all aggregated recent calls from DB")
            }
        )
    }

    override fun deleteAggregatedRecentCalls(aggregatedCalls: List<AggregatedRecentCallModel>) {
        // Same pattern as deleteAllAggregatedRecentCalls, limited to the passed rows; the log
        // reports the size of the list passed in, not how many rows were removed.
        Completable.fromAction {
            recentCallsDao.deleteAggregatedRecentCalls(aggregatedCalls)
        }.subscribeOn(Schedulers.io()).subscribe(
            {
                Timber.i("Removing aggregated calls from DB size - %s", aggregatedCalls.size)
            },
            { throwable ->
                Timber.d(throwable, "Failed to delete %s aggregated calls from DB", aggregatedCalls.size)
            }
        )
    }

    /**
     * Every caller in this class passes wasCallAnswered as isIncoming and its CallType as
     * duration.
     */
    private fun createRecentCall(
        callId: String,
        name: String?,
        displayName: String?,
        clientId: String,
        callType: CallContactType,
        isIncoming: Boolean,
        linkId: String,
        duration: CallType,
        timestamp: Long,
        region: String
    ): RecentCallModel {
        // name and displayName must be non-null: the !! throws NullPointerException, which inside
        // the callers' map or zip becomes an error of the returned Completable, and nothing is
        // saved. duration is stored as its toString() text. The type label is chosen from
        // callType: TEMI_CALL gives the robot label, and any other value gives the person label.
        return RecentCallModel(
            callId,
            linkId,
            name!!,
            displayName!!,
            clientId,
            timestamp,
            0,
            duration.toString(),
            if (callType == CallContactType.TEMI_CALL) "contactRobot" else "contactPerson",
            null,
            isIncoming,
            null
        ).also { call -> call.region = region }
    }
}
