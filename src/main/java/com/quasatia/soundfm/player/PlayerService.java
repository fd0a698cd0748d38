package com.quasatia.soundfm.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.events.CustomToastEvent;
import com.quasatia.soundfm.events.PauseEvent;
import com.quasatia.soundfm.events.PlayEvent;
import com.quasatia.soundfm.events.SkipEvent;
import com.quasatia.soundfm.events.StopEvent;
import com.quasatia.soundfm.events.TimerUpdateEvent;
import com.quasatia.soundfm.notifications.NotificationUtils;
import com.quasatia.soundfm.utilities.SoundConst;
import com.quasatia.soundfm.utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Plays one track at a time through a single MediaPlayer, driven by EventBus events rather than
 * binding. While playing, it posts a TimerUpdateEvent with the position each second.
 */
public class PlayerService extends Service
        implements PlayerControllerInterface,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "PlayerService";

    private Timer timer;
    private MediaPlayer mediaPlayer;
    private int categoryId = -1;
    private String filename;

    private boolean playButtonPressed = false;
    /**
     * Static, so it outlives a single service instance. It is compared with the category's last
     * file to choose between resuming and building a new player.
     */
    private static String lastPlayedSong = "";


    // Service interface methods
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers control playback only through bus events.
        return null;
    }

    @Override
    public void onDestroy() {
        // unsubscribe from events
        final EventBus bus = EventBus.getDefault();
        // Unregister so the bus stops delivering events to a destroyed service.
        bus.unregister(this);
        // Nothing plays or ticks on after the service is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopTimer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        //subscribe to events
        final EventBus bus = EventBus.getDefault();
        // onStartCommand runs on every startService call, and EventBus throws if the same
        // subscriber registers twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        // If the process is killed, the system does not restart this service on its own.
        return START_NOT_STICKY;
    }


    // Event bus methods
    @Subscribe
    public void onEvent(final PlayEvent playEvent) {
        categoryId = playEvent.getCategoryId();

        Log.d(TAG, "Play from category: " + categoryId);
        filename = Utils.getLastFilePlayedForCategory(categoryId, this);

        // if they pressed play on the same song just after pause, just resume player
        if (mediaPlayer != null && filename.equals(lastPlayedSong)) {
            Log.d(TAG, "resume media player");
            mediaPlayer.start();
            startTimer();
        // otherwise launch new player for the song
        } else {
            Log.d(TAG, "start new media player");

            // release the previous media player
            if (mediaPlayer != null) {
                stopTimer();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // The path drops everything from ".mp3" on, e.g. "rain.mp3" gives ".../Sounds/rain".
            // If the filename has no ".mp3", indexOf returns -1 and substring throws.
            String localPath = Environment.getExternalStorageDirectory() + "/Sounds/" + filename.substring(0, filename.indexOf(".mp3"));
            Log.d(TAG, "file clean: " + localPath);
            File internalFile = new File(localPath);

            lastPlayedSong = filename;

            // check if file has been previously downloaded, for play from cache; a local file that
            // the player cannot open (create gives null) is streamed instead
            if (Utils.wasFileDownloaded(lastPlayedSong, this) && internalFile.exists()
                    && (mediaPlayer = MediaPlayer.create(this, Uri.parse(localPath))) != null) {
                Log.d(TAG, "start new media player: local file");

                mediaPlayer.start();
                startTimer();
            } else {

                // The flag says downloaded but the file is gone, so clear the flag to match the
                // disk.
                if (Utils.wasFileDownloaded(filename, this) && !internalFile.exists()) {
                    Utils.setFileDownloaded(filename, false, this);
                }

                //if no local file, then stream it
                Log.d(TAG, "start new media player: stream");

                // Created now so the listener calls at the end of this method have a player. The
                // URL callback releases it and builds the one that actually streams.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                fetchAudioUrlFromFirebase(filename);
            }
        }

        // on the first play, mark the free session as used
        if (!playButtonPressed) {
            playButtonPressed = true;
            Utils.setFreeSessionUsed(this);
        }

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Resolves the track's download URL asynchronously, then streams it. A buffering toast is
     * posted first, because playback starts only after the URL arrives and the player is prepared.
     */
    private void fetchAudioUrlFromFirebase(String filename) {
        Log.d(TAG, "fetchAudioUrlFromFirebase: " + filename);
        EventBus.getDefault().post(new CustomToastEvent(getString(R.string.buffering)));
        // the player that waits for this URL; a stop or another track replaces it
        final MediaPlayer waiting = mediaPlayer;
        // get the url of the MP3 using the filename
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference gsReference = storage.getReference().child(filename);
        gsReference.getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUrl) {
                        if (mediaPlayer != waiting) {
                            return;
                        }
                        try {
                            Log.d(TAG, "fetchAudioUrlFromFirebase:onSuccess");
                            String urlString = downloadUrl.toString();

                            // Release the player created in onEvent before binding a new one to
                            // the URL.
                            if (mediaPlayer != null) {
                                Log.d(TAG, "fetchAudioUrlFromFirebase:onSuccess:reset mediaplayer");
                                // mediaplayer.reset. release routine

                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = new MediaPlayer();
                            Log.d(TAG, "fetchAudioUrlFromFirebase:onSuccess:new mediaplayer created: " + urlString);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setOnCompletionListener(PlayerService.this);
                            mediaPlayer.setDataSource(urlString);
                            mediaPlayer.setOnPreparedListener(PlayerService.this);
                            mediaPlayer.setOnErrorListener(PlayerService.this);
                            // Returns at once; onPrepared starts playback and the timer.
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // Only logged: no player is prepared and nothing plays.
                                exception.printStackTrace();
                            }
                        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");

        // Starts the field, not mp, so it relies on the field still holding the prepared player.
        mediaPlayer.start();
        startTimer();
    }

    @Subscribe
    public void onEvent(final PauseEvent pauseEvent) {
        Log.d(TAG, "pause event");
        // A pause with no current player (before any play, or after a stop) has nothing to pause.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    @Subscribe
    public void onEvent(final StopEvent stopEvent) {
        Log.d(TAG, "stop event");
        // Stop, reset and release, then null the field so other handlers see that no player
        // exists.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        stopTimer();
    }

    @Subscribe
    public void onEvent(final SkipEvent skipEvent) {
        Log.d(TAG, "SkipEvent");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            stopTimer();
        }
        // mp is not read, so null is passed to reuse the advance-to-next logic.
        onCompletion(null);
    }


    // Timer methods
    private void startTimer() {
        stopTimer();
        // The tick's catch below cancels this timer, not a newer one in the field.
        final Timer timer = this.timer = new Timer();
        try {
            if (mediaPlayer != null) {
                // Gives listeners the current position at once instead of waiting for a tick.
                EventBus.getDefault().post(new TimerUpdateEvent(mediaPlayer.getCurrentPosition(), categoryId));
            }
            // Ticks every 1000 ms starting immediately, on the Timer's own thread, so bus events
            // from here are posted on that thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            EventBus.getDefault().post(new TimerUpdateEvent(mediaPlayer.getCurrentPosition(),
                                    categoryId));
                            //update notification
                            NotificationUtils.showPlayerNotification(PlayerService.this, categoryId);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // Any exception in a tick cancels its timer, so updates stop until
                        // startTimer runs again.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }
            }, 0, 1000); // one second
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    // MediaPlayer methods
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");

        // Releases the finished player before the next track is queued.
        EventBus.getDefault().post(new StopEvent());

        // categoryId indexes SOUNDS directly; before any play it is still -1, and there is no next
        // track.
        if (categoryId < 0) {
            return;
        }
        String[] files = SoundConst.SOUNDS[categoryId];

        for (int i = 0; i < files.length; i++) {
            Log.d(TAG, "onCompletion:search:" + i);
            if (!files[i].equals(filename)) {
                continue;
            }

            // next file, or back to the first one after the last
            int index = 0;
            // Wraps around: with 3 files and i = 2, index becomes 0.
            if (i + 1 < files.length) {
                index = i + 1;
            }

            Log.d(TAG, "onCompletion:found:" + index);
            Utils.setLastFilePlayedForCategory(categoryId, files[index], this);

            // since the last song finished playing, we should put in the next one
            EventBus.getDefault().post(new PlayEvent(categoryId));
            break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError: " + what + " : " + extra);
        // Returning false makes MediaPlayer call OnCompletionListener next, so an error advances
        // to the following track.
        return false;
    }
}
