// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; connection state of the chat session.
package zendesk.chat;

public enum ConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    FAILED,
    UNREACHABLE
}
