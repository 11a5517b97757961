// Stand-in for Firebase Dynamic Links' implementation (not served): the short link is built
// locally from the domain prefix and the link parameters, in the long-link form.
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * The short link is never shortened: build returns the given long link, or the domain prefix with
 * each non-null parameter appended as a query, where Firebase asks its server.
 */
public class FirebaseDynamicLinksImpl extends FirebaseDynamicLinks {
    public final DynamicLinksApi api = new DynamicLinksApi();

    @Override
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public static final class CreateShortDynamicLinkImpl {
        private final Bundle builderParameters;

        public CreateShortDynamicLinkImpl(Bundle builderParameters) {
            this.builderParameters = builderParameters;
        }

        ShortDynamicLink build() {
            Uri longLink = builderParameters.getParcelable("dynamicLink");
            if (longLink == null) {
                Uri.Builder uri = Uri.parse(builderParameters.getString("domainUriPrefix")).buildUpon();
                Bundle parameters = builderParameters.getBundle("parameters");
                for (String key : parameters.keySet()) {
                    Object value = parameters.get(key);
                    if (value != null) {
                        uri.appendQueryParameter(key, value.toString());
                    }
                }
                longLink = uri.build();
            }
            final Uri shortLink = longLink;
            return new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            };
        }
    }
}
