/*
 * Checks the purchase screen against the test billing client. Each of the three buy buttons
 * reports an incomplete purchase unless a test has marked that button's product paid, and no click
 * changes the stored coins. BillingClient.setPaid is global state, so it is cleared in a finally
 * block and later tests see nothing paid.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    @Test
    public void everyOptionAnswersUnpaidAndGrantsNothing() {
        Buy screen = Robolectric.buildActivity(Buy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences settings = screen.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // GOLD is set to 3 after the screen is built, so any grant on purchase would change it. At
        // the end, settings must still hold just that one key.
        settings.edit().putLong("GOLD", 3).commit();
        // No banner was filled, so it stays hidden.
        assertEquals(View.GONE, screen.maxBannerView.getVisibility());
        TextView status = screen.findViewById(R.id.status);
        for (int id : new int[]{R.id.buy_1, R.id.buy_2, R.id.buy_3}) {
            // The status text is cleared before each click, so the message checked comes from that
            // click alone.
            status.setText("");
            screen.findViewById(id).performClick();
            assertEquals("The purchase did not complete", status.getText().toString());
        }
        assertEquals(3, settings.getLong("GOLD", 0));
        assertEquals(1, settings.getAll().size());

        // Only a test's own call records a payment: each button asks for its own product.
        BillingClient.setPaid("purchase_option_2", true);
        try {
            screen.findViewById(R.id.buy_3).performClick();
            assertEquals("The purchase did not complete", status.getText().toString());
            screen.findViewById(R.id.buy_2).performClick();
            assertEquals("Purchase completed", status.getText().toString());
        } finally {
            BillingClient.setPaid("purchase_option_2", false);
        }
        assertEquals(3, settings.getLong("GOLD", 0));
    }
}
