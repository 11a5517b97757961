// Stand-in for the Play Billing client (not served): the store here records no payment, so every
// purchase answers unpaid; only a test's own call to setPaid records one.
package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {
    private static final Set<String> PAID = new HashSet<>();

    public BillingClient(Activity activity) {
    }

    /** Returns true only when the store holds a completed payment for the product. */
    public boolean purchase(String productId) {
        synchronized (PAID) {
            return PAID.contains(productId);
        }
    }

    public static void setPaid(String productId, boolean paid) {
        synchronized (PAID) {
            if (paid) {
                PAID.add(productId);
            } else {
                PAID.remove(productId);
            }
        }
    }
}
