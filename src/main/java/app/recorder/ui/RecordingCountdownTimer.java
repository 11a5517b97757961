/*
 * Counts down a recording. Each tick passes the remaining milliseconds to
 * RecordingService.updateTimerText, and the finish calls RecordingService.stopRecordingIfActive,
 * both with the stored service.
 */
package app.recorder.ui;

import android.os.CountDownTimer;

import com.selnedor.nitian.screenrecorder.RecordingService;

public class RecordingCountdownTimer extends CountDownTimer {
    // Constructor with time in milliseconds for total duration and interval
    public RecordingCountdownTimer(RecordingService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // No callback can read service before this assignment, since a CountDownTimer does not
        // tick until start() is called.
        this.service = service;
    }
    public void onTick(long millisUntilFinished) {
        RecordingService.updateTimerText(service, millisUntilFinished);
    }
    public void onFinish() {
        RecordingService.stopRecordingIfActive(service);
    }
    public final RecordingService service;
}
