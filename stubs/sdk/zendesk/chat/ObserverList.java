// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; the observers of one kind of update, each under its scope.
package zendesk.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ObserverList<T> {
    private final List<ObservationScope> scopes = new ArrayList<>();
    private final List<Observer<T>> observers = new ArrayList<>();

    synchronized void add(ObservationScope scope, Observer<T> observer) {
        scopes.add(scope);
        observers.add(observer);
    }

    void notify(T value) {
        List<Observer<T>> current = new ArrayList<>();
        synchronized (this) {
            Iterator<ObservationScope> scopeIt = scopes.iterator();
            Iterator<Observer<T>> observerIt = observers.iterator();
            while (scopeIt.hasNext()) {
                ObservationScope scope = scopeIt.next();
                Observer<T> observer = observerIt.next();
                if (scope.isCancelled()) {
                    scopeIt.remove();
                    observerIt.remove();
                } else {
                    current.add(observer);
                }
            }
        }
        for (Observer<T> observer : current) {
            observer.update(value);
        }
    }
}
