// Stand-in for Firebase Dynamic Links' link builder (not served). Its fields keep the names the
// app reads them by: a the links instance, b the builder parameters, c the link parameters.
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public final class DynamicLink {
    public static final class Builder {
        public final FirebaseDynamicLinksImpl a;
        public final Bundle b = new Bundle();
        public final Bundle c = new Bundle();

        public Builder(FirebaseDynamicLinksImpl links) {
            a = links;
            b.putBundle("parameters", c);
        }

        /** Checks that the link the dynamic link leads to has been given. */
        public void u() {
            if (c.getParcelable("link") == null && b.getParcelable("dynamicLink") == null) {
                throw new IllegalArgumentException("Link is missing. Set with setLink().");
            }
        }
    }
}
