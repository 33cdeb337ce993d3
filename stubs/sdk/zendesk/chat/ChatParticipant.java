// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; who wrote a chat log.
package zendesk.chat;

public enum ChatParticipant {
    VISITOR,
    AGENT,
    SYSTEM,
    TRIGGER
}
