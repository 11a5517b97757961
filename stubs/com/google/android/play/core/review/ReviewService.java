// Stand-in for the review library's internal review service client (no public name): there is a
// store connection only when the Play Store app is installed.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;


public class ReviewService {
    public static final TagLogger LOG = new TagLogger("ReviewService");
    static final String STORE_PACKAGE = "com.android.vending";

    public final String packageName;
    public final ReviewConnection connection;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        connection = hasStore(context) ? new ReviewConnection(context) : null;
    }

    private static boolean hasStore(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
