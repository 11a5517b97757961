// Stand-in for Firebase Dynamic Links (not served): one instance per FirebaseApp, building links
// locally from the parameters it is given.
package com.google.firebase.dynamiclinks;

import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseDynamicLinks {
    private static final Map<FirebaseApp, FirebaseDynamicLinks> INSTANCES = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance(FirebaseApp app) {
        FirebaseDynamicLinks links = INSTANCES.get(app);
        if (links == null) {
            links = new FirebaseDynamicLinksImpl();
            INSTANCES.put(app, links);
        }
        return links;
    }

    public abstract DynamicLink.Builder createDynamicLink();
}
