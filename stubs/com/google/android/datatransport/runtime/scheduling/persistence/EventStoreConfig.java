// Stands in for the transport runtime's EventStoreConfig (how many events one batch loads).
package com.google.android.datatransport.runtime.scheduling.persistence;

public final class EventStoreConfig {
    public final int batchSize;

    public EventStoreConfig(int batchSize) {
        this.batchSize = batchSize;
    }

    public int maxBatchSize() {
        return batchSize;
    }
}
