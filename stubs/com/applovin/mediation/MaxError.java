// Stand-in for AppLovin MAX's error (AppLovin MAX is not served).
package com.applovin.mediation;

public interface MaxError {
    String getAdLoadFailureInfo();
}
