// Stands in for Firebase components' Deferred (a value that may arrive later) and its handler.
package inject;

public interface DeferredValue<T> {
    interface Handler<T> {
        void accept(ValueProvider<T> provider);
    }
}
