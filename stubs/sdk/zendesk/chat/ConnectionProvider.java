// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the connection of the chat session.
package zendesk.chat;

public class ConnectionProvider {
    private final ObserverList<ConnectionStatus> observers = new ObserverList<>();
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public void connect() {
        if (status == ConnectionStatus.CONNECTED) return;
        setStatus(ConnectionStatus.CONNECTING);
        setStatus(ConnectionStatus.CONNECTED);
    }

    public void disconnect() {
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    /** The observer gets the current status at once, then every change. */
    public void observeConnectionStatus(ObservationScope scope, Observer<ConnectionStatus> observer) {
        observers.add(scope, observer);
        observer.update(status);
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        observers.notify(status);
    }
}
