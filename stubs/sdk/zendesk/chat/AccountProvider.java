// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the support account. It is online, as in operating hours (the app lets the visitor write only then), though no agent answers.
package zendesk.chat;

public class AccountProvider {
    private final Account account = new Account(AccountStatus.ONLINE);

    public Account getAccount() {
        return account;
    }

    /** The observer gets the current account at once; it doesn't change here. */
    public void observeAccount(ObservationScope scope, Observer<Account> observer) {
        observer.update(account);
    }
}
