// Stands in for the transport runtime's SynchronizationGuard (runs work inside one store transaction).
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    Object run(CriticalSection work);

    interface CriticalSection {
        Object load();
    }
}
