/*
 * Fills a temporary folder, used as the storage bucket, with every sound but one, records a weekly
 * purchase and opens the player for the meditate category. The offline drawer row then runs
 * DownloadService twice. The first run must end at 24/26 with the missing file absent; the second,
 * after that file is added, must report completion. Finally the player service must play the
 * category's first sound from the local copy.
 */
package com.quasatia.soundfm.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryUtils;
import com.quasatia.soundfm.events.StopEvent;
import com.quasatia.soundfm.notifications.NotificationUtils;
import com.quasatia.soundfm.utilities.SoundConst;
import com.quasatia.soundfm.utilities.Utils;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.subsplay.SubscriptionState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule public TemporaryFolder bucket = new TemporaryFolder();
    private PlayerActivity activity;
    private ServiceController<PlayerService> player;

    @After
    public void tearDown() {
        // Undoes the static and shared state the test touches: the activity leaves the bus,
        // playback stops, the service is destroyed, purchases are cleared, and the flags and
        // property are reset.
        EventBus.getDefault().unregister(activity);
        EventBus.getDefault().post(new StopEvent());
        if (player != null) player.destroy();
        BillingClient.clearPurchases();
        PlayWrapper.subscriptionState = SubscriptionState.UNKNOWN;
        BaseActivity.isInApp = false;
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void offlineRowDownloadsMissingSoundsAndPlayerPlaysThemLocally() throws Exception {
        // Screens of earlier test classes stay subscribed to the default bus: start with a new one.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        // Points the bucket at the temporary folder.
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        for (String[] category : SoundConst.SOUNDS) {
            for (String sound : category) {
                // Each file's content is its own name, which lets the checks below tell which file
                // landed where; relax_solar is left out of the bucket.
                if (!sound.equals("relax_solar.mp3")) Files.write(bucket.newFile(sound).toPath(), sound.getBytes());
            }
        }
        File sounds = new File(Environment.getExternalStorageDirectory(), "Sounds");
        sounds.mkdirs();
        // A local copy already sits under the name without .mp3; the checks below expect it to
        // stay unflagged and keep its content.
        Files.write(new File(sounds, "focus_rain").toPath(), "kept".getBytes());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // Every created MediaPlayer is recorded, and any source reports a length of 60 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A weekly purchase for the app's package, so the subscription check counts the user as
        // subscribed.
        BillingClient.recordPurchase(new Purchase("{\"productId\":\"com.quasatia.soundfm.weekly\",\"purchaseToken\":\"t\",\"orderId\":\"o\","
                + "\"packageName\":\"com.quasatia.soundfm\",\"purchaseTime\":1,\"purchaseState\":0}", "sig"));

        // Category index 1 is the meditate row of SOUNDS.
        activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra(CategoryUtils.EXTRA_CATEGORY_POSITION, 1)).setup().get();
        new PlayWrapper(activity);
        // Idles the main looper so work posted by the activity and the new PlayWrapper completes
        // before the drawer is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The player service intent the activity started, kept for starting that service at the
        // end.
        Intent playerIntent = shadowOf(activity).getNextStartedService();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        RecyclerView drawer = activity.findViewById(R.id.drawer_right_recycler_view);
        String downloading = activity.getString(R.string.downloading);
        // focus_rain is kept and relax_solar is missing from the bucket: 24 of 26 arrive
        for (String progressOrFinished : new String[] {downloading + " 24/26", activity.getString(R.string.download_finished)}) {
            // Each pass clicks the offline row and runs the started DownloadService by hand; 26 is
            // the total of SOUNDS, 6 + 5 + 5 + 5 + 5.
            drawer.findViewHolderForAdapterPosition(PlayerUtils.OPTION_OFFLINE_INDEX).itemView.performClick();
            Intent download = shadowOf(activity).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
            assertEquals(downloading + " 0/26", title(nm));
            // On the first pass the looper runs one task at a time until 13 files are flagged, and
            // the notification must then read 13/26.
            if (progressOrFinished.startsWith(downloading)) {
                while (flagged() < 13) shadowOf(Looper.getMainLooper()).runOneTask();
                assertEquals(downloading + " 13/26", title(nm));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // With relax_solar absent, the first pass ends on the progress text 24/26; the second
            // pass, with every remaining file present, ends on the finished text.
            assertEquals(progressOrFinished, title(nm));
            for (String[] category : SoundConst.SOUNDS) {
                for (String sound : category) {
                    File file = new File(sounds, sound.replace(".mp3", ""));
                    // A file counts as fetched when it is not the kept focus_rain and exists in
                    // the bucket. Fetched files hold their own name and are flagged; the others
                    // stay unflagged and, apart from focus_rain, are not created.
                    boolean fetched = !sound.equals("focus_rain.mp3") && bucket.getRoot().toPath().resolve(sound).toFile().exists();
                    assertEquals(sound, fetched, Utils.wasFileDownloaded(sound, activity));
                    if (fetched) assertEquals(sound, new String(Files.readAllBytes(file.toPath())));
                    else if (!sound.equals("focus_rain.mp3")) assertFalse(file.exists());
                }
            }
            // Adds the missing file for the second pass; writing it again after the second pass
            // does not affect any check.
            Files.write(bucket.getRoot().toPath().resolve("relax_solar.mp3"), "relax_solar.mp3".getBytes());
        }
        // The local copy that existed beforehand was never overwritten.
        assertEquals("kept", new String(Files.readAllBytes(new File(sounds, "focus_rain").toPath())));

        player = Robolectric.buildService(PlayerService.class, playerIntent).create().startCommand(0, 1);
        // No last file is stored for category 1, so play must pick its first sound,
        // meditate_bowls, from the local folder without showing a toast.
        activity.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowMediaPlayer playing = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(new File(sounds, "meditate_bowls").getPath()), playing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
    }

    private static String title(NotificationManager nm) {
        // Reads the content title of the download notification.
        return shadowOf(shadowOf(nm).getNotification(NotificationUtils.NOTIFICATION_DOWNLOAD_ID)).getContentTitle().toString();
    }

    private int flagged() {
        // Counts the files flagged as downloaded across all categories.
        int count = 0;
        for (String[] category : SoundConst.SOUNDS) {
            for (String sound : category) {
                if (Utils.wasFileDownloaded(sound, activity)) count++;
            }
        }
        return count;
    }
}
