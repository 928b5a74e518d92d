/*
 * Checks BasePlatform's device actions as reached through VectorNative.invokePlat: sharing,
 * tweeting, opening meta-data and store pages, the rate dialog and review, mail, vibration and
 * local notifications. Each test fires a code with a JSON or plain payload, then inspects what
 * Robolectric's shadows recorded: started intents, installed activities, the latest alert dialog,
 * scheduled alarms and posted notifications. A shared picture is copied to share/share.png in the
 * fixed external storage and offered under PICTURE_URI.
 */
package com.vector.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Vibrator;

import com.cyletor.games.muscleboy.BridgeTestBase;
import com.google.android.play.core.review.ReviewManager;
import com.vector.VectorNative;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BasePlatformTest extends BridgeTestBase {
    // one external storage for the process, as on a device (BasePlatform keeps its path statically)
    private static final Path EXT = tempDir();
    private static final String PICTURE_URI = "content://com.cyletor.games.muscleboy.provider/share/share.png";

    /**
     * A static initializer cannot throw checked exceptions, so a failure to create the directory
     * becomes an AssertionError that stops the class from loading.
     */
    private static Path tempDir() {
        try { return Files.createTempDirectory("ext"); } catch (Exception e) { throw new AssertionError(e); }
    }

    @Before
    public void deviceStorage() {
        ShadowEnvironment.setExternalStorageDirectory(EXT);
        ReviewManager.lastLaunchForTest();
    }

    /**
     * Takes the next intent the activity started off Robolectric's queue, or null when none is
     * left, so each call sees a new intent.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private ShadowPackageManager pm() {
        return shadowOf(activity.getPackageManager());
    }

    /**
     * Registers an activity and its intent filter with the shadow package manager, so intents the
     * code builds can resolve to it; until then nothing answers them.
     */
    private ComponentName install(String pkg, String cls, IntentFilter filter) {
        ComponentName c = new ComponentName(pkg, cls);
        pm().addActivityIfNotPresent(c);
        pm().addIntentFilterForActivity(c, filter);
        return c;
    }

    /**
     * Makes the Play Store package launchable; store pages and the review go to it only once it is
     * installed.
     */
    private ComponentName installPlayStore() {
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        return install("com.android.vending", "com.android.vending.Main", f);
    }

    private Intent shared(int code, String imgPath) {
        VectorNative.invokePlat(code, "{\"text\":\"hi\",\"imgPath\":\"" + imgPath + "\"}");
        return started();
    }

    /**
     * The stream must be the provider URI, and the copied file must hold exactly the given bytes,
     * so any source file serves.
     */
    private static void assertPicture(Intent send, byte[] bytes) throws Exception {
        assertEquals(PICTURE_URI, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString());
        assertArrayEquals(bytes, Files.readAllBytes(EXT.resolve("share/share.png")));
    }

    private byte[] asset() throws Exception {
        try (InputStream in = activity.getAssets().open("ads_config.json")) { return in.readAllBytes(); }
    }

    @Test
    public void shareTextWithPicture() throws Exception {
        // Writes three bytes to the cut-screen file; 107 wraps a SEND intent carrying the text and
        // the picture in a chooser.
        String path = BasePlatform.getCutScreenPath();
        try (FileOutputStream out = new FileOutputStream(path)) { out.write(new byte[] {1, 2, 3}); }
        Intent chooser = shared(107, path);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
        assertPicture(send, new byte[] {1, 2, 3});

        // A path starting with assets/ is read from the app's assets, not from the file system.
        send = shared(107, "assets/ads_config.json").getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertPicture(send, asset());

        // An empty path shares text only: the type is text/plain and there is no stream extra.
        send = shared(107, "").getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", send.getType());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getExtras().get(Intent.EXTRA_STREAM));
    }

    @Test
    public void tweet() throws Exception {
        String link = VectorNative.invokePlat(118, "");
        // Without com.twitter.android installed, 108 opens the web intent page with the text and
        // link as query parameters.
        Uri web = shared(108, "assets/ads_config.json").getData();
        assertEquals("https://twitter.com/intent/tweet", web.buildUpon().clearQuery().toString());
        assertEquals("hi", web.getQueryParameter("text"));
        assertEquals(link, web.getQueryParameter("url"));

        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataType("image/*");
        ComponentName twitter = install("com.twitter.android", "com.twitter.Composer", f);
        Intent send = shared(108, "assets/ads_config.json");
        assertEquals(twitter, send.getComponent());
        assertEquals("hi " + link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertPicture(send, asset());
    }

    @Test
    public void likeAndFollowOpenMetaDataPages() {
        VectorNative.invokePlat(109, "");
        assertEquals(VectorNative.invokePlat(101, "VN_META_FBLIKE"), started().getDataString());
        VectorNative.invokePlat(110, "");
        Intent follow = started();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(VectorNative.invokePlat(101, "VN_META_TWFOLLOW"), follow.getDataString());
    }

    @Test
    public void storePagesOpenInPlayStoreElseWeb() {
        // Without the Play Store, 104 (developer page) and 129 (the given package) open https
        // pages with no component.
        VectorNative.invokePlat(104, "");
        Intent web = started();
        assertNull(web.getComponent());
        assertTrue(web.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        VectorNative.invokePlat(129, "com.other.game");
        web = started();
        assertNull(web.getComponent());
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game", web.getDataString());

        ComponentName store = installPlayStore();
        VectorNative.invokePlat(104, "");
        assertEquals(store, started().getComponent());
        VectorNative.invokePlat(129, "com.other.game");
        Intent app = started();
        assertEquals(store, app.getComponent());
        assertEquals("market://details?id=com.other.game", app.getDataString());
    }

    /**
     * 106 with "true" shows the dialog first; the click's outcome runs on the main looper, hence
     * idle().
     */
    private void answerRateUs(int button) {
        VectorNative.invokePlat(106, "true");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void rateAsksThenRunsReviewOnlyWithPlayStore() {
        answerRateUs(DialogInterface.BUTTON_POSITIVE);
        assertNull(ReviewManager.lastLaunchForTest());

        installPlayStore();
        answerRateUs(DialogInterface.BUTTON_NEGATIVE);
        assertNull(ReviewManager.lastLaunchForTest());
        answerRateUs(DialogInterface.BUTTON_POSITIVE);
        assertSame(activity, ReviewManager.lastLaunchForTest());
        // 106 with "false" leaves the review recorded on the activity. Because started() takes
        // from a queue, the final null also shows that no step of this test opened a page.
        VectorNative.invokePlat(106, "false");
        idle();
        assertSame(activity, ReviewManager.lastLaunchForTest());
        // the review completed: no store page as a fallback
        assertNull(started());
    }

    @Test
    public void mail() {
        // 122 sends SENDTO to mailto:<address>, with title as the subject and body as the text.
        VectorNative.invokePlat(122, "{\"address\":\"a@b.c\",\"title\":\"T\",\"body\":\"B\"}");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@b.c", mail.getDataString());
        assertEquals("T", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("B", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void vibrate() {
        // The payload is milliseconds as a decimal string; anything else throws
        // NumberFormatException out of invokePlat itself.
        VectorNative.invokePlat(116, "30");
        assertEquals(30, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertThrows(NumberFormatException.class, () -> VectorNative.invokePlat(116, "long"));
    }

    /**
     * The payload keys are key, content, delayTim (seconds) and badgeNum; the same key refers to
     * the same alarm.
     */
    private static void notice(String key, int delay) {
        VectorNative.invokePlat(123, "{\"key\":\"" + key + "\",\"content\":\"Come back\",\"delayTim\":" + delay + ",\"badgeNum\":1}");
    }

    @Test
    public void localNotificationFiresAndIsCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notice("k", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A delay of 60 becomes an RTC_WAKEUP alarm at now + 60,000 ms, allowing 2 s for test
        // timing.
        assertEquals(System.currentTimeMillis() + 60_000, alarm.triggerAtTime, 2000);
        // Firing the alarm's PendingIntent and idling posts the notification, with the content as
        // its text and the app icon as its small icon.
        alarm.operation.send();
        idle();
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getApplicationInfo().icon, n.getSmallIcon().getResId());

        notice("j", 60);
        // After 124 with key k, only j's alarm is left.
        VectorNative.invokePlat(124, "k");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Repeating key j with delay 0 leaves no alarm: the earlier one is dropped and none is
        // set.
        notice("j", 0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
