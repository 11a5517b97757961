/*
 * Advances the static getCoins.countdown once per second: each run adds one, shows the seconds
 * left while the activity is alive, and reposts itself on getCoins.mHandler.
 */
package app.recorder.ui;

import com.selnedor.nitian.screenrecorder.getCoins;

public class CountdownRunnable implements Runnable {
    public final getCoins activity;

    public CountdownRunnable(getCoins getCoins) {
        this.activity = getCoins;
    }

    @Override
    public void run() {
        getCoins.countdown += 1;

        if (!activity.isFinishing() && activity.infoText != null &&
                activity.getApplicationContext() != null &&
                !activity.isDestroyed()) {
            activity.infoText.setText("try again after " + (10 - getCoins.countdown)+" seconds");
        }

        // Starting from 0, the tenth run reaches 10, stops reposting and sets rewardReady;
        // reposting goes on even when the activity is gone.
        if (getCoins.countdown < 10) {
            getCoins.mHandler.postDelayed(this, 1000);
        } else {
            getCoins.rewardReady = true;
        }
    }
}
