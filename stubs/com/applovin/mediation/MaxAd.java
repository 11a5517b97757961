// Stand-in for AppLovin MAX's ad type (AppLovin MAX is not served).
package com.applovin.mediation;

public interface MaxAd {
}
