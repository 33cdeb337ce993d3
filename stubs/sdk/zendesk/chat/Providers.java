// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the providers of one chat session.
package zendesk.chat;

public final class Providers {
    private final ProfileProvider profileProvider = new ProfileProvider();
    private final ChatProvider chatProvider = new ChatProvider(profileProvider);
    private final ConnectionProvider connectionProvider = new ConnectionProvider();
    private final AccountProvider accountProvider = new AccountProvider();

    public ChatProvider chatProvider() {
        return chatProvider;
    }

    public ConnectionProvider connectionProvider() {
        return connectionProvider;
    }

    public AccountProvider accountProvider() {
        return accountProvider;
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }
}
