// Stands in for Firebase Installations' network step. There is no installations server here, so
// it hands the stored entry on as the state reached.
package com.google.firebase.installations;

public final class RefreshTask implements Runnable {
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;

    public RefreshTask(FirebaseInstallations installations, boolean forceRefresh) {
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        installations.updateCacheFid(installations.persistedInstallation.read());
    }
}
