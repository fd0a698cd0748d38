/*
 * Drives the player screen and PlayerService under Robolectric, with one file per sound name from
 * SoundConst.SOUNDS in a temporary folder, and checks which data source each shadow MediaPlayer
 * gets and which state it ends in. setUp installs a new default EventBus that rethrows handler
 * exceptions and records every created MediaPlayer in players, so current() reads the newest one.
 * open() builds the activity and then starts the service from the intent the activity asked for;
 * the other tests start the service directly and steer it by posting PlayEvent, PauseEvent,
 * SkipEvent, StopEvent and TimerUpdateEvent. tearDown unregisters the activity, then posts
 * StopEvent before it destroys the service.
 */
package com.quasatia.soundfm.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryUtils;
import com.quasatia.soundfm.events.PauseEvent;
import com.quasatia.soundfm.events.PlayEvent;
import com.quasatia.soundfm.events.SkipEvent;
import com.quasatia.soundfm.events.StopEvent;
import com.quasatia.soundfm.events.TimerUpdateEvent;
import com.quasatia.soundfm.notifications.NotificationUtils;
import com.quasatia.soundfm.utilities.SoundConst;
import com.quasatia.soundfm.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Gets one file per sound name; its path is published as the firebase.storage.dir property in
     * setUp, and streamed() builds the expected file URIs inside it.
     */
    @Rule public TemporaryFolder bucket = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order by the create listener set in setUp, so the last entry is the
     * player the assertions inspect.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Both controllers stay null until a test starts them, and tearDown skips cleanup for a null
     * one; a test that destroys the service itself sets it back to null so it is not destroyed
     * twice.
     */
    private ServiceController<PlayerService> service;
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier test classes stay subscribed to the default bus: start with a new one.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // EventBus.installDefaultEventBus throws once a default instance exists, so the static
        // field is cleared by reflection first.
        defaultBus.set(null, null);
        // a handler's exception fails the test instead of being only logged
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        // Cleared again in tearDown so the folder of one test is not seen by the next.
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        for (String[] category : SoundConst.SOUNDS) {
            for (String sound : category) {
                // Each file holds its own name as content, so no sound file is empty.
                Files.write(bucket.newFile(sound).toPath(), sound.getBytes());
            }
        }
        // Every data source reports a 60000 ms duration and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // Static flag, reset here so a value left by an earlier test does not carry over.
        BaseActivity.isInApp = false;
    }

    @After
    public void tearDown() {
        if (player != null) EventBus.getDefault().unregister(player.get());
        if (service != null) {
            // StopEvent goes out while the service is still alive; only after that is the service
            // destroyed.
            EventBus.getDefault().post(new StopEvent());
            service.destroy();
        }
        System.clearProperty("firebase.storage.dir");
    }

    /**
     * For example, open(0) starts the screen for category 0, whose first sound is SOUNDS[0][0];
     * setup() runs the full create-start-resume lifecycle before the service is started.
     */
    private PlayerActivity open(int category) {
        Intent intent = new Intent(app, PlayerActivity.class).putExtra(CategoryUtils.EXTRA_CATEGORY_POSITION, category);
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        startService(shadowOf(player.get()).getNextStartedService());
        return player.get();
    }

    private void startService(Intent intent) {
        // Delivers one start command with flags 0 and start id 1.
        service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Runs only the tasks that are already due and does not move the looper clock; tests that need
     * delayed work call idleFor instead.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws IndexOutOfBoundsException if no MediaPlayer has been created yet.
     */
    private ShadowMediaPlayer current() {
        return shadowOf(players.get(players.size() - 1));
    }

    /**
     * The data source expected when a sound is streamed: the file URI of that sound inside the
     * temporary folder.
     */
    private DataSource streamed(String sound) {
        return DataSource.toDataSource(Uri.fromFile(new File(bucket.getRoot(), sound)).toString());
    }

    @Test
    public void playerScreenStreamsPausesSkipsAndShowsServiceTime() throws Exception {
        PlayerActivity activity = open(0);
        activity.findViewById(R.id.play_button).performClick();
        // The buffering toast must already be there right after the click, before the looper runs.
        assertEquals(activity.getString(R.string.buffering), ShadowToast.getTextOfLatestToast());
        idle();
        MediaPlayer first = players.get(players.size() - 1);
        assertEquals(streamed(SoundConst.SOUNDS[0][0]), current().getDataSource());
        assertEquals(State.STARTED, current().getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The service keeps a java.util.Timer, which runs on wall-clock time, so real time must
        // pass as well as looper time; the final idle delivers the update, giving "00:01".
        Thread.sleep(1100);
        idle();
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.player_timer)).getText().toString());

        activity.findViewById(R.id.play_button).performClick();
        assertEquals(State.PAUSED, current().getState());
        activity.findViewById(R.id.play_button).performClick();
        // Resuming after a pause reuses the same MediaPlayer and does not create a new one.
        assertSame(first, players.get(players.size() - 1));
        assertEquals(State.STARTED, current().getState());

        activity.findViewById(R.id.skip_button).performClick();
        idle();
        assertEquals(streamed(SoundConst.SOUNDS[0][1]), current().getDataSource());
        assertEquals(State.STARTED, current().getState());

        // A TimerUpdateEvent with these arguments must leave the current player released (END).
        EventBus.getDefault().post(new TimerUpdateEvent(0, 3));
        assertEquals(State.END, current().getState());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.toolbar_button_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer opens with an animation: the clock is advanced, computeScroll settles the
        // drag helper, and idle runs what that posts.
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        activity.findViewById(R.id.toolbar_button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationOutsideAppPausesPlaysAndStops() throws Exception {
        open(2).findViewById(R.id.play_button).performClick();
        idle();
        MediaPlayer playing = players.get(players.size() - 1);
        // Moves the activity out of the foreground; the notification is only checked after a
        // further 1100 ms of real time.
        player.pause();
        Thread.sleep(1100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(NotificationUtils.NOTIFICATION_PLAYER_ID));

        // FLAG_NO_CREATE returns only an already registered PendingIntent and null otherwise, so
        // this send also proves that the notification registered the pause broadcast.
        PendingIntent.getBroadcast(app, 0, new Intent(app, NotificationUtils.ClickNotificationListenerPause.class), PendingIntent.FLAG_NO_CREATE).send();
        idle();
        assertEquals(State.PAUSED, shadowOf(playing).getState());
        PendingIntent.getBroadcast(app, 0, new Intent(app, NotificationUtils.ClickNotificationListenerPlay.class), PendingIntent.FLAG_NO_CREATE).send();
        idle();
        assertEquals(State.STARTED, shadowOf(playing).getState());
        Thread.sleep(300);
        // Dismissing the notification fires its delete intent, which must end playback.
        shadowOf(nm).getNotification(NotificationUtils.NOTIFICATION_PLAYER_ID).deleteIntent.send();
        idle();
        assertEquals(State.END, shadowOf(playing).getState());

        player.resume();
        // Returning to the screen must remove the player notification.
        assertNull(shadowOf(nm).getNotification(NotificationUtils.NOTIFICATION_PLAYER_ID));
    }

    @Test
    public void finishedFileAdvancesWrapsAndIsRemembered() {
        startService(new Intent(app, PlayerService.class));
        // Before anything is stored, the last played sound of a category is its first entry.
        assertEquals(SoundConst.SOUNDS[4][0], Utils.getLastFilePlayedForCategory(4, app));
        Utils.setLastFilePlayedForCategory(4, SoundConst.SOUNDS[4][4], app);
        EventBus.getDefault().post(new PlayEvent(4));
        idle();
        // Starting from index 4, completion wraps to index 0 and the next completion moves on to
        // index 1, which is then stored as the last played sound.
        current().invokeCompletionListener();
        idle();
        assertEquals(streamed(SoundConst.SOUNDS[4][0]), current().getDataSource());
        assertEquals(State.STARTED, current().getState());
        current().invokeCompletionListener();
        idle();
        assertEquals(streamed(SoundConst.SOUNDS[4][1]), current().getDataSource());
        assertEquals(SoundConst.SOUNDS[4][1], Utils.getLastFilePlayedForCategory(4, app));
    }

    @Test
    public void downloadedFilePlaysLocallyAndStaleFlagIsCleared() throws Exception {
        startService(new Intent(app, PlayerService.class));
        Utils.setFileDownloaded(SoundConst.SOUNDS[2][0], true, app);
        EventBus.getDefault().post(new PlayEvent(2));
        // The downloaded flag is cleared while the event is posted, before idle, because no local
        // file exists yet; playback then falls back to streaming.
        assertFalse(Utils.wasFileDownloaded(SoundConst.SOUNDS[2][0], app));
        idle();
        assertEquals(streamed(SoundConst.SOUNDS[2][0]), current().getDataSource());

        // With this file present under external storage, the first sound of category 1 must play
        // from the local path.
        File local = new File(Environment.getExternalStorageDirectory(), "Sounds/meditate_bowls");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "local".getBytes());
        Utils.setFileDownloaded(SoundConst.SOUNDS[1][0], true, app);
        EventBus.getDefault().post(new PlayEvent(1));
        idle();
        assertEquals(DataSource.toDataSource(local.getPath()), current().getDataSource());
        assertEquals(State.STARTED, current().getState());
    }

    @Test
    public void earlyPauseAndSkipLateUrlAndUnreadableLocalFile() throws Exception {
        startService(new Intent(app, PlayerService.class));
        EventBus.getDefault().post(new PauseEvent());
        // Pause and skip before any playback must not throw, since the bus from setUp rethrows
        // handler exceptions.
        EventBus.getDefault().post(new SkipEvent());

        EventBus.getDefault().post(new PlayEvent(0));
        // Play followed at once by stop, before the looper runs: no player created by then may end
        // up STARTED.
        EventBus.getDefault().post(new StopEvent());
        idle();
        for (MediaPlayer mp : players) assertNotEquals(State.STARTED, shadowOf(mp).getState());

        File local = new File(Environment.getExternalStorageDirectory(), "Sounds/meditate_bowls");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "damaged".getBytes());
        Utils.setFileDownloaded(SoundConst.SOUNDS[1][0], true, app);
        // The local file exists, but setting it as the data source (keyed by context and Uri)
        // throws IOException, so the sound is expected to stream instead.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(local.getPath())), new IOException("unreadable"));
        EventBus.getDefault().post(new PlayEvent(1));
        idle();
        assertEquals(streamed(SoundConst.SOUNDS[1][0]), current().getDataSource());
        assertEquals(State.STARTED, current().getState());
    }

    @Test
    public void playAgainAndDestroyLeaveNoTimerOrPlayer() throws Exception {
        startService(new Intent(app, PlayerService.class));
        EventBus.getDefault().post(new PlayEvent(3));
        idle();
        Field timer = PlayerService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // The private timer field is read by reflection so each Timer instance can be checked
        // after it is replaced.
        Timer first = (Timer) timer.get(service.get());
        EventBus.getDefault().post(new PlayEvent(3));
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this proves that the second play cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() { public void run() {} }, 0));

        MediaPlayer playing = players.get(players.size() - 1);
        Timer second = (Timer) timer.get(service.get());
        service.destroy();
        // Already destroyed here, so tearDown must skip it.
        service = null;
        assertEquals(State.END, shadowOf(playing).getState());
        assertThrows(IllegalStateException.class, () -> second.schedule(new TimerTask() { public void run() {} }, 0));
    }

    @Test
    public void timeIsMinutesAndSeconds() {
        // Times are cut down to whole seconds: 999 ms gives 00:00, 65000 ms is 1 min 5 s, and
        // 3700000 ms is 3700 s, which is 61 min 40 s, because minutes do not roll over into hours.
        assertEquals("00:00", Utils.msToHumanReadableTime(999));
        assertEquals("01:05", Utils.msToHumanReadableTime(65000));
        assertEquals("61:40", Utils.msToHumanReadableTime(3700000));
    }
}
