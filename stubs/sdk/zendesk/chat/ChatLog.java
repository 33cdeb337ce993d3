// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; one entry of the chat log.
package zendesk.chat;

public class ChatLog {
    public enum Type {
        MESSAGE,
        ATTACHMENT_MESSAGE,
        MEMBER_JOIN,
        MEMBER_LEAVE,
        OPTIONS_MESSAGE,
        CHAT_COMMENT,
        CHAT_RATING,
        CHAT_RATING_REQUEST
    }

    private String id;
    private Type type;
    private ChatParticipant chatParticipant;
    private String nick;
    private String displayName;
    private long createdTimestamp;
    private long lastModifiedTimestamp;
    private DeliveryStatus deliveryStatus;

    protected ChatLog(String id, Type type, ChatParticipant chatParticipant, String nick, String displayName,
                      long timestamp, DeliveryStatus deliveryStatus) {
        this.id = id;
        this.type = type;
        this.chatParticipant = chatParticipant;
        this.nick = nick;
        this.displayName = displayName;
        this.createdTimestamp = timestamp;
        this.lastModifiedTimestamp = timestamp;
        this.deliveryStatus = deliveryStatus;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public ChatParticipant getChatParticipant() {
        return chatParticipant;
    }

    public String getNick() {
        return nick;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public static class Message extends ChatLog {
        private String message;

        public Message(String id, ChatParticipant chatParticipant, String nick, String displayName, long timestamp,
                       DeliveryStatus deliveryStatus, String message) {
            super(id, Type.MESSAGE, chatParticipant, nick, displayName, timestamp, deliveryStatus);
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class AttachmentMessage extends ChatLog {
        private Attachment attachment;

        public AttachmentMessage(String id, ChatParticipant chatParticipant, String nick, String displayName,
                                 long timestamp, DeliveryStatus deliveryStatus, Attachment attachment) {
            super(id, Type.ATTACHMENT_MESSAGE, chatParticipant, nick, displayName, timestamp, deliveryStatus);
            this.attachment = attachment;
        }

        public Attachment getAttachment() {
            return attachment;
        }
    }
}
