// Stands in for Firebase Installations' PersistedInstallationEntry (the stored id and its state).
package installation;

public abstract class InstallationEntry {
    public final String installationId;
    public final InstallationStore.Status status;

    protected InstallationEntry(String installationId, InstallationStore.Status status) {
        this.installationId = installationId;
        this.status = status;
    }

    public boolean isNotGenerated() {
        return status == InstallationStore.Status.NOT_GENERATED || status == InstallationStore.Status.ATTEMPT_MIGRATION;
    }

    public abstract Object toBuilder();
}
