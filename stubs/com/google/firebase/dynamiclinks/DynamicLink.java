// Stand-in for Firebase Dynamic Links' link builder (not served): the links instance, the builder
// parameters and the link parameters that the app fills in.
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public final class DynamicLink {
    public static final class Builder {
        public final FirebaseDynamicLinksImpl firebaseDynamicLinksImpl;
        public final Bundle builderParameters = new Bundle();
        public final Bundle fdlParameters = new Bundle();

        public Builder(FirebaseDynamicLinksImpl links) {
            firebaseDynamicLinksImpl = links;
            builderParameters.putBundle("parameters", fdlParameters);
        }

        /** Checks that the link the dynamic link leads to has been given. */
        public void verifyLink() {
            if (fdlParameters.getParcelable("link") == null && builderParameters.getParcelable("dynamicLink") == null) {
                throw new IllegalArgumentException("Link is missing. Set with setLink().");
            }
        }
    }
}
