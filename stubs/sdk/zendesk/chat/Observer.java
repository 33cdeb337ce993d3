// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; receives updates of one kind.
package zendesk.chat;

public interface Observer<T> {
    void update(T value);
}
