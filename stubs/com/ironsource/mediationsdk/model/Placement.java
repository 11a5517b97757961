// Stand-in for IronSource's placement model (the IronSource SDK is not served).
package com.ironsource.mediationsdk.model;

public class Placement {
}
