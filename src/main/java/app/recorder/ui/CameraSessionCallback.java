/*
 * Starts a repeating camera capture once the capture session reports it is configured. The request
 * comes from the service's shared builder and runs on the service's camera handler. An access
 * error is only printed, and a failed configuration does nothing.
 */
package app.recorder.ui;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.selnedor.nitian.screenrecorder.RecordService;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback {
  public final  RecordService svc ;

  public CameraSessionCallback(final RecordService svc) {
    this.svc = svc;
  }

  @Override
  public void onConfigured(final CameraCaptureSession cameraCaptureSession) {
    try {
      // The request is built fresh from the builder on each configuration. With a null capture
      // listener, no per-frame results are delivered.
      cameraCaptureSession.setRepeatingRequest(svc.captureRequestBuilder.build(), null, svc.cameraHandler);
    } catch (final CameraAccessException cameraAccessException) {
      cameraAccessException.printStackTrace();
    }
  }

  @Override
  public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
  }
}
