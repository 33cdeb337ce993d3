/*
 * Gson request body with fixed type public, key from seqKey and a Doc wrapping one sequence
 * string.
 */
package com.renrovex.data.sequence.model

import com.google.gson.annotations.SerializedName

class SaveSequenceRequest(
    seqKey: String,
    doc: Doc
) {
    @SerializedName("type")
    val type: String = "public"
    @SerializedName("key")
    val key: String = seqKey
    @SerializedName("doc")
    val doc: Doc = doc

    class Doc(
        sequenceDoc: String
    ) {
        /**
         * Holds sequenceDoc unchanged.
         */
        @SerializedName("sequence")
        val sequence = sequenceDoc
    }
}
