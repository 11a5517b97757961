package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.upload.UploadListener;
import persistence.EventStoreConfig;
import persistence.SqliteEventStore;
import persistence.StoredEvent;
import runtime.TransportContext;
import runtime.TransportEvent;
import support.Backend;
import support.BackendRegistry;
import support.SendRequest;

@RunWith(RobolectricTestRunner.class)
public class TransportScheduleStepTest {
    private final SqliteEventStore store = new SqliteEventStore(RuntimeEnvironment.getApplication(), "events.db", new EventStoreConfig(10));
    private final List<Object> outcomes = new ArrayList<>();
    private final TransportScheduleCallback callback = error -> outcomes.add(error == null ? "scheduled" : error);
    private final TransportEvent event = new TransportEvent("log", SqliteEventStore.DEFAULT_ENCODING, new byte[]{7}, 1, 2, 5);

    private DefaultScheduler scheduler(List<String> uploads) {
        HashMap<String, Backend> backends = new HashMap<>();
        backends.put("cct", new Backend() {
            public TransportEvent decorate(TransportEvent e) {
                return e.toBuilder().addMetadata("sdk", "35").build();
            }

            public BackendResponse send(SendRequest request) {
                return BackendResponse.ok(0);
            }
        });
        return new DefaultScheduler(new BackendRegistry(backends), store, new UploadListener() {
            public void onFailure(TransportContext context, int retryCount) {
                uploads.add(context.getBackendName() + " " + retryCount);
            }

            public void onSuccess(TransportContext context, int retryCount, boolean isSuccess) {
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
        StoredEvent stored = store.loadBatch(cct).iterator().next();
        assertEquals("35", stored.getEvent().metadata.get("sdk"));
        assertEquals(Integer.valueOf(5), stored.getEvent().code);
    }

    @Test
    public void unknownBackendReportsIllegalArgument() {
        List<String> uploads = new ArrayList<>();
        TransportContext none = new TransportContext("none", null);
        new BackgroundTask(scheduler(uploads), none, callback, event).run();

        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0) instanceof IllegalArgumentException);
        assertTrue(uploads.isEmpty());
        assertTrue(store.loadActiveContexts().iterator().hasNext() == false);
    }
}
