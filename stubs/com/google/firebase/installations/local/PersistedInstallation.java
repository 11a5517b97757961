// Stands in for Firebase Installations' PersistedInstallation: the entry kept in a file of the
// app's files folder.
package com.google.firebase.installations.local;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Only the id and status are kept, in a Properties file, where Firebase Installations keeps a JSON
 * file that also holds the tokens and their expiry.
 */
public final class PersistedInstallation {
    public enum RegistrationStatus { ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }

    public final File file;

    public PersistedInstallation(Context context) {
        this.file = new File(context.getFilesDir(), "PersistedInstallation.properties");
    }

    public PersistedInstallationEntry read() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return new StoredInstallationEntry(null, RegistrationStatus.ATTEMPT_MIGRATION);
        }
        return new StoredInstallationEntry(properties.getProperty("Fid"),
                RegistrationStatus.valueOf(properties.getProperty("Status", RegistrationStatus.ATTEMPT_MIGRATION.name())));
    }

    public PersistedInstallationEntry write(PersistedInstallationEntry entry) {
        Properties properties = new Properties();
        if (entry.installationId != null) {
            properties.setProperty("Fid", entry.installationId);
        }
        properties.setProperty("Status", entry.status.name());
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("unable to write the installation entry", e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("unable to replace " + file);
        }
        return entry;
    }
}
