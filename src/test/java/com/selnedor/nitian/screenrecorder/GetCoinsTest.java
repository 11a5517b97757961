/*
 * Robolectric tests for the coin screen: the free-coin button and its ten-second countdown,
 * rewarded ad reloading, ad reward callbacks, the refer button's sign-in dialog backed by
 * FirebaseAuth, and sharing a referral link. Before each test the "settings" preferences are
 * cleared and the user is signed out, so the screen starts with no stored coins and no user. The
 * screen also keeps static gold, countdown and rewardReady fields, which the tests check alongside
 * the stored GOLD value. button() finds controls by their visible label.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetCoinsTest {
    private SharedPreferences settings;

    @Before
    public void reset() {
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        // Signing out matters because with a signed-in user "Refer a friend" shares a link instead
        // of opening the sign-in dialog.
        FirebaseAuth.getInstance().signOut();
    }

    private static getCoins open() {
        getCoins screen = Robolectric.buildActivity(getCoins.class).setup().get();
        // Idling runs the work the screen posted during setup before a test reads its views or
        // counters.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Button button(View root, String text) {
        // Searches depth first and returns the first Button whose label equals text, or null if
        // none does. contentEquals compares against the label as a CharSequence.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to a disconnected Wi-Fi network, so the screen sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Each Robolectric test has its own external files folder, but Environment and FileProvider
     * keep the first one they saw for the process: point both at this test's folder.
     */
    static void useThisTestsStorage(Context context) throws Exception {
        // Climbs four directories up from this test's Movies files directory and makes that the
        // external storage directory.
        java.io.File root = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES).getParentFile().getParentFile().getParentFile().getParentFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        TestFolders.reset();
    }

    @Test
    public void getACoinWithNoAdReadyAddsOneCoinAndCountsDownTenSeconds() {
        settings.edit().putLong("GOLD", 5).commit();
        getCoins screen = open();
        assertEquals("5", screen.goldText.getText().toString());

        button(screen.getWindow().getDecorView(), "Get a coin").performClick();
        // With no ad ready, the click adds one coin, 5 to 6, in the text, the preferences and the
        // static field, and starts the countdown at 10.
        assertEquals("6", screen.goldText.getText().toString());
        assertEquals(6, settings.getLong("GOLD", 0));
        assertEquals(6, getCoins.gold);
        assertEquals("try again after 10 second", screen.infoText.getText().toString());

        // One idle moves the countdown to 9. Four more seconds bring it to 5.
        idle();
        assertEquals("try again after 9 seconds", screen.infoText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("try again after 5 seconds", screen.infoText.getText().toString());
        assertEquals(5, getCoins.countdown);
        // Ten further seconds run past zero. countdown is back at 10 and rewardReady is set, while
        // the text stays at its last value, 0 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10, getCoins.countdown);
        assertTrue(getCoins.rewardReady);
        assertEquals("try again after 0 seconds", screen.infoText.getText().toString());
    }

    @Test
    public void unfilledRewardedAdIsReloadedWithDoublingDelays() {
        getCoins screen = open();
        // The first load attempt counts as 1. The next comes 2 s later and the one after 4 s
        // beyond that, so the count is still 2 at 5 s and reaches 3 at 6 s.
        assertEquals(1, screen.retryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, screen.retryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, screen.retryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, screen.retryCount);
    }

    @Test
    public void offlineNeitherButtonGrantsNorSignsIn() {
        getCoins screen = open();
        offline(screen);
        // Offline, the coin button only shows the connection message and never writes GOLD, and
        // refer opens no dialog.
        button(screen.getWindow().getDecorView(), "Get a coin").performClick();
        assertEquals("Connect To Internet and try again", screen.infoText.getText().toString());
        assertFalse(settings.contains("GOLD"));
        button(screen.getWindow().getDecorView(), "Refer a friend").performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardCallbacksPayOnceForAShownAd() {
        settings.edit().putLong("GOLD", 7).commit();
        getCoins screen = open();
        // The inner listener is built on this screen, so the rewards it pays go to this screen's
        // text and preferences.
        getCoins.UnityShowListener listener = screen.new UnityShowListener();
        listener.onUnityAdsShowStart("Rewarded_Android");
        // A completed view after its start pays 10, taking 7 to 17.
        listener.onUnityAdsShowComplete("Rewarded_Android", UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertEquals(17, settings.getLong("GOLD", 0));
        // The click after completion finds no pending reward.
        listener.onUnityAdsShowClick("Rewarded_Android");
        assertEquals(17, settings.getLong("GOLD", 0));
        assertEquals("17", screen.goldText.getText().toString());

        listener.onUnityAdsShowStart("Rewarded_Android");
        // A skipped view after a new start pays 5, taking 17 to 22. A show failure then adds 1,
        // giving 23 in both the static field and the preferences.
        listener.onUnityAdsShowComplete("Rewarded_Android", UnityAds.UnityAdsShowCompletionState.SKIPPED);
        assertEquals(22, settings.getLong("GOLD", 0));
        listener.onUnityAdsShowFailure("Rewarded_Android", UnityAds.UnityAdsShowError.INTERNAL_ERROR, "x");
        assertEquals(23, getCoins.gold);
        assertEquals(23, settings.getLong("GOLD", 0));
    }

    private static Dialog signInDialog(getCoins screen, String email, String password) {
        button(screen.getWindow().getDecorView(), "Refer a friend").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog only appears when no user is signed in, which reset() ensures.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        return dialog;
    }

    @Test
    public void signUpSignInWithWrongPasswordAndReset() {
        getCoins screen = open();
        Dialog dialog = signInDialog(screen, "abc", "secret1");
        dialog.findViewById(R.id.sign_up).performClick();
        // A short email is refused before any call.
        assertEquals("Enter Valid", ((EditText) dialog.findViewById(R.id.email)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) dialog.findViewById(R.id.email)).setText("ann@example.com");
        dialog.findViewById(R.id.sign_up).performClick();
        idle();
        // A valid address signs up, closes the dialog and leaves a current user.
        assertFalse(dialog.isShowing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        FirebaseAuth.getInstance().signOut();
        dialog = signInDialog(screen, "ann@example.com", "wrong12");
        dialog.findViewById(R.id.sign_in).performClick();
        idle();
        TextView error = dialog.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A wrong password shows the error text in the dialog, re-enables sign-in and keeps the
        // dialog open for another try.
        assertEquals("The password is invalid or the user does not have a password.", error.getText().toString());
        assertTrue(dialog.findViewById(R.id.sign_in).isEnabled());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.password)).setText("secret1");
        dialog.findViewById(R.id.sign_in).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        FirebaseAuth.getInstance().signOut();
        dialog = signInDialog(screen, "bob@example.com", "");
        dialog.findViewById(R.id.forgot_pass).performClick();
        idle();
        assertTrue(dialog.isShowing());
        // A reset request for an unknown address keeps the dialog open and shows the error.
        assertEquals("There is no user record corresponding to this identifier. The user may have been deleted.",
                ((TextView) dialog.findViewById(R.id.error)).getText().toString());
        ((EditText) dialog.findViewById(R.id.email)).setText(" ann@example.com ");
        dialog.findViewById(R.id.forgot_pass).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The padded address is sent without its spaces, as the toast shows, and the dialog
        // closes.
        assertEquals("Password reset link is sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referWithAUserSharesTheLinkBuiltFromItsUid() throws Exception {
        useThisTestsStorage(RuntimeEnvironment.getApplication());
        // A user is created before the screen opens, so "Refer a friend" shares instead of opening
        // the dialog.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        getCoins screen = open();
        // An installed app that takes shared text, as a messenger declares it.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Send"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Send"), filter);

        button(screen.getWindow().getDecorView(), "Refer a friend").performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the URI-encoded invite link built from the user's uid, and the
        // stream extra is a content URI.
        assertTrue(text, text.contains(android.net.Uri.encode("https://app.example/?invitedby=" + uid)));
        assertTrue(text.startsWith("Lets try this app by his referrer link and get 100 coins:https://links.app.example"));
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void opaqueStoredColourTintsTheStatusBar() {
        // An opaque colour stored under color_id_v2 in the "COlOR" preferences becomes the status
        // bar colour.
        RuntimeEnvironment.getApplication().getSharedPreferences("COlOR", Context.MODE_PRIVATE).edit().putInt("color_id_v2", 0xFF123456).commit();
        assertEquals(0xFF123456, open().getWindow().getStatusBarColor());
    }
}
