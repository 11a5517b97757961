// Stands in for Firebase components' Provider (gives a value when asked).
package inject;

public interface ValueProvider<T> {
    T get();
}
