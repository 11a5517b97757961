/*
 * Sends a purchase button's click to Buy.startPurchase, picking the purchase option from the index
 * given at construction.
 */
package app.recorder.ui;

import android.view.View;

import com.selnedor.nitian.screenrecorder.Buy;

public final class BuyClickListener implements View.OnClickListener {
   public final Buy buy;
   public final int index;

   @Override
   public final void onClick(View view) {
      // Button index 1 maps to option 2 and any other index to option 1
      switch (this.index) {
         // Index 0 passes option 0 unchanged, so only indexes other than 0 and 1 reach option 1.
         case 0:
            this.buy.startPurchase(0);
            return;
         case 1:
            this.buy.startPurchase(2);
            return;
         default:
            this.buy.startPurchase(1);
      }
   }

   public BuyClickListener(Buy buy, int index) {
      this.index = index;
      this.buy = buy;
   }
}
