// Stands in for Firebase components' OptionalProvider and its handler that does nothing.
package components;

import inject.DeferredValue;

public final class OptionalValueProvider {
    public static final DeferredValue.Handler<Object> NOOP_HANDLER = provider -> {
    };
}
