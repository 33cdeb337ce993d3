// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the support account as seen by the visitor.
package zendesk.chat;

public final class Account {
    private final AccountStatus status;

    public Account(AccountStatus status) {
        this.status = status;
    }

    public AccountStatus getStatus() {
        return status;
    }
}
