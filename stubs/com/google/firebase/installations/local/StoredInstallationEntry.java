// Stands in for Firebase Installations' AutoValue PersistedInstallationEntry and its Builder.
package com.google.firebase.installations.local;

public final class StoredInstallationEntry extends PersistedInstallationEntry {
    public StoredInstallationEntry(String installationId, PersistedInstallation.RegistrationStatus status) {
        super(installationId, status);
    }

    @Override
    public Object toBuilder() {
        Builder builder = new Builder();
        builder.installationId = installationId;
        builder.status = status;
        return builder;
    }

    /**
     * Only the status has a setter; the id goes in through the public field, where Firebase's
     * builder has setFirebaseInstallationId.
     */
    public static final class Builder {
        public String installationId;
        public PersistedInstallation.RegistrationStatus status;

        public Builder setStatus(PersistedInstallation.RegistrationStatus status) {
            this.status = status;
            return this;
        }

        public PersistedInstallationEntry build() {
            return new StoredInstallationEntry(installationId, status);
        }
    }
}
