/*
 * Holds unsent text or a file for a log entry; isFailed defaults to true.
 */
package com.renrovex.data.chat.model

import java.io.File

class UnsentChatModel(id: String, var unsentMessage: String?, var attachment: File?,  var isFailed: Boolean = true) : ChatLogModel(id, null, null)
