/*
 * Declares storage access for recent calls, kept both as individual call records and as aggregated
 * entries per phone hash and call status. Reads come back as RxJava Single or Flowable, and most
 * writes as Completable. Two default methods combine these primitives. Deleting aggregated entries
 * also deletes their matching individual records, and deleting everything clears both stores.
 */
package com.renrovex.data.recentcalls

import android.annotation.SuppressLint
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.recentcalls.model.RecentCallModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface RecentCallsDao {

    fun getRecentCalls(
        md5PhoneNumber: String,
        outgoing: Boolean,
        startTime: Long,
        endTime: Long,
        meetingTopic: String
    ): Single<List<RecentCallModel>>

    fun getRecentCallsByUserAndStatus(md5PhoneNumber: String, callStatus: Boolean): Single<List<RecentCallModel>>

    fun getAggregatedCallsByUser(md5PhoneNumber: String): Single<List<AggregatedRecentCallModel>>

    fun getAggregatedCalls(): Flowable<List<AggregatedRecentCallModel>>

    fun getAggregatedCallsByUserAndStatus(
        md5PhoneNumber: String,
        callStatus: Boolean
    ): Single<List<AggregatedRecentCallModel>>

    fun getAggregatedCallsByUsers(md5PhoneNumbers: List<String>): Single<List<AggregatedRecentCallModel>>

    fun getAggregatedCallById(id: String): Single<AggregatedRecentCallModel>

    fun getLatestRecentCallById(id: String): Single<RecentCallModel>

    fun insertRecentCall(recentCall: RecentCallModel): Completable

    fun insertAggregatedRecentCall(recentCall: AggregatedRecentCallModel): Completable

    fun insertAggregatedRecentCalls(recentCalls: List<AggregatedRecentCallModel>): Completable

    fun deleteRecentCall(recentCalls: List<RecentCallModel>): Completable

    fun deleteAggregatedCall(aggregatedCalls: List<AggregatedRecentCallModel>)

    @SuppressLint("CheckResult")
    fun deleteAggregatedRecentCalls(aggregatedCalls: List<AggregatedRecentCallModel>) {
        deleteAggregatedCall(aggregatedCalls)
        Flowable.fromIterable(aggregatedCalls).flatMapSingle { aggregatedCall ->
            getRecentCallsByUserAndStatus(aggregatedCall.md5PhoneNumber, aggregatedCall.callStatus)
        }.flatMapCompletable { recentCallModels -> deleteRecentCall(recentCallModels) }.subscribe()
    }

    fun deleteAllRecentCall()

    fun deleteAllAggregatedCall()

    @SuppressLint("CheckResult")
    fun deleteAllAggregatedRecentCalls() {
        deleteAllAggregatedCall()
        deleteAllRecentCall()
    }
}
