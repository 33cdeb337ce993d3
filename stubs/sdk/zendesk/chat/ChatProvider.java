// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the chat log. What the visitor sends is added to the log as delivered; no agent answers on its own: postAgentMessage is the agent's side, which a test calls to deliver an agent's message into the open session.
package zendesk.chat;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private final ObserverList<ChatState> observers = new ObserverList<>();
    private final List<ChatLog> chatLogs = new ArrayList<>();
    private final List<Agent> agents = new ArrayList<>();
    private final ProfileProvider profileProvider;
    private long lastId;

    ChatProvider(ProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public synchronized ChatState getChatState() {
        return new ChatState(chatLogs, agents);
    }

    /** The observer gets the current state at once, then every change. */
    public void observeChatState(ObservationScope scope, Observer<ChatState> observer) {
        observers.add(scope, observer);
        observer.update(getChatState());
    }

    public void sendMessage(String message) {
        ChatState state;
        synchronized (this) {
            long now = nextId();
            chatLogs.add(new ChatLog.Message(String.valueOf(now), ChatParticipant.VISITOR, visitorNick(),
                    profileProvider.getVisitorInfo().getName(), now, DeliveryStatus.DELIVERED, message));
            state = getChatState();
        }
        observers.notify(state);
    }

    public void sendFile(File file, FileUploadListener listener) {
        ChatState state;
        String id;
        synchronized (this) {
            long now = nextId();
            id = String.valueOf(now);
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            Attachment attachment = new Attachment(file.getName(), mimeType, file.toURI().toString(), file.length(), file);
            chatLogs.add(new ChatLog.AttachmentMessage(id, ChatParticipant.VISITOR, visitorNick(),
                    profileProvider.getVisitorInfo().getName(), now, DeliveryStatus.DELIVERED, attachment));
            state = getChatState();
        }
        if (listener != null) listener.onProgress(id, file.length(), file.length());
        observers.notify(state);
    }

    /** An agent's message reaches the session as the service delivers it: the agent joins the chat's agents, the message its log. */
    public void postAgentMessage(String agentName, String message) {
        ChatState state;
        synchronized (this) {
            long now = nextId();
            String nick = "agent:" + agentName;
            if (agents.stream().noneMatch(agent -> agent.getNick().equals(nick))) {
                agents.add(new Agent(nick, agentName, null, false));
            }
            chatLogs.add(new ChatLog.Message(String.valueOf(now), ChatParticipant.AGENT, nick, agentName, now,
                    DeliveryStatus.DELIVERED, message));
            state = getChatState();
        }
        observers.notify(state);
    }

    /** Ids are the send time in milliseconds, kept unique and rising. */
    private long nextId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return lastId;
    }

    private String visitorNick() {
        String phone = profileProvider.getVisitorInfo().getPhoneNumber();
        return "visitor:" + (phone == null ? "" : phone);
    }
}
