// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; an agent taking part in the chat.
package zendesk.chat;

public class Agent {
    private String nick;
    private String displayName;
    private String avatarPath;
    private boolean typing;

    public Agent(String nick, String displayName, String avatarPath, boolean typing) {
        this.nick = nick;
        this.displayName = displayName;
        this.avatarPath = avatarPath;
        this.typing = typing;
    }

    public String getNick() {
        return nick;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public boolean isTyping() {
        return typing;
    }
}
