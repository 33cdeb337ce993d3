/*
 * Returns the uid seen most often after dropping -1 entries, or -1 if none remain; e.g. [5, -1, 7,
 * 5] gives 5.
 */
package com.renrovex.feature.telepresence.conference

object MostFrequentSpeakerUid : (List<Int>) -> Int {
    override fun invoke(it: List<Int>): Int {
        return it.filter { uid -> uid != -1 }
            .groupingBy { uid -> uid }
            .eachCount()
            .maxByOrNull { uidWithCount -> uidWithCount.value }
            ?.key
            ?: -1
    }
}
