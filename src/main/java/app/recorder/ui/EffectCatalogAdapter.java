/*
 * Lists animation effects and lets the user preview those already stored on the device or download
 * the others from Firebase Storage. getView shows each row's name and, for downloaded effects, a
 * thumbnail taken from the local image database. It also wires a single click handler. That
 * handler either plays the preview, or checks the network and sign-in and then goes through
 * confirmAndDownload to startDownload. startDownload resumes after the last frame index saved in
 * preferences and starts one file download per remaining frame, each completed by a SegmentWriter.
 * It then polls static state every 100 ms to update a progress notification. The static fields are
 * shared by every instance, and the click handler refuses a new download while downloading is
 * true.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.selnedor.nitian.screenrecorder.CancelBroadcast;
import com.selnedor.nitian.screenrecorder.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EffectCatalogAdapter extends BaseAdapter {
    /**
     * Indexed by list position, both in getView and in the click handler.
     */
    public final ArrayList<AnimationItem> items;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Drives the preview frame loop; playPreview clears its pending callbacks before posting, so
     * only the newest loop keeps running.
     */
    public Handler handler = new Handler();

    /**
     * Frame shown by the running preview; reset to 0 by each playPreview and wrapped back to 0
     * after the last frame.
     */
    public int currentIndex = 0;
    /**
     * Fixed id so that each notify replaces the same progress notification and cancel removes it.
     */
    public int notificationId = 98600;
    /**
     * startDownload seeds this with the first frame index to fetch; the progress poll reads it as
     * the number of frames done out of total.
     */
    public static int uploadedCount = 0;
    /**
     * Set to the current download's total on every poll tick.
     */
    public static int totalCount = 0;
    /**
     * Set true by startDownload; once it is false, the poll removes the notification and stops
     * rescheduling itself.
     */
    public static boolean downloading = false;
    /**
     * While true, the poll cancels the notification instead of refreshing it, but it keeps polling
     * as long as downloading is true.
     */
    public static boolean cancelled = false;
    /**
     * nm, cv and notificationBuilder are created in startDownload and used by its poll; they stay
     * null until the first download starts.
     */
    public NotificationManager nm;
    public RemoteViews cv;
    public NotificationCompat.Builder notificationBuilder;

    public EffectCatalogAdapter(ArrayList<AnimationItem> items, Context context) {
        // created and never kept
        new Handler();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder stored as the tag; a
        // recycled row reuses that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_anim_unit, null);
            holder = new ViewHolder();

            holder.name = view.findViewById(R.id.text);
            holder.imageView = view.findViewById(R.id.image);

            holder.play = view.findViewById(R.id.play);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        String name = items.get(position).name;
        holder.name.setText(name);
        // Downloaded effects get a play icon and a thumbnail, while the others get a download
        // icon.
        if (items.get(position).downloaded){
            holder.play.setImageResource(R.drawable.ic_baseline_play_arrow_24);

            ImageDataDbHelper dataDbHelper = ImageDataDbHelper.getInstance(context);
            Cursor cursor = dataDbHelper.createTablesAndQuery(items.get(position).srn);

            String firstImageUri = null;
            // Takes the middle row as the thumbnail: with 10 rows it reads position 5. With no
            // rows, moveToPosition(0) fails and no image is set.
            if (cursor.moveToPosition(cursor.getCount()/2)) {
                firstImageUri = cursor.getString(cursor.getColumnIndex("file"));
            }
            cursor.close();
            dataDbHelper.close();
            if (firstImageUri != null){

                // Turns the stored file path into a content URI through the FileProvider whose
                // authority is the package name.
                holder.imageView.setImageURI(FileProvider.getUriForFile(context, context.getPackageName(), new File(firstImageUri)));
            }
        }else {
            holder.play.setImageResource(R.drawable.ic_baseline_cloud_download_24);
        }

        // One listener serves both the image and the play button, and it reads the item again at
        // click time.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationItem item = items.get(position);
                if (item.downloaded){
                    if (item.downloaded){
                        playPreview(item.srn);
                    }
                }else {
                    // Offline shows a snackbar. A signed-out user gets the sign-in dialog plus a
                    // snackbar. A download already running gives a toast instead of starting
                    // another.
                    if (isNetworkAvailable(EffectCatalogAdapter.this)){
                        FirebaseAuth auth = FirebaseAuth.getInstance();

                        if (auth.getCurrentUser() == null){
                            showSignInDialog(EffectCatalogAdapter.this);
                            Snackbar snackbar = Snackbar
                                    .make(view, context.getString(R.string.auth), Snackbar.LENGTH_SHORT);

                            snackbar.show();
                        } else if (!downloading){
                            // The item's recordSrn names the storage folder, and srn keys the
                            // saved progress.
                            confirmAndDownload(EffectCatalogAdapter.this, item.recordSrn, item.srn, item.total);

                        }else {
                            Toast.makeText(context, context.getString(R.string.wait_tilll), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Snackbar snackbar = Snackbar
                                .make(view,  context.getString(R.string.connect_to_internet), Snackbar.LENGTH_LONG);

                        snackbar.show();
                    }
                }
            }
        };

        holder.imageView.setOnClickListener(click);
        holder.play.setOnClickListener(click);

        return view;
    }


    public static class ViewHolder {
        public TextView name;
        public ImageView imageView;
        public ImageView play;
    }

    /**
     * Returns false when there is no active network, and otherwise reports whether it is connected
     * or connecting.
     */
    public static boolean isNetworkAvailable(EffectCatalogAdapter adapter) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the sign-in dialog from the sign_in layout. The login and sign-up buttons share one
     * AuthClickListener setup that differs only by the last argument, 0 for login and 1 for
     * sign-up. The close button, cancelling, and the forgotten-password link each get their own
     * listener.
     */
    public static void showSignInDialog(EffectCatalogAdapter adapter) {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
        LayoutInflater inflaterL = LayoutInflater.from(adapter.context);

        @SuppressLint("InflateParams") View view = inflaterL.inflate(R.layout.sign_in, null);
        EditText email =  view.findViewById(R.id.email);
        EditText password =  view.findViewById(R.id.password);

        Button btnLogin = view.findViewById(R.id.sign_in);
        Button btnSignUp = view.findViewById(R.id.sign_up);
        TextView forgot = view.findViewById(R.id.forgot_pass);
        alertDialogBuilder.setView(view);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        ImageButton close = view.findViewById(R.id.close);
        TextView error = view.findViewById(R.id.error);

        // Cancelling, by back press or an outside touch, goes to DialogCancelListener, which
        // dismisses the dialog.
        alertDialogBuilder.setCancelable(true).setOnCancelListener(new DialogCancelListener(adapter));

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The close button is wired after show() so it can act on the dialog that already exists.
        close.setOnClickListener(new DialogDismissListener(adapter, dialog));

        btnLogin.setOnClickListener(new AuthClickListener(adapter, email, password, btnLogin, btnSignUp, progressBar, error, auth, dialog, 0));
        forgot.setOnClickListener(new CatalogPasswordResetClickListener(adapter, error, email, auth, dialog));

        btnSignUp.setOnClickListener(new AuthClickListener(adapter, email, password, btnLogin, btnSignUp, progressBar, error, auth, dialog, 1));
    }

    /**
     * Unless "do_not_show" is true in "anim_pref", asks for confirmation first. Confirm hands the
     * radio button and download arguments to DoNotShowDialogListener, and No only dismisses. When
     * the flag is set, the download starts at once.
     */
    public static void confirmAndDownload(EffectCatalogAdapter adapter, final String recordSrn , final String srn , final int total){
        SharedPreferences prefs = adapter.context.getSharedPreferences("anim_pref", Context.MODE_PRIVATE);
        if (prefs.getBoolean(doNotShowKey, false) != true) {
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(adapter.context);
        LayoutInflater inflaterUserInput = LayoutInflater.from(adapter.context);
        @SuppressLint("InflateParams") View view = inflaterUserInput.inflate(R.layout.ask, null);

        RadioButton checkBox = view.findViewById(R.id.radio);

        alertDialogBuilderUserInput.setView(view);

        alertDialogBuilderUserInput
                .setPositiveButton("Confirm", new DoNotShowDialogListener(adapter, prefs, checkBox, recordSrn, srn, total))
                .setNegativeButton("No", DismissListener.INSTANCE).setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();} else {
            adapter.startDownload(recordSrn , srn , total);
        }
    }

    private static final String doNotShowKey = "do_not_show";

    /**
     * Builds a frame array indexed by each row's "srn" column. It skips rows whose file is empty,
     * whose srn is null or not a number, or whose index is count or more. For example, with three
     * rows numbered "0", "2" and "5", the count is 3: ls[0] and ls[2] are filled, ls[1] stays null
     * and "5" is dropped.
     */
    public void playPreview(String recordSrn){
        currentIndex = 0;
        // Kept while a preview loops, so the removal below also stops a preview still running.
        if (handler == null) handler = new Handler();
        final String[] ls;
        ImageDataDbHelper dataDbHelper = ImageDataDbHelper.getInstance(context);
        final Cursor cursor = dataDbHelper.createTablesAndQuery(recordSrn);
        final int count = cursor.getCount();
        ls = new String[count];
        String imageUri;

        while (cursor.moveToNext()) {
            imageUri = cursor.getString(cursor.getColumnIndex("file"));
            String no = cursor.getString(cursor.getColumnIndex("srn"));
            if (imageUri.length() > 0 && no != null) {
                try {
                    int n = Integer.parseInt(no);
                    if (n < count){
                        ls[n] = imageUri;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        LayoutInflater inflaterUserInput = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View parent = inflaterUserInput.inflate(R.layout.image_swicher, null);
        alertDialogBuilderUserInput.setView(parent);
        final ImageSwitcher imageSwitcher = parent.findViewById(R.id.image_switcher_);

        imageSwitcher.setFactory(new ImageViewFactory(this));
        alertDialogBuilderUserInput.setCancelable(true);
        alertDialogBuilderUserInput.setOnCancelListener(new CancelListener(this));
        final Dialog dialog = alertDialogBuilderUserInput.create();
        // The cursor and helper are closed once the paths are copied into ls, before the dialog
        // shows.
        cursor.close();
        dataDbHelper.close();

        dialog.show();
        // Stops any earlier preview loop before posting the new one.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With ls.length 3, ticks show frames 0, 1 and 2, and a fourth tick only resets
                // the index to 0, so one cycle takes four ticks. A null slot leaves the previous
                // image on screen.
                if (currentIndex < ls.length) {
                    if (ls[currentIndex] != null){
                        imageSwitcher.setImageURI(FileProvider.getUriForFile(context, context.getPackageName(), new File(ls[currentIndex])));
                    }
                    currentIndex = currentIndex + 1;
                } else {
                    currentIndex = 0;
                }
                // Reposts itself every 40 ms and runs until its callbacks are removed.
                handler.postDelayed(this, 40);
            }
        });
    }

    /**
     * Reads the last stored frame index from "i" + srn, which is -1 when none is stored. If that
     * index is total - 1, every frame is present, so it only sets "b" + srn true and shows a
     * toast. Otherwise it fetches from the next index, so a saved 19 with total 50 fetches frames
     * 20 through 49.
     */
    public final void startDownload(final String recordSrn , final String srn , final int total){

        SharedPreferences animPref = context.getSharedPreferences("anim_pref", Context.MODE_PRIVATE);

        int currentIndex = animPref.getInt("i" + srn, -1);

        if (currentIndex == total-1){

            Log.i("jdoe", "243 " + currentIndex + " _ " + total + "  i" + srn);
            SharedPreferences.Editor editor = animPref.edit();
            editor.putBoolean("b" + srn, true);
            editor.apply();

            Toast.makeText(context, context.getString(R.string.swipe_to_refresh), Toast.LENGTH_SHORT).show();
            return;
        }

        downloading = true;

        // From API 26 notifications need a channel, and this one has its sound cleared so the
        // frequent progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence CHANNEL_NAME = "Background Notification";
            NotificationChannel notificationChannel = new NotificationChannel("channel2", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The custom notification layout carries a cancel button that sends a broadcast to
        // CancelBroadcast.
        cv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_2);

        Intent cancelIntent = new Intent(context, CancelBroadcast.class);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0 , cancelIntent, 0);
        cv.setOnClickPendingIntent(R.id.cancel, cancelPendingIntent);
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder dBuilder = new NotificationCompat.Builder(context, "channel2");
        dBuilder.setSmallIcon(R.drawable.ic_baseline_cloud_download_24);
        dBuilder.setColor(Color.WHITE);
        dBuilder.setContent(cv);
        dBuilder.setContentIntent(null);
        dBuilder.setContentTitle("Screen Recorder");
        dBuilder.setAutoCancel(false);
        notificationBuilder = dBuilder;
        // Posts the notification before any download starts, so the poll below has one to update.
        nm.notify(notificationId,  dBuilder.build());

        // the effect's folder in the default storage bucket
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("Photos").child(recordSrn);
        // Every remaining frame download is started at once, each into its own temp file. Each
        // fetches i + ".png" from the effect's folder, and a SegmentWriter receives the total, the
        // file, the index and srn when it completes.
        for (int i = uploadedCount = currentIndex + 1; i < total; i++) {
            // createTempFile adds its own unique part after this prefix, so names made within the
            // same second still differ.
            String imageFileName = "IMG_" + DateFormatUtil.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss")) + "_";
            File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File localFile = null;
            try {
                localFile = File.createTempFile(imageFileName, ".png", storageDir);

            } catch (IOException e) {
                e.printStackTrace();
                // No file to download into: the download stops, and the poll below removes its
                // notification.
                downloading = false;
                break;
            }

            StorageReference imageRef = ref.child(i + ".png");
            Uri uri = Uri.fromFile(localFile);
            FileDownloadTask uploadTask = imageRef.getFile(uri);
            uploadTask.addOnCompleteListener(new SegmentWriter(this, total, localFile, i, srn));
        }

        // Polls every 100 ms to refresh the notification's bar and percentage.
        final Handler nHandler = new Handler();
        nHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!downloading){
                    nm.cancel(notificationId);
                } else {
                    totalCount = total;
                    cv.setProgressBar(R.id.progressBar, total, uploadedCount, false);
                    // With 25 of 50 frames, 100 * 25 / 50 is 50, times 100d is 5000.0, which
                    // rounds to 5000 and divides back to 50, giving "50 % ". The first division is
                    // on ints, so 1 of 3 gives 33.
                    cv.setTextViewText(R.id.text,  String.valueOf((int) Math.round(100 * uploadedCount / total * 100d) / 100) + " % ");
                    if (!cancelled){
                        nm.notify(notificationId,  notificationBuilder.build());
                    }else {
                        nm.cancel(notificationId);
                    }

                    nHandler.postDelayed(this, 100);
                }

            }
        });
    }


}
