/*
 * Pairs a sender client id with a replaceable list of contacts.
 */
package com.renrovex.temimessaging

data class SyncContactMessage (
        val senderClientId: String,
        var contacts : List<SyncContact>
)
