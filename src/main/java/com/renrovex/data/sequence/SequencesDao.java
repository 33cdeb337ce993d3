/*
 * Data access contract for the sequences and sequence_actions tables, implemented by
 * SequencesDao_Impl. Inserting a sequence yields its row id, the two list queries stream results
 * for a robot or a sequence, and the remaining inserts and deletes report only completion.
 */
package com.renrovex.data.sequence;

import com.renrovex.data.sequence.model.SequenceActionModel;
import com.renrovex.data.sequence.model.SequenceModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface SequencesDao {
    Single<Long> insertSequence(SequenceModel sequenceModel);

    Flowable<List<SequenceModel>> getRobotSequences(String selectedRobot);

    Single<String> getSequenceName(int sequenceId);

    Flowable<List<SequenceActionModel>> getActionsBySequenceId(int sequenceId);

    Completable insertAction(SequenceActionModel sequenceActionModel);

    Completable insertMultipleActions(List<SequenceActionModel> sequenceActionModelList);

    Completable deleteSequences(List<SequenceModel> selectedSequences);

    Completable deleteActions(List<SequenceActionModel> sequenceActionsModels);
}
