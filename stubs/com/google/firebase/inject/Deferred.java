// Stands in for Firebase components' Deferred (a value that may arrive later) and its handler.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void accept(Provider<T> provider);
    }
}
