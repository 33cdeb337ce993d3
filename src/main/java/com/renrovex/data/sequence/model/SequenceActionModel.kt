/*
 * Holds one step of a sequence, either text to speak or an image, along with its order and
 * interval position.
 */
package com.renrovex.data.sequence.model

class SequenceActionModel(
    val actionId: Int,
    val sequenceId: Int,
    val actionType: String,
    val actionText: String,
    val localPath: String,
    var actionPosition: Int,
    var timeIntervalPos: Int
) {

    companion object {
        const val ACTION_TTS = "ttsAction"
        const val ACTION_IMAGE = "imageAction"
    }

    /**
     * TTS actions get id 0, no local path and interval position 3.
     */
    constructor(ttsText:String, sequenceId:Int, position:Int):
            this(0,sequenceId,ACTION_TTS,ttsText,"", position, 3)

    constructor(imageUrl:String, sequenceId:Int, newActionPosition:Int, localPath:String):
            this(0,sequenceId,ACTION_IMAGE,imageUrl, localPath, newActionPosition, 3)

}
