/*
 * Runs the floating overlay shown while the screen is recorded: a control bar, a small drag
 * handle, an optional camera preview window, captions shown as toasts and frame-by-frame image
 * animations. onCreate reads caption rows and animation rows from two SQLite tables into static
 * lists, sizes and places the preview from settings held in RecordingService static fields, adds
 * the overlay windows to the WindowManager and starts a loop on uiHandler that runs every 100 ms.
 * Each pass of that loop applies a pending pause toggle, shows a queued caption or animation when
 * its static flag is set, refreshes the timer text from RecordingService.elapsedMillis and fires
 * the entries scheduled for the current second. The camera preview opens only after the
 * TextureView reports its surface, picks a lens by cameraMode and delivers camera callbacks on a
 * dedicated HandlerThread. onDestroy removes the windows, closes the camera, stops the media
 * projection and resets the shared flags and queues.
 */
package com.selnedor.nitian.screenrecorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import androidx.core.content.ContextCompat;
import app.upload.BackgroundTask;
import app.recorder.ui.ModeSwitchClickListener;
import app.recorder.ui.AnimDbHelper;
import app.recorder.ui.CaptionListHelper;
import app.recorder.ui.CcDataDatabaseHelper;
import app.recorder.ui.CameraSessionCallback;
import app.recorder.ui.CursorUtil;
import app.recorder.ui.CustomStyle;
import app.recorder.ui.DragTouchListener;
import app.recorder.ui.ImageDataDbHelper;
import app.recorder.ui.ImageViewFactory;
import app.recorder.ui.ServiceClickListener;
import app.recorder.ui.TouchPoint;

/**
 * Much of the state below is static, so other classes can read and write it and it lives beyond a
 * single instance of this service; the instance fields, such as the scheduled-second lists, start
 * empty with each new instance.
 */
public class RecordService extends Service {

    public static boolean dragging = false;
    public static ArrayList<Recording> items = new ArrayList<>();
    /**
     * Messages of untimed captions in table order, waiting to be shown one per request from the
     * front; this list and captionItems are kept aligned by position and are always removed from
     * together.
     */
    public static ArrayList<String> captionTexts = new ArrayList<>();
    /**
     * Caption entries matching captionTexts position by position; an entry's view, when set, is
     * the styled layout that showToast displays instead of plain text.
     */
    public static ArrayList<CaptionEntry> captionItems = new ArrayList<>();
    /**
     * Messages of untimed animation rows, consumed from the front; each message is the key that
     * playAnimation uses to query that animation's frames.
     */
    public static ArrayList<String> animFiles = new ArrayList<>();
    public static int barEdge = 0;
    public int previewScreenX = 0;
    public int previewScreenY = 0;
    /**
     * Preview size in dp, chosen from RecordingService.previewSize in onCreate and turned into
     * pixels with dpToPx wherever a window or view is sized.
     */
    public static int previewHeight;
    public static int previewWidth;
    /**
     * Index of the next frame to show, or -1 while no animation plays; the UI loop starts a new
     * animation only while this is -1.
     */
    public static int animFrameIndex = -1;
    /**
     * Posts animation frames; playAnimation cancels everything pending on it and then replaces it,
     * so at most one frame loop runs at a time.
     */
    public static Handler animHandler = new Handler();
    /**
     * Pause state of the overlay, flipped only by the UI loop when togglePending is set; while
     * true the loop skips captions, animations, the timer and scheduled entries.
     */
    public boolean paused = false;
    /**
     * Every caption row read from new_table, in cursor order; captionIndices point into this list,
     * so it must not be reordered while entries are still scheduled.
     */
    public static ArrayList<CaptionEntry> captionList = new ArrayList<>();
    /**
     * Every row read from anim_table, in cursor order, including rows with a null message;
     * animIndices point into this list.
     */
    public static ArrayList<CaptionEntry> animList = new ArrayList<>();
    /**
     * Pixel position of the camera preview window, derived from previewPosition in onCreate and
     * copied into controlParam.
     */
    public int overlayX;
    public int overlayY;
    /**
     * Alpha given to every control; onCreate replaces it from opacityLevel, and a value of zero
     * there hides the control bar entirely.
     */
    public float controlAlpha = 0.2f;
    /**
     * Points for DrawingView in touch order; a null entry marks a finger lift and breaks the drawn
     * line at that spot.
     */
    public final ArrayList<TouchPoint> touchPoints = new ArrayList<>();
    public View overlayView;
    public TextureView cameraPreview;
    /**
     * When set, the next unpaused tick shows the front manual caption and clears the flag, even if
     * the queue turns out to be empty.
     */
    public static boolean captionPending = false;
    /**
     * When set, the next tick with no animation running plays the front manual animation; unlike
     * captionPending it stays set until that happens.
     */
    public static boolean animPending = false;
    /**
     * Pixel size of the preview surface as reported in onSurfaceTextureAvailable; used as the
     * camera buffer size.
     */
    public int textureWidth;
    public int textureHeight;
    public CameraManager cameraManager;
    /**
     * Id of the chosen lens; it stays null when no camera matches cameraMode, and the preview view
     * is then hidden.
     */
    public String cameraId;
    public CameraDevice cameraDevice;
    /**
     * Callbacks for openCamera, delivered on cameraHandler, so each of them runs on cameraThread
     * rather than on the main thread.
     */
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Kept in the field so onDestroy can close the device later.
            cameraDevice  = camera;
            SurfaceTexture surfaceTexture = cameraPreview.getSurfaceTexture();

            // Sizes the buffers to the view's pixel size before the Surface is handed to the
            // camera, since the session is set up against this surface.
            surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
            Surface previewSurface = new Surface(surfaceTexture);
            try {
                // A preview-template request with the TextureView's surface as its only target;
                // the builder is kept in a public field, and CameraSessionCallback receives this
                // service.
                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureRequestBuilder.addTarget(previewSurface);

                // A null handler makes session callbacks arrive on the calling thread's looper,
                // which here is cameraThread because this callback runs there.
                cameraDevice.createCaptureSession(Collections.singletonList(previewSurface), new CameraSessionCallback(RecordService.this), null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Closing the device and clearing the field on disconnect or error means onDestroy
            // finds null and skips its own close.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };
    /**
     * Built in onOpened; stays null until the camera has opened.
     */
    public CaptureRequest.Builder captureRequestBuilder;
    /**
     * Thread and handler for camera callbacks, created once the surface becomes available and
     * stopped and joined in onDestroy.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            textureWidth = width;
            textureHeight = height;
            // Lens selection and opening wait until the surface exists, because onOpened needs the
            // TextureView's SurfaceTexture.
            cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                // Takes the first id that fits: mode 0 wants a front-facing lens and mode 1 any
                // lens that is not front-facing; any other mode leaves cameraId null.
                for (String id : cameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    if (RecordingService.cameraMode == 0 && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                        cameraId = id;
                        break;
                    } else if (RecordingService.cameraMode == 1 && characteristics.get(CameraCharacteristics.LENS_FACING) != CameraCharacteristics.LENS_FACING_FRONT) {
                        cameraId = id;
                        break;
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            // A new thread is started each time a surface becomes available; onDestroy quits and
            // joins whichever thread the field holds last.
            cameraThread = new HandlerThread("screen_record_01");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());

            try {
                // Without the CAMERA permission nothing opens here; onCreate already sets
                // cameraMode to 2 in that case, so the preview window isn't added at all.
                if (ContextCompat.checkSelfPermission(RecordService.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (cameraId != null) {
                        cameraManager.openCamera(cameraId, cameraStateCallback, cameraHandler);
                    } else {
                        // No lens matched the mode, so the preview view is hidden instead of being
                        // left blank.
                        cameraPreview.setVisibility(View.GONE);
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Not used
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells the TextureView not to release the SurfaceTexture itself when
            // it is destroyed.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Not used
        }
    };
    public WindowManager windowManager;
    public ImageButton writeButton;
    public ImageButton closedCaptionButton;
    public ImageButton animButton;
    /**
     * Drives the 100 ms UI loop on the main thread; onDestroy removes its callbacks and clears it.
     */
    public Handler uiHandler;

    public TextView timerText;

    public LinearLayout parentLayout;

    public LinearLayout controlBar;

    public ImageView navigatorIcon;
    public LinearLayout containerLayout;
    public Animation animIn;
    public Animation animInVertical;
    public ImageButton rotateButton;
    public View anchorView;
    public View anchorView2;
    public ImageButton screenShotButton;
    public ImageButton showHideButton;
    public ImageButton pauseButton;
    public ImageButton finishButton;
    /**
     * Window holding the camera preview card, added at overlayX and overlayY when a camera mode is
     * on.
     */
    public View previewLayout;
    /**
     * Request to flip paused; the UI loop applies it once, swaps the pause icon and clears it.
     */
    public static boolean togglePending = false;
    /**
     * True only while previewLayout and anchorView2 are attached, so onDestroy removes those two
     * windows only when they were actually added.
     */
    public boolean cameraPreviewAdded = false;

    /**
     * Any non-zero value loads anim_table in onCreate; only 1 creates the animation windows and
     * plays timed entries in the UI loop.
     */
    public static int animMode;
    /**
     * captionSeconds and captionIndices are parallel lists: the caption at captionList index
     * captionIndices[i] shows at second captionSeconds[i], and both entries are removed together
     * once it has shown.
     */
    public ArrayList<Integer> captionSeconds = new ArrayList<>();
    /**
     * animSeconds and animIndices work the same way for animList.
     */
    public ArrayList<Integer> animSeconds = new ArrayList<>();
    public ArrayList<Integer> captionIndices = new ArrayList<>();
    public ArrayList<Integer> animIndices= new ArrayList<>();
    /**
     * The animation views are created only when animMode is 1.
     */
    public ImageSwitcher animSwitcher;
    public View animAnchor;
    public LinearLayout animBox;
    public View animSwitcherLayout;
    public LinearLayout textureContainer;

    /**
     * Caption styles, built only below API 30; a caption's stored style number is an index into
     * this list.
     */
    public final ArrayList<CustomStyle> customStyles = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // The service doesn't support binding; it is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system won't recreate the service on its own.
        return Service.START_NOT_STICKY;
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    public void onCreate() {
        super.onCreate();
        final WindowManager.LayoutParams panelParam;
        final WindowManager.LayoutParams overlayParam;
        final WindowManager.LayoutParams controlParam;
        final int overlayType;
        // Styled caption views are only shown below API 30 (see showToast), so the style list is
        // built only on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            customStyles.clear();
            // Each block sets the fields of the current style object and passes it to
            // CaptionListHelper.addItem, then carries on with the object that call returns; a
            // style's index is its position in customStyles.
            CustomStyle customStyle = new CustomStyle();
            // Colors are ARGB ints: 0x00000000 is fully transparent and 0xFF000000 opaque black.
            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF000000;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF000000;
            customStyle.textColor = 0xFFFFFFFF;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFFFFFFFF;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF000000;
            customStyle.iconResId = R.drawable.ic_baseline_notification_important_24;
            customStyle.iconTint = 0xFF000000;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_notification_important_24;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            getString(R.string.transparent_bacck);
            customStyle.iconResId = R.drawable.ic_baseline_notification_important_24;
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF000000;
            customStyle.iconResId = R.drawable.ic_baseline_not_interested_24;
            customStyle.iconTint = 0xFF000000;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_not_interested_24;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            getString(R.string.transparent_bacck);
            customStyle.iconResId = R.drawable.ic_baseline_not_interested_24;
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF000000;
            customStyle.iconTint = 0xFF000000;
            customStyle.iconResId = R.drawable.ic_baseline_info_24;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_info_24;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            getString(R.string.transparent_bacck);
            customStyle.iconResId = R.drawable.ic_baseline_info_24;
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF888888;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF888888;
            customStyle.textColor = 0xFFFFFFFF;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF888888;
            customStyle.iconResId = R.drawable.ic_baseline_notification_important_24;
            customStyle.iconTint = 0xFF888888;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF888888;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_notification_important_24;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF888888;
            customStyle.iconResId = R.drawable.ic_baseline_not_interested_24;
            customStyle.iconTint = 0xFF888888;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF888888;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_not_interested_24;
            getString(R.string.black_and_white);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);

            customStyle.backgroundColor = 0x00000000;
            customStyle.textColor = 0xFF888888;
            customStyle.iconTint = 0xFF888888;
            customStyle.iconResId = R.drawable.ic_baseline_info_24;
            getString(R.string.transparent_bacck);
            customStyle = CaptionListHelper.addItem(customStyles, customStyle);
            customStyle.backgroundColor = 0xFF888888;
            customStyle.textColor = 0xFFFFFFFF;
            customStyle.iconTint = 0xFFFFFFFF;
            customStyle.iconResId = R.drawable.ic_baseline_info_24;
            getString(R.string.black_and_white);
            customStyles.add(customStyle);
        }

        // Captions load whenever captionMode is non-zero, but the UI loop fires timed captions
        // only when it is exactly 1.
        if (RecordingService.captionMode != 0) {
            CcDataDatabaseHelper ccDataDatabaseHelper = CcDataDatabaseHelper.getInstance(getApplicationContext());
            captionList.clear();
            SQLiteDatabase sqLiteDatabase = ccDataDatabaseHelper.getWritableDatabase();
            // Creating the table when it is missing lets a first run read an empty table instead
            // of failing on the query.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM new_table", null);
            while (cursor.moveToNext()) {
                String time = CursorUtil.getColumnString(cursor, "time", 0);
                String message = CursorUtil.getColumnString(cursor, "message", 0);
                final String type = cursor.getString(Math.abs(cursor.getColumnIndex("type")));
                final String uid = cursor.getString(Math.abs(cursor.getColumnIndex("uid")));
                // A row is timed when its type text is "true", ignoring case; Boolean.parseBoolean
                // returns false for any other text and for null.
                final CaptionEntry captionInfo = new CaptionEntry(message, uid, time, Boolean.parseBoolean(type));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // The style key is the caption's position among the rows read so far, so the
                    // third row reads style_of_2.
                    int styleIndex = getApplicationContext().getSharedPreferences("styles", MODE_PRIVATE).getInt("style_of_" + captionList.size(), -1);
                    // Only indices above 0 get a styled view; the default of -1 and a stored 0
                    // both leave view null, so showToast falls back to a plain text toast.
                    if (styleIndex > 0) {
                        CustomStyle cs = customStyles.get(styleIndex);
                        // Each styled caption gets its own inflated view, which is later handed to
                        // the toast.
                        View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_cc_item, null);
                        CaptionViewHolder holder = new CaptionViewHolder(itemView);
                        Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.edit_text);
                        // -9886 marks a style value that is not set
                        if (cs.backgroundColor != -9886) {
                            if (background != null) {
                                // The edit_text drawable, tinted with the style color, becomes the
                                // background; if it can't be loaded, the color is set directly.
                                background.setTint(cs.backgroundColor);
                                holder.parentView.setBackground(background);
                            } else {
                                holder.parentView.setBackgroundColor(cs.backgroundColor);
                            }
                        }
                        // The icon stays hidden unless the style names one.
                        holder.iconView.setVisibility(View.GONE);
                        if (cs.iconResId != -9886) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), cs.iconResId);
                            if (icon != null) {
                                if (cs.iconTint != -9886) {
                                    icon.setTint(cs.iconTint);
                                    // A tinted icon is set as the view's background, while an
                                    // untinted one is set as its image.
                                    holder.iconView.setBackground(icon);
                                } else {
                                    holder.iconView.setImageResource(cs.iconResId);
                                }
                            } else {
                                holder.iconView.setImageResource(cs.iconResId);
                            }
                        }
                        if (cs.textColor != -9886) {
                            holder.messageText.setTextColor(cs.textColor);
                        }
                        // Stored on the entry so that showToast displays this view instead of
                        // plain text.
                        captionInfo.view = itemView;
                    }
                }
                captionList.add(captionInfo);
                // A flagged caption is timed: its time is parsed as the second at which to show it.
                // Only the first caption for a given second is scheduled. A caption with an
                // unparseable time is logged and then neither scheduled nor queued for manual
                // display.
                if (captionInfo.type) {
                    try {
                        // For example "12" schedules the caption at second 12, while "0:12" throws
                        // and is only logged.
                        int sec = Integer.parseInt(captionInfo.time);
                        if (!captionSeconds.contains(sec)) {
                            captionSeconds.add(sec);
                            // indexOf returns the first element equal to captionInfo, which has
                            // just been appended at the end of captionList.
                            captionIndices.add(captionList.indexOf(captionInfo));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Untimed captions go to the manual queue and are shown one per request, front
                    // first.
                    captionTexts.add(captionInfo.message);
                    captionItems.add(captionInfo);
                }
            }
            cursor.close();
            // The cursor is closed before the helper so the database isn't closed under an open
            // cursor.
            ccDataDatabaseHelper.close();
        }
        if (animMode != 0) {
            AnimDbHelper animDbHelper = AnimDbHelper.getInstance(getApplicationContext());
            animList.clear();
            SQLiteDatabase sqLiteDatabase = animDbHelper.getWritableDatabase();
            // Same schema as the caption table; creating it if missing lets a first run read an
            // empty table.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS anim_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM anim_table", null);
            while (cursor.moveToNext()) {
                final String time = cursor.getString(Math.abs(cursor.getColumnIndex("time")));
                final String message = cursor.getString(Math.abs(cursor.getColumnIndex("message")));
                final String type = cursor.getString(Math.abs(cursor.getColumnIndex("type")));
                final String uid = cursor.getString(Math.abs(cursor.getColumnIndex("uid")));
                final CaptionEntry captionInfo = new CaptionEntry(message, uid, time, Boolean.parseBoolean(type));
                animList.add(captionInfo);
                // Rows with a null message stay in animList but are neither scheduled nor queued,
                // since the message is what playAnimation queries frames by.
                if (captionInfo.message != null) {
                    if (captionInfo.type) {
                        try {
                            // Same rule as for captions: only the first animation for a given
                            // second is scheduled, and an unparseable time is only logged.
                            int sec = Integer.parseInt(captionInfo.time);
                            if (!animSeconds.contains(sec)) {
                                animSeconds.add(sec);
                                animIndices.add(animList.indexOf(captionInfo));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Untimed animations go to the manual queue, played one per request from
                        // the front.
                        animFiles.add(captionInfo.message);
                    }
                }
            }
            cursor.close();
            animDbHelper.close();
        }
        // Each new instance starts unpaused.
        paused = false;
        // previewSize 1, 2 and 3 give squares of 150, 200 and 256 dp; any other value gives 100
        // dp.
        switch (RecordingService.previewSize) {
            case 1:
                previewWidth = 150;
                previewHeight = 150;
                break;
            case 2:
                previewWidth = 200;
                previewHeight = 200;
                break;
            case 3:
                previewWidth = 256;
                previewHeight = 256;
                break;
            default:
                previewWidth = 100;
                previewHeight = 100;
        }
        // With TOP|START gravity on controlParam, x and y are offsets from the top-left corner.
        // For example, with displayWidth 1080, previewWidth 150 and density 2.75, bottom-right
        // gives x = 1080 - 412 = 668.
        switch (RecordingService.previewPosition) {
            // Position 1 is the top-left corner, 2 bottom-right and 3 bottom-left; any other value
            // puts x at the full display width and y at the top.
            case 1:
                overlayX = 0;
                overlayY = 0;
                break;
            case 2:
                overlayX = RecordingService.displayWidth - (int) dpToPx(previewWidth);
                overlayY = RecordingService.displayHeight - (int) dpToPx(previewHeight);
                break;
            case 3:
                overlayX = 0;
                overlayY = RecordingService.displayHeight - (int) dpToPx(previewHeight);
                break;
            default:
                overlayX = RecordingService.displayWidth;
                overlayY = 0;
                break;
        }
        // Without camera permission, mode 2 turns off the preview everywhere below, the screenshot
        // button included.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            RecordingService.cameraMode = 2;
        }
        overlayView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.overlay, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the controls are left out of content capture.
            overlayView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
        }
        previewLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.texture_view, null);

        boolean legacy = false;
        boolean canDrawOverlays = false;
        // Before API 23 there is no runtime overlay permission to check, so legacy counts as
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
        } else {
            legacy = true;
        }
        // Without overlay permission no window is created; the UI loop still runs, skipping the
        // view updates guarded by overlayAllowed, while toasts are still shown.
        if (legacy || canDrawOverlays) {
            animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_anim);
            animInVertical = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_anim_v);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // TYPE_APPLICATION_OVERLAY is required from API 26 on; older versions use
                // TYPE_SYSTEM_ALERT.
                overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            // All windows share the same flags: NOT_FOCUSABLE leaves key input with the app
            // underneath, and NOT_TOUCH_MODAL passes touches outside a window on to whatever lies
            // behind it.
            overlayParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            panelParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            controlParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            WindowManager.LayoutParams captionParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            WindowManager.LayoutParams flobarPRoxyParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            WindowManager.LayoutParams animAnchorParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            WindowManager.LayoutParams animSwitcherParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            final WindowManager.LayoutParams captionBoxParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            overlayParam.x = 0;
            overlayParam.y = 0;
            // START with CENTER_VERTICAL makes y an offset from the vertical centre on the left
            // edge, while TOP with START makes x and y offsets from the top-left corner.
            flobarPRoxyParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            overlayParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            animAnchorParam.gravity = Gravity.TOP | Gravity.START;
            captionBoxParam.gravity = Gravity.TOP | Gravity.START;
            animSwitcherParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            panelParam.gravity = Gravity.TOP | Gravity.START;
            controlParam.gravity = Gravity.TOP | Gravity.START;
            captionParam.gravity = Gravity.TOP | Gravity.START;
            flobarPRoxyParam.x = 0;
            flobarPRoxyParam.y = 0;
            captionBoxParam.x = 0;
            captionBoxParam.y = 0;
            animAnchorParam.x = 0;
            animAnchorParam.y = 0;
            // The handle window is 16 by 60 dp, for example 44 by 165 px at density 2.75.
            flobarPRoxyParam.width = (int) dpToPx(16);
            flobarPRoxyParam.height = (int) dpToPx(60);
            barEdge = 1;
            panelParam.x = 0;
            panelParam.y = 0;
            controlParam.x = overlayX;
            controlParam.y = overlayY;
            captionParam.x = 0;
            captionParam.y = 0;
            // The anchor windows are 4 by 4 px, so they take almost no screen space.
            panelParam.width = 4;
            panelParam.height = 4;
            captionParam.width = 4;
            captionParam.height = 4;
            animAnchorParam.width = 4;
            animAnchorParam.height = 4;
            screenShotButton = overlayView.findViewById(R.id.screen_shot);
            writeButton = overlayView.findViewById(R.id.write);
            // A full-display container that starts hidden and is added as its own window further
            // down.
            containerLayout = new LinearLayout(RecordService.this);
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                        RecordingService.displayWidth,
                        RecordingService.displayHeight
                );
                containerLayout.setLayoutParams(llParam);
                timerText = overlayView.findViewById(R.id.timer);
                controlBar = overlayView.findViewById(R.id.parent_);
                navigatorIcon = new ImageView(RecordService.this);



            anchorView = new View(RecordService.this);
            anchorView2 = new View(RecordService.this);

            pauseButton = overlayView.findViewById(R.id.stop);
            showHideButton = overlayView.findViewById(R.id.show_hide);
            rotateButton = overlayView.findViewById(R.id.rotate);
            closedCaptionButton = overlayView.findViewById(R.id._closed_caption);
            animButton = overlayView.findViewById(R.id.anim);
            finishButton = overlayView.findViewById(R.id.finish);
            // Hidden by default; it reappears below only when a camera mode is on.
            screenShotButton.setVisibility(View.GONE);
            if (animMode == 1) {
                animAnchor = new View(RecordService.this);

                animSwitcherLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.image_swicher, null);
                animSwitcher = animSwitcherLayout.findViewById(R.id.image_switcher_);
                animBox = animSwitcherLayout.findViewById(R.id.anim_box);
                // The factory supplies the views that the ImageSwitcher switches between.
                animSwitcher.setFactory(new ImageViewFactory(RecordService.this));
                animBox.setVisibility(View.GONE);
                animBox.setOnClickListener(
                        new ServiceClickListener(RecordService.this, 8)
                );
            }
            // cameraMode 0 and 1 pick a front or non-front lens; 2 means no preview.
            if (RecordingService.cameraMode < 2) {
                if (RecordingService.cameraMode < 2) {
                    screenShotButton.setVisibility(View.VISIBLE);
                    parentLayout = previewLayout.findViewById(R.id.parent);
                    parentLayout.setVisibility(View.VISIBLE);
                    cameraPreview = previewLayout.findViewById(R.id.texture1);
                    textureContainer = previewLayout.findViewById(R.id.texture_ll);
                    CardView cardView = previewLayout.findViewById(R.id.card);
                    // Shape 0 gives 12 dp corners; any other shape uses 48% of the width, so 150
                    // dp gives round(72.0) = 72 dp, close to a circle.
                    if (RecordingService.previewShape == 0) {
                        cardView.setRadius(dpToPx(12));
                    } else {
                        cardView.setRadius(
                                dpToPx(
                                        Math.round((float) (previewWidth * 0.48))
                                )
                        );
                    }
                    // The camera opens only once this listener reports the surface.
                    cameraPreview.setSurfaceTextureListener(textureListener);
                    // The preview view's pixel size, for example round(150 × 2.75) = 413 px for
                    // the 150 dp size.
                    final LinearLayout.LayoutParams textureParam = new LinearLayout.LayoutParams(
                            Math.round(dpToPx(previewWidth)),
                            Math.round(dpToPx(previewHeight))
                    );
                    cameraPreview.setLayoutParams(textureParam);
                    cameraPreview.setOnTouchListener(new DragTouchListener(RecordService.this, 1));
                    cameraPreview.setOnClickListener(
                            new ServiceClickListener(RecordService.this, 7)
                    );
                }

            }
            screenShotButton.setOnClickListener(new ServiceClickListener(RecordService.this, 0));
            writeButton.setOnClickListener(new ServiceClickListener(RecordService.this, 1));
            navigatorIcon.setImageResource(R.drawable.navigator);
            // The bar starts vertical, so setControlsVisible plays animInVertical on it.
            controlBar.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_floading_bar_v));
            controlBar.setOrientation(LinearLayout.VERTICAL);
            // The rotate button's listener gets the control bar and handle layout params.
            rotateButton.setOnClickListener(new ModeSwitchClickListener(RecordService.this, overlayParam, flobarPRoxyParam));
            navigatorIcon.setOnTouchListener(new DragTouchListener(RecordService.this, 0));
            navigatorIcon.setVisibility(View.GONE);
            // Levels 0, 1, 2, 4, 5 and 6 map to alpha 0, 0.2, 0.4, 0.6, 0.8 and 1; any other level
            // gives 0.5.
            switch (RecordingService.opacityLevel) {
                case 0:
                    controlAlpha = 0f;
                    break;
                case 1:
                    controlAlpha = .2f;
                    break;
                case 2:
                    controlAlpha = .4f;
                    break;
                case 4:
                    controlAlpha = .6f;
                    break;
                case 5:
                    controlAlpha = .8f;
                    break;
                case 6:
                    controlAlpha = 1f;
                    break;
                default:
                    controlAlpha = .5f;
            }
            writeButton.setAlpha(controlAlpha);
            finishButton.setAlpha(controlAlpha);
            pauseButton.setAlpha(controlAlpha);
            closedCaptionButton.setAlpha(controlAlpha);
            animButton.setAlpha(controlAlpha);
            showHideButton.setAlpha(controlAlpha);
            timerText.setAlpha(controlAlpha);
            rotateButton.setAlpha(controlAlpha);
            navigatorIcon.setAlpha(controlAlpha);
            screenShotButton.setAlpha(controlAlpha);
            // The caption and animation buttons show only while their manual queues hold items;
            // the UI loop updates this as items are consumed.
            if (captionTexts.size() > 0) {
                closedCaptionButton.setVisibility(View.VISIBLE);
            } else {
                closedCaptionButton.setVisibility(View.GONE);
            }
            if (animFiles.size() > 0) {
                animButton.setVisibility(View.VISIBLE);
            } else {
                animButton.setVisibility(View.GONE);
            }
            pauseButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_baseline_pause_24));
            closedCaptionButton.setOnClickListener(new ServiceClickListener(RecordService.this, 2));
            showHideButton.setOnClickListener(new ServiceClickListener(RecordService.this, 3));
            animButton.setOnClickListener(new ServiceClickListener(RecordService.this, 4));
            pauseButton.setOnClickListener(new ServiceClickListener(RecordService.this, 5));
            finishButton.setOnClickListener(new ServiceClickListener(RecordService.this, 6));
            // The tiny anchor window is always added, and onDestroy uses a non-null anchorView as
            // its sign that these windows exist.
            windowManager.addView(anchorView, panelParam);
            // previewLayout and anchorView2 are added together and tracked by cameraPreviewAdded,
            // so onDestroy removes both together.
            if (RecordingService.cameraMode < 2) {
                windowManager.addView(anchorView2, captionParam);
                windowManager.addView(previewLayout, controlParam);
                cameraPreviewAdded = true;
            }
            if (animMode == 1) {
                windowManager.addView(animAnchor, animAnchorParam);
                windowManager.addView(animSwitcherLayout, animSwitcherParam);
            }
            containerLayout.setVisibility(View.GONE);
            windowManager.addView(containerLayout, captionBoxParam);
            windowManager.addView(navigatorIcon, flobarPRoxyParam);
            windowManager.addView(overlayView, overlayParam);
            // Passing false hides the drag handle and shows the control bar. Opacity 0 hides the
            // bar again; any other opacity hides it after 2 s.
            setControlsVisible(false);
            if (controlAlpha == 0)
                controlBar.setVisibility(View.GONE);
            else {
                final Handler handler = new Handler();
                handler.postDelayed(new BackgroundTask(RecordService.this), 2000);
            }

        }


        // Copied into a final local so the loop's Runnable can read it.
        final boolean overlayAllowed = legacy || canDrawOverlays;
        // onCreate runs on the main thread, so this handler, and with it the loop, runs there
        // alongside the view updates.
        uiHandler = new Handler();
        uiHandler.post(new Runnable() {
            @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
            @Override
            public void run() {
                // A toggle flips paused once, and the icon set matches the new state: the pause
                // icon while running, the play icon while paused.
                if (togglePending) {
                    if (overlayAllowed) {
                        if (paused) {
                            pauseButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_baseline_pause_24));
                        } else {
                            pauseButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_baseline_play_arrow_24));
                        }
                    }
                    paused = !paused;
                    togglePending = false;
                }
                // While paused, requests and scheduled entries are left waiting; nothing is shown
                // and the timer text stays as it was.
                if (!paused) {
                    if (captionPending) {
                        Log.d("ClosedCaption","725");
                        captionPending = false;
                        // With an empty queue the request is simply dropped, because the flag was
                        // already cleared.
                        if (captionTexts.size() > 0) {
                            Log.d("ClosedCaption","728");
                            // The front caption is shown and then removed from both lists, which
                            // keeps them aligned.
                            showToast(captionTexts.get(0), captionItems.get(0).view);
                            captionTexts.remove(0);
                            captionItems.remove(0);
                            if (overlayAllowed)
                                if (captionTexts.size() > 0) {
                                    closedCaptionButton.setVisibility(View.VISIBLE);
                                } else {
                                    closedCaptionButton.setVisibility(View.GONE);
                                }
                        }
                    }
                    // Unlike captions, an animation request waits until no animation is running,
                    // then plays the front file.
                    if (overlayAllowed && animPending) {
                        if (animFiles.size() > 0 && animFrameIndex == -1) {
                            animPending = false;
                            playAnimation(animFiles.get(0));
                            animFiles.remove(0);
                            if (animFiles.size() > 0) {
                                animButton.setVisibility(View.VISIBLE);
                            } else {
                                animButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (!paused) {
                    if (overlayAllowed) {
                        // Splits elapsedMillis into clock fields. For example, 3725000 ms gives
                        // 1 h, 2 min, 5 s and shows "01:02:05". Under an hour it shows "02:05",
                        // and under a minute only "05".
                        final int secs = RecordingService.elapsedMillis / 1000 % 60;
                        final int min = RecordingService.elapsedMillis / (1000 * 60) % 60;
                        final int hr = RecordingService.elapsedMillis / (1000 * 60 * 60) % 60;
                        String strSec = RecordingService.formatTwoDigits(secs);
                        String strMin = RecordingService.formatTwoDigits(min);
                        String strHr = RecordingService.formatTwoDigits(hr);
                        String time = strHr + ":" + strMin + ":" + strSec;
                        if (hr == 0) {
                            time = strMin + ":" + strSec;
                            if (min == 0) {
                                time = strSec;
                            }
                        }
                        timerText.setText(time);
                    }
                    // Timed captions fire when the whole-second count matches a scheduled second,
                    // for example elapsedMillis 12950 gives 12; about ten ticks see the same
                    // second, but the entry is removed after showing, so it shows once.
                    if (RecordingService.captionMode == 1 && captionSeconds.contains(RecordingService.elapsedMillis / 1000)) {
                        int pos = captionSeconds.indexOf(RecordingService.elapsedMillis / 1000);
                        showToast(captionList.get(captionIndices.get(pos)).message, captionList.get(captionIndices.get(pos)).view);
                        captionIndices.remove(pos);
                        captionSeconds.remove(pos);
                    }
                    // Timed animations play only when animMode is exactly 1.
                    if (animMode == 1) {
                        if (animSeconds.contains(RecordingService.elapsedMillis / 1000)) {
                            int pos = animSeconds.indexOf(RecordingService.elapsedMillis / 1000);
                            // If an animation is still playing when its second arrives, the entry
                            // stays scheduled and is retried on each tick for as long as
                            // elapsedMillis / 1000 still equals that second.
                            if (animFrameIndex == -1) {
                                playAnimation(animList.get(animIndices.get(pos)).message);
                                animIndices.remove(pos);
                                animSeconds.remove(pos);
                            }
                        }
                    }
                }
                // Reposts itself every 100 ms until onDestroy removes the handler's callbacks.
                uiHandler.postDelayed(this, 100);
            }
        });
    }

    /**
     * Loads the frame file paths for one animation and shows them in animSwitcher one every 50 ms,
     * with animButton disabled until the last frame has passed.
     */
    public void playAnimation(String message) {
        animButton.setClickable(false);
        animButton.setEnabled(false);
        // Setting 0 before loading marks an animation as running, so the UI loop won't start
        // another one meanwhile.
        animFrameIndex = 0;
        ImageDataDbHelper imageDataDbHelper = ImageDataDbHelper.getInstance(getApplicationContext());
        Cursor cursor = imageDataDbHelper.createTablesAndQuery(message);
        // One slot per row; each file goes to the slot given by its srn, so frames play in srn
        // order whatever the row order, for example srn values 1, 0, 2 fill slots 1, 0, 2. A slot
        // that no row fills stays null.
        String[]files = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            final String file = cursor.getString(Math.abs(cursor.getColumnIndex("file")));
            final String srn = cursor.getString(Math.abs(cursor.getColumnIndex("srn")));
            if (srn != null) {
                try {
                    files[Integer.parseInt(srn)] = file;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        imageDataDbHelper.close();
        animBox.setVisibility(View.VISIBLE);
        // Cancelling the old handler's posts stops an earlier animation's frame loop before the
        // new one begins.
        animHandler.removeCallbacksAndMessages(null);
        animHandler = new Handler();
        animHandler.post(new Runnable() {


            @Override
            public void run() {
                // At 50 ms per frame, 40 frames take about 2 s; a null slot shows nothing but
                // still takes its 50 ms step.
                if (animFrameIndex < files.length) {
                    if (files[animFrameIndex] != null) {
                        // The package name serves as the FileProvider authority; the file must lie
                        // in a directory configured for that provider, or getUriForFile throws.
                        animSwitcher.setImageURI(
                                FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(),
                                        new File(files[animFrameIndex])));
                    }
                    animFrameIndex++;
                    animHandler.postDelayed(this, 50);
                } else {
                    // After the last frame the box hides, the button works again and -1 lets the
                    // next animation start.
                    animFrameIndex = -1;
                    animBox.setVisibility(View.GONE);
                    animButton.setClickable(true);
                    animButton.setEnabled(true);
                }
            }
        });

    }

    /**
     * The windows are removed only if onCreate added them, and anchorView is non-null only in that
     * case. The shared flags and the manual caption and animation queues are then reset so that
     * the next start begins from a clean state.
     */
    @Override
    public void onDestroy() {
        // Remove UI
        if (anchorView != null) {
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(overlayView);
            wm.removeView(anchorView);
            wm.removeView(navigatorIcon);
            wm.removeView(containerLayout);
            // These removals mirror the conditions under which onCreate added each window.
            if (animMode == 1) {
                wm.removeView(animAnchor);
                wm.removeView(animSwitcherLayout);
            }
            if (cameraPreviewAdded) {
                wm.removeView(previewLayout);
                cameraPreviewAdded = false;
                wm.removeView(anchorView2);
            }

            // With anchorView null, a later call skips the window removals.
            anchorView = null;
            overlayView = null;
        }

        if (cameraDevice != null) {
            // Closing the device frees the camera for other clients.
            cameraDevice.close();
            cameraDevice = null;
        }
        if (cameraThread != null) {
            // quitSafely lets messages that are already due finish, and join then blocks until the
            // camera thread has ended.
            cameraThread.quitSafely();
            try {
                cameraThread.join();
                cameraThread = null;
            } catch (InterruptedException e) {
                // If the wait is interrupted, the field keeps its thread.
                e.printStackTrace();
            }
        }
        if (uiHandler != null) {
            // Removing all callbacks stops the 100 ms loop.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        MediaProjection projection = RecordingService.mediaProjection;
        if (projection != null) {
            // The projection is read from RecordingService's static field; stopping it ends the
            // screen capture.
            projection.stop();
        }
        // Resets the shared static state so other readers of these fields, and a later start, see
        // recording as over.
        RecordingService.recordingActive = false;
        paused = false;
        RecordingService.recordingResumed = false;
        togglePending = false;
        RecordingService.elapsedMillis = 0;
        RecordingService.overlayActive = false;
        // Only the manual queues are cleared here; captionList and animList are cleared in
        // onCreate when their mode is on.
        captionTexts.clear();
        captionItems.clear();
        animFiles.clear();
        super.onDestroy();
    }

    // Convert DP to Pixel
    public float dpToPx(int dp) {
        // Multiplies by the display density, for example 60 dp at 2.75 gives 165.0; callers either
        // cast to int, which truncates, or use Math.round.
        final float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * On API 30 and later only plain text toasts are made, matching onCreate, which builds styled
     * views only below API 30; below that a non-null view is shown as the toast's content,
     * otherwise the message text.
     */
    public final void showToast(String message, View v) {
        final Context c = getApplicationContext();
        Toast t;
        Log.d("ClosedCaption","759");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            t = Toast.makeText(c, message, Toast.LENGTH_SHORT);
            t.show();
        } else if (v != null) {
            Log.d("ClosedCaption","761");
            t = new Toast(c);
            t.setView(v);
            t.setDuration(Toast.LENGTH_SHORT);
            t.show();
        } else {
            t = Toast.makeText(c, message, Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * A transparent view that stores each touch in the service's touchPoints and draws straight
     * segments between consecutive points.
     */
    public class DrawingView extends View implements View.OnTouchListener {

        public int strokeColor = 0xFF0877;
        public Paint strokePaint;

        public DrawingView(Context context) {
            super(context);
            setBackgroundColor(getResources().getColor(R.color.transparent));
            setFocusable(true);
            // The stored value is either a palette index or a color itself.
            final int colorIndex = RecordService.this.getSharedPreferences("COlOR", MODE_PRIVATE).getInt("drawing_color_v2", 0);
            // Values from 0 to below the palette length are indices into SetColor.palette. Any
            // other value, an opaque (negative) color too, is used as the color itself.
            if (colorIndex >= 0 && colorIndex < SetColor.palette.length) {
                strokeColor = SetColor.palette[colorIndex];
            } else strokeColor = colorIndex;
            strokePaint = new Paint();
            // Strokes are 2 dp wide, for example 5.5 px at density 2.75.
            strokePaint.setStrokeWidth(dpToPx(2));
            strokePaint.setColor(strokeColor);
            setFocusableInTouchMode(true);
            setOnTouchListener(this);
            // touchPoints belongs to the service, so making a new view clears any points left by
            // an earlier one.
            touchPoints.clear();
        }

        @Override
        public void onDraw(Canvas canvas) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            final int size = touchPoints.size();
            // Starting at 1 pairs each point with the one before it.
            for (int i = 1; i < size; i++) {
                TouchPoint pre = touchPoints.get(Math.max(0, i - 1));
                TouchPoint current = touchPoints.get(i);
                // When one side of a pair is null it becomes the other point, giving a zero-length
                // line, so a finger lift breaks the stroke: points A, B, null, C draw A to B, then
                // B to B, then C to C.
                if (pre != null || current != null) {
                    if (pre == null) {
                        pre = current;
                    } else if (current == null) {
                        current = pre;
                    }
                }
                if (pre != null && current != null)
                    canvas.drawLine(pre.x, pre.y, current.x, current.y, strokePaint);
            }
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_UP adds a null separator; every other action, down and move included, adds a
            // point at the touch position.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchPoints.add(null);
            } else {
                touchPoints.add(new TouchPoint(event.getX(), event.getY()));
            }
            // Redraws the whole path on each event, and returning true consumes the touch.
            invalidate();
            return true;
        }
    }

    /**
     * Looks up the message, icon and parent views of an inflated custom_cc_item layout so onCreate
     * can style a caption view.
     */
    public static class CaptionViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView iconView;
        public LinearLayout parentView;

        public CaptionViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message);
            iconView = itemView.findViewById(R.id.icon);
            parentView = itemView.findViewById(R.id.parent);
        }
    }
    public float x = 0f;
    public float y = 0f;

    /**
     * true shows only the drag handle and hides the bar; false hides the handle and brings the bar
     * back with the animation that matches its orientation.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            navigatorIcon.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.GONE);
        } else {
            navigatorIcon.setVisibility(View.GONE);
            // If the bar is already visible, return early so its entrance animation doesn't
            // restart.
            if (controlBar.getVisibility() == View.VISIBLE) {
                return;
            }
            controlBar.setVisibility(View.VISIBLE);
            // Horizontal bars use animIn and vertical ones animInVertical.
            if (controlBar.getOrientation() == LinearLayout.HORIZONTAL)
                controlBar.startAnimation(animIn);
            else controlBar.startAnimation(animInVertical);
        }
    }

}
