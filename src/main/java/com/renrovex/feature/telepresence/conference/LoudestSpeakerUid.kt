/*
 * Returns the uid with the highest volume among entries louder than 4, or -1 when none qualify;
 * volumes of 3 and 4 both give -1.
 */
package com.renrovex.feature.telepresence.conference

import io.agora.rtc.IRtcEngineEventHandler

object LoudestSpeakerUid : (List<IRtcEngineEventHandler.AudioVolumeInfo>) -> Int {
    override fun invoke(it: List<IRtcEngineEventHandler.AudioVolumeInfo>): Int {
        return it.filter { audioVolumeInfo -> audioVolumeInfo.volume > 4 }
            .maxByOrNull { audioVolumeInfo -> audioVolumeInfo.volume }
            ?.uid
            ?: -1
    }
}
