// Stands in for Firebase Installations' PersistedInstallation: the entry kept in a file of the
// app's files folder.
package installation;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class InstallationStore {
    public enum Status { ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }

    public final File file;

    public InstallationStore(Context context) {
        this.file = new File(context.getFilesDir(), "PersistedInstallation.properties");
    }

    public InstallationEntry read() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return new StoredInstallationEntry(null, Status.ATTEMPT_MIGRATION);
        }
        return new StoredInstallationEntry(properties.getProperty("Fid"),
                Status.valueOf(properties.getProperty("Status", Status.ATTEMPT_MIGRATION.name())));
    }

    public InstallationEntry write(InstallationEntry entry) {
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
