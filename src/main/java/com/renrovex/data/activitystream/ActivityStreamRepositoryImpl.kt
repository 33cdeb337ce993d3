/*
 * Stores and removes activity-stream records through a DAO, running every shown database call on
 * the IO scheduler. Reads hand back Flowables for the caller to subscribe to. Saves and deletes
 * subscribe internally and only log the outcome, so callers get no completion or error signal.
 * Saving first copies the incoming model into a new one, then looks up any stored row with the
 * same id to decide what to write.
 */
package com.renrovex.data.activitystream

import android.annotation.SuppressLint

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.activitystream.model.db.MediaObject
import com.renrovex.data.activitystream.model.db.OwnershipObject
import com.renrovex.data.activitystream.model.db.SourceObject

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

import timber.log.Timber

@SuppressLint("CheckResult")
class ActivityStreamRepositoryImpl(private val activityStreamDao: ActivityStreamDao) : ActivityStreamRepository {
    override fun allActivityStream(): Flowable<List<ActivityStreamModel>> {
        return activityStreamDao.getAllActivities().subscribeOn(Schedulers.io())
    }

    override fun getLatestActivity(): Flowable<ActivityStreamModel> {
        return activityStreamDao.getLatestActivity().subscribeOn(Schedulers.io())
    }

    override fun saveActivityStream(activityStreamModel: ActivityStreamModel) {
        // A date of "0" is replaced with the current time in epoch milliseconds, as a string.
        val date = if (activityStreamModel.date == "0") DateTime.now().millis.toString() else activityStreamModel.date
        // The media and source objects are rebuilt as new instances, and a null input stays null.
        val mediaObjectDB = activityStreamModel.mediaObject?.run {
            MediaObject(activityStreamModel.mediaObject!!.mimeType,
                activityStreamModel.mediaObject!!.uri)
        }
        val sourceObjectDB = activityStreamModel.sourceObject?.run {
            SourceObject(activityStreamModel.sourceObject!!.name,
                activityStreamModel.sourceObject!!.iconUri)
        }
        // Ownership is always created; when the incoming ownership is null, all three of its
        // fields are null.
        val ownershipObjectDB = OwnershipObject(activityStreamModel.ownershipObject?.ownerId,
            activityStreamModel.ownershipObject?.ownerName,
            activityStreamModel.ownershipObject?.operationType)
        // An active value of -1 forces the type to "removed", whatever activityType was passed in.
        val activityType = if (activityStreamModel.active != null && activityStreamModel.active == -1) {
            "removed"
        } else activityStreamModel.activityType
        val activityStreamModelDB = ActivityStreamModel(activityStreamModel.id,
            date,
            mediaObjectDB,
            sourceObjectDB,
            ownershipObjectDB,
            activityType,
            activityStreamModel.title,
            activityStreamModel.message,
            activityStreamModel.robotId,
            activityStreamModel.sharedBy,
            activityStreamModel.active,
            activityStreamModel.createdAt)

        /**
         ** Handle object activity type update (If object deleted, update activity with status removed)
         **/
        activityStreamDao.getActivityById(activityStreamModel.id)
            .subscribeOn(Schedulers.io())
            .doOnComplete { insertActivity(activityStreamModelDB) }
            .subscribe({
                // Re-inserts the model only when the stored row has active 1 and the incoming one
                // has -1. For example, stored 1 and incoming -1 give active -2 and type "removed".
                // Any other pair writes nothing here.
                if (it?.active != null && it.active == 1 && activityStreamModel.active != null && activityStreamModel.active == -1) {
                    activityStreamModelDB.active = -2
                    activityStreamModelDB.activityType = "removed"
                    insertActivity(activityStreamModelDB)
                }
            }, {
                // On a lookup error, doOnComplete never runs, so nothing is inserted and the
                // failure is only logged.
                Timber.e(it, "originalActivityStreamObject error")
            })
    }

    override fun deleteInactiveActivities() {
        // Fetches the inactive rows and passes the whole list to deleteActivities as one batch.
        val dbSubscribe = activityStreamDao.getInactiveActivities()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { activityStreamDao.deleteActivities(it) }

        dbSubscribe.subscribe({
            Timber.d("Successfully deleted inactive activities")
        }, {
            Timber.e(it, "Failed to delete inactive activities")
        })
    }

    override fun removeActivityStreamByRobot(robotId: String) {
        // Uses the same fetch-then-batch-delete pattern as deleteInactiveActivities, limited to
        // rows with this robotId.
        val dbSubscribe = activityStreamDao.getAllActivitiesByRobotId(robotId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { activityStreamDao.deleteActivities(it) }

        dbSubscribe.subscribe({
            Timber.d("Successfully deleted activities for robot - $robotId")
        }, {
            Timber.e(it, "Failed to delete activities for robot - $robotId")
        })
    }

    /**
     * Runs the insert on the IO scheduler, and a failure is only logged.
     */
    private fun insertActivity(model: ActivityStreamModel) {
        activityStreamDao.insertActivity(model)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("Inserted AS object")
            }, {
                Timber.e(it, "Failed to insert AS object")
            })
    }
}
