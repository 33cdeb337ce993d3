// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; observers registered under a scope stop receiving updates once it is cancelled.
package zendesk.chat;

public class ObservationScope {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
