// Stand-in for AppLovin MAX's reward type (AppLovin MAX is not served).
package com.applovin.mediation;

public interface MaxReward {
}
