// Stand-in for Facebook Audience Network's settings (the Audience Network SDK is not served):
// keeps what the app sets.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static String[] dataProcessingOptions;
    private static boolean debuggerOn;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}
