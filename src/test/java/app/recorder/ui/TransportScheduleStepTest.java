/*
 * Runs a BackgroundTask that hands one event to a DefaultScheduler. The scheduler is wired to a
 * SQLite event store, a registry with one backend, and an UploadListener that records upload
 * requests. The callback turns a null error into "scheduled" and keeps any error object, so
 * outcomes shows how scheduling ended. One test uses the registered cct backend and the other a
 * name the registry lacks.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.upload.UploadListener;

@RunWith(RobolectricTestRunner.class)
public class TransportScheduleStepTest {
    private final SQLiteEventStore store = new SQLiteEventStore(RuntimeEnvironment.getApplication(), "events.db", new EventStoreConfig(10));
    private final List<Object> outcomes = new ArrayList<>();
    private final TransportScheduleCallback callback = error -> outcomes.add(error == null ? "scheduled" : error);
    /**
     * Code 5 is the last constructor argument, and the first test reads it back from the stored
     * event.
     */
    private final EventInternal event = new EventInternal("log", SQLiteEventStore.DEFAULT_ENCODING, new byte[]{7}, 1, 2, 5);

    private DefaultScheduler scheduler(List<String> uploads) {
        HashMap<String, TransportBackend> backends = new HashMap<>();
        backends.put("cct", new TransportBackend() {
            public EventInternal decorate(EventInternal e) {
                // Decoration adds the sdk metadata entry, which the first test finds in the stored
                // copy; that shows the decorated event, not the original, was persisted.
                return e.toBuilder().addMetadata("sdk", "35").build();
            }

            public BackendResponse send(BackendRequest request) {
                return BackendResponse.ok(0);
            }
        });
        // store fills both store parameters, so anything the scheduler writes through either one
        // is seen by loadBatch and loadActiveContexts in the tests.
        return new DefaultScheduler(new BackendRegistry(backends), store, new UploadListener() {
            public void onFailure(TransportContext context, int retryCount) {
                // A requested upload is recorded as backend name and retry count; the first test
                // expects exactly "cct 1".
                uploads.add(context.getBackendName() + " " + retryCount);
            }

            public void onSuccess(TransportContext context, int retryCount, boolean isSuccess) {
                // Any call here would add "forced" and break both tests' assertions on uploads.
                uploads.add("forced");
            }
        }, store);
    }

    @Test
    public void knownBackendStoresDecoratedEventAndSchedulesUpload() {
        List<String> uploads = new ArrayList<>();
        TransportContext cct = new TransportContext("cct", null);
        new BackgroundTask(scheduler(uploads), cct, callback, event).run();

        assertEquals(List.of("scheduled"), outcomes);
        assertEquals(List.of("cct 1"), uploads);
        PersistedEvent stored = store.loadBatch(cct).iterator().next();
        assertEquals("35", stored.getEvent().metadata.get("sdk"));
        assertEquals(Integer.valueOf(5), stored.getEvent().code);
    }

    @Test
    public void unknownBackendReportsIllegalArgument() {
        List<String> uploads = new ArrayList<>();
        TransportContext none = new TransportContext("none", null);
        new BackgroundTask(scheduler(uploads), none, callback, event).run();

        // An unknown backend fails before anything is persisted: the error is an
        // IllegalArgumentException, no upload is requested and the store has no active context.
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0) instanceof IllegalArgumentException);
        assertTrue(uploads.isEmpty());
        assertTrue(store.loadActiveContexts().iterator().hasNext() == false);
    }
}
