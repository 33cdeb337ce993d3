/*
 * Names a sequence owned by a robot; the secondary constructor sets its id to 0.
 */
package com.renrovex.data.sequence.model

class SequenceModel(
    val sequenceId: Int,
    val sequenceName: String?,
    val robotId: String
) {

    constructor(robotId:String, sequenceName:String?):
            this(0, sequenceName, robotId)
}
