// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the support account. No agent is signed in to this stand-in, so the account is offline.
package zendesk.chat;

public class AccountProvider {
    private final ObserverList<Account> observers = new ObserverList<>();
    private volatile Account account = new Account(AccountStatus.OFFLINE);

    public Account getAccount() {
        return account;
    }

    /** The observer gets the current account at once, then every change. */
    public void observeAccount(ObservationScope scope, Observer<Account> observer) {
        observers.add(scope, observer);
        observer.update(account);
    }

    void setAccount(Account account) {
        this.account = account;
        observers.notify(account);
    }
}
