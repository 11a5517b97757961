// Stands in for Firebase Installations' AutoValue PersistedInstallationEntry and its Builder.
package installation;

public final class StoredInstallationEntry extends InstallationEntry {
    public StoredInstallationEntry(String installationId, InstallationStore.Status status) {
        super(installationId, status);
    }

    @Override
    public Object toBuilder() {
        Builder builder = new Builder();
        builder.installationId = installationId;
        builder.status = status;
        return builder;
    }

    public static final class Builder {
        public String installationId;
        public InstallationStore.Status status;

        public Builder setStatus(InstallationStore.Status status) {
            this.status = status;
            return this;
        }

        public InstallationEntry build() {
            return new StoredInstallationEntry(installationId, status);
        }
    }
}
