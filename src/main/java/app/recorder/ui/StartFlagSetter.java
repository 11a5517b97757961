/*
 * A single shared Runnable that, when run, sets RecordingService's static flag marking the audio
 * thread as running.
 */
package app.recorder.ui;

import com.selnedor.nitian.screenrecorder.RecordingService;

public final  class StartFlagSetter implements Runnable {
    final public static  StartFlagSetter INSTANCE = new StartFlagSetter() ;
    @Override
    public final  void run() {
        RecordingService.isAudioThreadRunning = true ; }
}
