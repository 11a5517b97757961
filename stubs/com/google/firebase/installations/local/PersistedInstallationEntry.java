// Stands in for Firebase Installations' PersistedInstallationEntry (the stored id and its state).
package com.google.firebase.installations.local;

/**
 * Holds only the id and status, without the tokens Firebase Installations' entry also carries.
 */
public abstract class PersistedInstallationEntry {
    public final String installationId;
    public final PersistedInstallation.RegistrationStatus status;

    protected PersistedInstallationEntry(String installationId, PersistedInstallation.RegistrationStatus status) {
        this.installationId = installationId;
        this.status = status;
    }

    public boolean isNotGenerated() {
        return status == PersistedInstallation.RegistrationStatus.NOT_GENERATED || status == PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION;
    }

    public abstract Object toBuilder();
}
