/*
 * Declares the data operations for saved sequences and their actions. It covers saving a sequence
 * and getting back a Long, streaming a robot's sequences by serial number, reading one sequence
 * name, and saving, updating or deleting actions, including media-file and text actions at a given
 * position. Every method returns a Single, Flowable or Completable except deleteSequencesForRobot,
 * which returns nothing.
 */
package com.renrovex.data.sequence;

import com.renrovex.data.sequence.model.SequenceActionModel;
import com.renrovex.data.sequence.model.SequenceModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface SequenceRepository {

    Single<Long> saveSequence(SequenceModel sequenceModel);

    Flowable<List<SequenceModel>> getSequencesForRobot(String serialNumber);

    Single<String> getSequenceName(int sequenceId);

    Flowable<List<SequenceActionModel>> getActionsForSequence(int sequenceId);

    Completable saveMediaFile(String path, int sequenceId, int actionPos, String actionType);

    Completable updateActionInfo(SequenceActionModel actionsModel);

    Completable updateActions(List<SequenceActionModel> actionsModels);

    Completable saveTtsAction(String ttsActionText, int sequenceId, int actionPos);

    Completable deleteSequences(List<SequenceModel> selectedSequences);

    Completable deleteActions(List<SequenceActionModel> sequenceActionsModels);

    void deleteSequencesForRobot(String robotSerial);


}
