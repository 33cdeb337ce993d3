// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; a snapshot of the chat: its log and the agents in it.
package zendesk.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatState {
    private final List<ChatLog> chatLogs;
    private final List<Agent> agents;

    public ChatState(List<ChatLog> chatLogs, List<Agent> agents) {
        this.chatLogs = Collections.unmodifiableList(new ArrayList<>(chatLogs));
        this.agents = Collections.unmodifiableList(new ArrayList<>(agents));
    }

    public List<ChatLog> getChatLogs() {
        return chatLogs;
    }

    public List<Agent> getAgents() {
        return agents;
    }
}
