// Stand-in for IronSource's integration check (the IronSource SDK is not served): logs that no
// mediation adapter is present.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "Verifying integration for " + activity.getPackageName() + ": no mediation adapters present");
    }
}
