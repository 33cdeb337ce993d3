// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; whether any agent of the account is online.
package zendesk.chat;

public enum AccountStatus {
    ONLINE,
    OFFLINE
}
