/*
 * Exercises EventUploader, the SQLite event store and the BackgroundTask initialisers against a
 * real store in the Robolectric application. A fake backend records every request and returns
 * whatever answer holds. The listener records each scheduling call as "backend retry" or "backend
 * retry success", so every test asserts on sent, scheduled and the store contents. The uploader
 * runs its work inline and is given a supplier that always returns 1000.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TransportContext cct = new TransportContext("cct", null);
    private final List<String> scheduled = new ArrayList<>();
    private final List<BackendRequest> sent = new ArrayList<>();
    private final UploadListener listener = new UploadListener() {
        public void onFailure(TransportContext context, int retryCount) {
            scheduled.add(context.getBackendName() + " " + retryCount);
        }

        public void onSuccess(TransportContext context, int retryCount, boolean isSuccess) {
            scheduled.add(context.getBackendName() + " " + retryCount + " " + isSuccess);
        }
    };
    private SQLiteEventStore store;
    /**
     * send reads this field when it is called, so a test that reassigns answer before uploading
     * changes the backend's response.
     */
    private BackendResponse answer = BackendResponse.ok(500);

    @Before
    public void setUp() {
        // A new store for each test, built with EventStoreConfig(2); the tests show that batches
        // hold at most two events.
        store = new SQLiteEventStore(app, "events.db", new EventStoreConfig(2));
    }

    private static EventInternal event(String name) {
        // The payload is the name's bytes, so loaded events can be matched by content; the other
        // arguments are the same for every event.
        return new EventInternal(name, SQLiteEventStore.DEFAULT_ENCODING, name.getBytes(), 10, 20, null);
    }

    private EventUploader uploader(boolean withBackend) {
        TransportBackend backend = new TransportBackend() {
            public EventInternal decorate(EventInternal event) {
                return event;
            }

            public BackendResponse send(BackendRequest request) {
                sent.add(request);
                return answer;
            }
        };
        HashMap<String, TransportBackend> backends = new HashMap<>();
        // Without this entry the registry has nothing for cct, which is the case the
        // unknown-backend test covers.
        if (withBackend) {
            backends.put("cct", backend);
        }
        // Runnable::run executes work on the calling thread, so upload has finished by the time it
        // returns; the last argument always yields 1000.
        return new EventUploader(app, new BackendRegistry(backends), store, listener, Runnable::run, store, () -> 1000L);
    }

    private int count(Iterable<?> events) {
        int n = 0;
        for (Object ignored : events) n++;
        return n;
    }

    @Test
    public void uploadSendsStoredBatchAndRecordsOutcome() {
        store.persist(cct, event("a"));
        store.persist(cct, event("b"));
        store.persist(cct, event("c"));
        uploader(true).upload(cct, 0);

        // Three events with a batch size of two: one request carries a and b, and c stays stored.
        assertEquals(1, sent.size());
        assertEquals(2, count(sent.get(0).events));
        // the batch is gone, the next call time is kept, and the third event asks for another upload
        assertEquals(1, count(store.loadBatch(cct)));
        Cursor cursor = store.getReadableDatabase().rawQuery("SELECT next_request_ms FROM transport_contexts", null);
        assertTrue(cursor.moveToNext());
        // 1000 from the supplier plus the 500 given to BackendResponse.ok.
        assertEquals(1500, cursor.getLong(0));
        cursor.close();
        assertEquals(Collections.singletonList("cct 1 true"), scheduled);
    }

    @Test
    public void transientErrorKeepsBatchAndAsksForRetry() {
        answer = BackendResponse.transientError();
        store.persist(cct, event("a"));
        // A transient error at retry 3 keeps the event and requests attempt 4 through onFailure.
        uploader(true).upload(cct, 3);
        assertEquals(1, count(store.loadBatch(cct)));
        assertEquals(Collections.singletonList("cct 4"), scheduled);
    }

    @Test
    public void unknownBackendDropsBatchWithoutSending() {
        store.persist(cct, event("a"));
        // With no cct backend nothing is sent, yet the stored batch is deleted and no upload is
        // scheduled.
        uploader(false).upload(cct, 0);
        assertTrue(sent.isEmpty());
        assertEquals(0, count(store.loadBatch(cct)));
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void batchLoadAttachesMetadataAndKeepsBatchSize() {
        store.persist(cct, event("a"));
        store.persist(cct, event("b").toBuilder().addMetadata("model", "x1").build());
        store.persist(cct, event("c"));
        // An event stored for another context checks that loadBatch filters by context as well as
        // capping the batch at two.
        store.persist(new TransportContext("other", new byte[]{1}), event("d"));
        List<PersistedEvent> batch = new ArrayList<>();
        for (PersistedEvent e : store.loadBatch(cct)) batch.add(e);

        assertEquals(2, batch.size());
        assertEquals("a", batch.get(0).getEvent().transportName);
        // Metadata is attached per event: a's map is empty while b carries only its own model
        // entry.
        assertTrue(batch.get(0).getEvent().metadata.isEmpty());
        assertEquals("x1", batch.get(1).getEvent().metadata.get("model"));
        assertEquals("b", new String(batch.get(1).getEvent().payload));
    }

    @Test
    public void initialiserSchedulesEveryActiveContext() {
        store.persist(cct, event("a"));
        store.persist(new TransportContext("other", new byte[]{1}), event("b"));
        TransportContext idle = new TransportContext("idle", null);
        store.persist(idle, event("c"));
        // Marking idle's only batch as sent leaves that context with no pending events, so the
        // initialiser is expected to skip it.
        store.recordSuccess(store.loadBatch(idle));

        new BackgroundTask(new Dependencies(Runnable::run, store, listener, store)).run();
        // Sorted because the order in which active contexts are scheduled is not part of what is
        // checked.
        Collections.sort(scheduled);
        assertEquals(List.of("cct 1", "other 1"), scheduled);
    }

    @Test
    public void installationIdIsGeneratedOnceAndKept() {
        FirebaseInstallations installations = new FirebaseInstallations(FirebaseApp.initializeApp(app));
        // Running the task once generates the installation id and persists it before read() is
        // called.
        new BackgroundTask(installations).run();
        PersistedInstallationEntry entry = installations.persistedInstallation.read();
        assertNotNull(entry.installationId);
        assertEquals(22, entry.installationId.length());
        assertEquals(PersistedInstallation.RegistrationStatus.UNREGISTERED, entry.status);
        assertEquals(entry.installationId, installations.cachedFid);

        // A second FirebaseInstallations on the same app must read the persisted id rather than
        // generate a new one.
        FirebaseInstallations again = new FirebaseInstallations(FirebaseApp.getInstance());
        new BackgroundTask(again).run();
        assertEquals(entry.installationId, again.persistedInstallation.read().installationId);
        assertFalse(again.persistedInstallation.read().isNotGenerated());
    }
}
