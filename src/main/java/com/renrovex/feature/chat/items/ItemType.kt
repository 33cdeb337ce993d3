package com.renrovex.feature.chat.items

import com.renrovex.R

/**
 * The kinds of chat rows. Each kind has its own view type and row layout.
 */
enum class ItemType(val viewType: Int, val layout: Int) {
    AGENT_ATTACHMENT(0, R.layout.chat_log_agent_attachment),
    AGENT_MESSAGE(1, R.layout.chat_log_agent_message),
    AGENT_TYPING(2, R.layout.chat_log_agent_typing),
    CHAT_DATE(3, R.layout.chat_log_date),
    VISITOR_MESSAGE(4, R.layout.chat_log_vistor_message),
    VISITOR_ATTACHMENT(5, R.layout.chat_log_visitor_attachment),
    CHAT_WORKING_HOUR(6, R.layout.chat_log_working_hour);

    companion object {
        @JvmStatic
        fun fromViewType(viewType: Int): ItemType? = values().firstOrNull { it.viewType == viewType }
    }
}
