/*
 * Wraps the sequences DAO so that most calls return the DAO's Single, Completable or Flowable with
 * subscribeOn(Schedulers.io()), which moves the subscription off the caller's thread. Saving text
 * or image actions builds the model through its secondary constructors. Robot cleanup chains the
 * other methods: it reads the robot's sequences once, deletes each sequence's actions, then
 * deletes the sequences. Cleanup runs fire-and-forget, and its errors are only logged.
 */
package com.renrovex.data.sequence

import android.annotation.SuppressLint
import com.renrovex.data.sequence.model.SequenceActionModel
import com.renrovex.data.sequence.model.SequenceModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SequenceRepositoryImpl(private var sequencesDao: SequencesDao) : SequenceRepository {


    override fun saveSequence(sequenceModel: SequenceModel): Single<Long> {
        return sequencesDao.insertSequence(sequenceModel)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The three-argument constructor marks this as a TTS action with actionId 0, an empty local
     * path and timeIntervalPos 3.
     */
    override fun saveTtsAction(ttsText: String, sequenceId: Int, position: Int): Completable {
        return sequencesDao.insertAction(
            SequenceActionModel(
                ttsText,
                sequenceId,
                position
            )
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Image actions keep the URL as the action text and store the local file path in its own
     * field.
     */
    override fun saveMediaFile(
        imageUrl: String,
        sequenceId: Int,
        newActionPosition: Int,
        localPath: String
    ): Completable {
        return sequencesDao.insertAction(
            SequenceActionModel(
                imageUrl,
                sequenceId,
                newActionPosition,
                localPath
            )
        )
            .subscribeOn(Schedulers.io())
    }

    override fun getSequencesForRobot(robotId: String): Flowable<List<SequenceModel>> {
        return sequencesDao.getRobotSequences(robotId)
            .subscribeOn(Schedulers.io())
    }

    override fun getActionsForSequence(sequenceId: Int): Flowable<List<SequenceActionModel>> {
        return sequencesDao.getActionsBySequenceId(sequenceId)
            .subscribeOn(Schedulers.io())
    }

    override fun deleteActions(actionsList: List<SequenceActionModel>): Completable {
        return sequencesDao.deleteActions(actionsList)
            .subscribeOn(Schedulers.io())
            .doOnComplete { Timber.d("Actions deleted") }
    }

    override fun deleteSequences(sequences: List<SequenceModel>): Completable {
        return sequencesDao.deleteSequences(sequences)
            .subscribeOn(Schedulers.io())

    }

    /**
     * Nothing is returned, so callers cannot wait for the cleanup; the subscriptions start here
     * and their outcomes are only logged.
     */
    @SuppressLint("CheckResult")
    override fun deleteSequencesForRobot(robotId: String) {
        // take(1) uses only the first emitted list, so later emissions do not run the deletion
        // again.
        getSequencesForRobot(robotId)
            .take(1)
            .subscribe {
                it.forEach { sequence ->
                    getActionsForSequence(sequence.sequenceId)
                        .take(1)
                        .flatMapCompletable { actions -> deleteActions(actions) }
                        .subscribe({ Timber.d("Deleted all actions for sequence") }) {
                                throwable ->
                            Timber.e(throwable)
                        }
                }

                // Deleting the sequences is subscribed to as soon as the action deletions have
                // started, without waiting for them to complete.
                deleteSequences(it)
                    .subscribe({ Timber.d("Sequences deleted") }) { throwable -> Timber.e(throwable) }
            }
    }

    override fun getSequenceName(sequenceId: Int): Single<String> {
        return sequencesDao.getSequenceName(sequenceId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The update goes through insertAction with the action as given, including its existing
     * actionId.
     */
    override fun updateActionInfo(action: SequenceActionModel): Completable {
        return sequencesDao.insertAction(action)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Batch updates pass the actions as given to insertMultipleActions.
     */
    override fun updateActions(actionsList: List<SequenceActionModel>): Completable {
        return sequencesDao.insertMultipleActions(actionsList)
            .subscribeOn(Schedulers.io())
    }

}
