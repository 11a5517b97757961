// Stand-in for Facebook Audience Network's ad type (the Audience Network SDK is not served).
package com.facebook.ads;

public interface Ad {
}
