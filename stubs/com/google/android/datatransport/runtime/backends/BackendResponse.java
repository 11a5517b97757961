// Stands in for the transport runtime's BackendResponse (the outcome of one upload).
package com.google.android.datatransport.runtime.backends;

public final class BackendResponse {
    /**
     * No factory here gives INVALID_PAYLOAD, though the runtime's class has invalidPayload().
     */
    public enum Status { OK, TRANSIENT_ERROR, FATAL_ERROR, INVALID_PAYLOAD }

    public final Status status;
    public final long nextRequestWaitMillis;

    private BackendResponse(Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public Status getStatus() {
        return status;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    public static BackendResponse ok(long nextRequestWaitMillis) {
        return new BackendResponse(Status.OK, nextRequestWaitMillis);
    }

    public static BackendResponse transientError() {
        return new BackendResponse(Status.TRANSIENT_ERROR, -1);
    }

    public static BackendResponse fatalError() {
        return new BackendResponse(Status.FATAL_ERROR, -1);
    }
}
