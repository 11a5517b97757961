// Stands in for Firebase Installations' FirebaseInstallations: its lock, app, store, network
// executor, id generator and the update of the current id.
package com.google.firebase.installations;

import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseInstallations {
    public static final Object lockGenerateFid = new Object();
    public final FirebaseApp firebaseApp;
    public final PersistedInstallation persistedInstallation;
    public final Executor networkExecutor = Executors.newSingleThreadExecutor();
    public String cachedFid;

    public FirebaseInstallations(FirebaseApp app) {
        this.firebaseApp = app;
        this.persistedInstallation = new PersistedInstallation(app.applicationContext);
    }

    /** A new random id: 22 url-safe base64 characters from a UUID, the first 4 bits 0111. */
    public String createRandomFid(PersistedInstallationEntry entry) {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();
        bytes[16] = bytes[0];
        bytes[0] = (byte) (0x70 | (bytes[0] & 0x0F));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 22);
    }

    public synchronized void updateCacheFid(PersistedInstallationEntry entry) {
        cachedFid = entry.installationId;
    }
}
