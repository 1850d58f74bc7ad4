/*
 * Reads a QR code from the back camera's preview and sends its text, with an optional ticket id,
 * to CaptureTask for checking. It then opens a success screen, opens a fail screen, or closes,
 * depending on the reply. The camera is opened in onResume and released in onPause. The preview
 * starts only once both the camera and the SurfaceView's surface exist, so openCamera and
 * surfaceCreated both call startPreview, and whichever runs second starts it. Frames go from
 * onPreviewFrame to decodeFrame until the first hit clears the scanning flag; after that the
 * camera stays closed for the rest of the activity's life.
 */
package com.prirarix.ebus.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draronia.ablib.utils.UIUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.pay.PayCheckingActivity;
import com.prirarix.ebus.task.CaptureTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 扫码验票: scans a ticket QR code from the camera preview and checks it through CaptureTask
 * (optional extra "TICKET_ID"), then opens CheckSuccessActivity ("CHECK_SUCCESS") or
 * CheckFailActivity ("CHECK_FAIL"). The callers ask for the CAMERA permission before starting it.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null when the starting intent has no TICKET_ID extra; it is passed on unchanged as the
     * check's id.
     */
    private String ticketId;
    private SurfaceHolder surfaceHolder;
    /**
     * Set and cleared by the surface callbacks. startPreview does nothing while it is false,
     * because setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface;
    /**
     * Non-null only from a successful Camera.open until closeCamera, which nulls it so that a
     * second close does nothing.
     */
    private Camera camera;
    // Cleared once a code is read, so later frames are ignored.
    private boolean scanning = true;
    /**
     * Kept after the scan because the fail branch of the listener hands the scanned text to the
     * fail screen.
     */
    private String scanResult;
    /**
     * One reader serves every frame; decodeFrame resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        ticketId = getIntent().getStringExtra("TICKET_ID");
        SurfaceView previewView = bindView(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a code has been read, coming back to this screen does not reopen the camera.
        if (scanning) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera here frees it while this screen is not in front; onResume reopens
        // it.
        closeCamera();
        super.onPause();
    }

    /** Opens the back camera and feeds its preview frames to decodeFrame. */
    private void openCamera() {
        // Camera.open and the parameter calls throw RuntimeException when the camera is busy or
        // cannot be reached. cameraError then releases whatever was opened and finishes the
        // activity.
        try {
            // Camera.open() gives null when the device has no back camera.
            camera = Camera.open();
            if (camera == null) {
                cameraError();
                return;
            }
            // Rotates only the on-screen preview by 90 degrees; the frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where the device lists it, because setParameters throws
            // for a mode the device does not support.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Registered before the preview starts, so every frame from the first one reaches
            // onPreviewFrame.
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            cameraError();
            return;
        }
        // Reached only with a usable camera. If the surface does not exist yet, this call returns
        // early and surfaceCreated starts the preview later.
        startPreview();
    }

    /** Starts the preview once both the camera and the surface are there. */
    private void startPreview() {
        if (camera == null || !hasSurface) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            cameraError();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed first, so no frame is handed to decodeFrame while the camera
            // is stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void cameraError() {
        // Handles every camera failure the same way: it releases a half-opened camera, shows a
        // toast and leaves the screen.
        closeCamera();
        UIUtils.showShortToastInCenter(this, "无法打开相机");
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // If the camera opened before the surface existed, the preview starts from here.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes. A later surfaceCreated sets it again and restarts the preview if
        // the camera is open.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera for each frame; when it is null, the frame is
        // dropped.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            decodeFrame(data, size.width, size.height);
        }
    }

    /**
     * Looks for a QR code in one NV21 preview frame of width x height; on a hit, stops scanning and
     * checks the scanned text.
     */
    void decodeFrame(byte[] nv21, int width, int height) {
        // Drops any frame that arrives after a code has already been read.
        if (!scanning) {
            return;
        }
        // Searches the whole frame, from (0,0) to width x height, without mirroring. Only the
        // first width*height bytes of the NV21 data (the Y plane) are read as luminance; for a
        // 1280x720 preview that is 921,600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        // HybridBinarizer turns the luminance into black and white using local thresholds rather
        // than one global cut-off.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result;
        try {
            result = reader.decode(bitmap);
        } catch (ReaderException e) {
            // No readable QR code in this frame.
            return;
        } finally {
            // Resetting in finally clears the reader's state whether this frame decoded or threw,
            // so the next frame starts fresh.
            reader.reset();
        }
        // The flag is cleared before the camera closes and the check starts, so neither a late
        // frame nor onResume begins a second scan.
        scanning = false;
        closeCamera();
        checkTicket(result.getText());
    }

    //==========================================执行验票===========================================
    private void checkTicket(String text) {
        // Stored for the listener's fail branch, which runs later, when the task's reply arrives.
        scanResult = text;
        LogUtils.info(TAG, "返回结果" + scanResult);
        CaptureTask.CaptureParam param = new CaptureTask.CaptureParam();
        param.scanResult = scanResult;
        // May be null when no ticket id was passed in; the scanned text is sent either way.
        param.id = ticketId;
        CaptureTask task = new CaptureTask(new CaptureTaskListener(), CheckTicketResult.class, param);
        task.execute();
    }

    /**
     * Receives the check task's reply and routes it; the Observer method and onTaskStart do
     * nothing.
     */
    private class CaptureTaskListener implements TaskListener<CheckTicketResult>, Observer {

        @Override
        public void onTaskComplete(TaskListener<CheckTicketResult> task, CheckTicketResult result, Exception exception) {
            // Any exception goes to the shared error handler first, with an empty default message;
            // the branches below then route on the result alone.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            // With no result there is nothing to show, so the screen just closes.
            if (result == null) {
                finish();
            } else if (result.isSuccess()) {
                PayCheckingActivity.gotoCheckSuccessActivity(CaptureActivity.this, result);
            } else if ("56001".equals(result.getmState())) {
                finish();
            } else if ("40101".equals(result.getmState()) || result.getData() == null) {
                // No ticket data to show on the fail screen.
                CommenExceptionTools.dealException(CaptureActivity.this, result.getmState(), "");
                // The toast appears only when the result carries a non-empty message; the screen
                // closes either way.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    UIUtils.showShortToastInCenter(CaptureActivity.this, result.getMessage());
                }
                finish();
            } else {
                // Any other failure that carries data opens the fail screen with the scanned text.
                // As in the success branch, this activity is not finished here.
                PayCheckingActivity.gotoCheckFailActivity(CaptureActivity.this, result, scanResult);
            }
        }

        @Override
        public void onTaskStart(TaskListener<CheckTicketResult> task) {
        }

        @Override
        public void update(Observable observable, Object data) {
        }
    }
}
