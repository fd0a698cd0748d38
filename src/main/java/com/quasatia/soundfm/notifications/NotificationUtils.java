/*
 * Posts and removes the app's two notices: a player notice with custom play and pause buttons, and
 * a download notice. Button taps on the player notice, and swiping it away, reach the three nested
 * broadcast receivers. These turn them into Play, Pause and Stop events on the default EventBus,
 * so the player reacts as it does to its on-screen buttons. The two notices use separate fixed
 * ids, so each new post replaces only the earlier notice of the same kind.
 */
package com.quasatia.soundfm.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.events.PauseEvent;
import com.quasatia.soundfm.events.PlayEvent;
import com.quasatia.soundfm.events.StopEvent;
import com.quasatia.soundfm.player.PlayerActivity;

import org.greenrobot.eventbus.EventBus;

public class NotificationUtils {
    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * notify and cancel both use this id, which is what lets hide remove the notice that
     * showPlayerNotification posted.
     */
    public static final int NOTIFICATION_PLAYER_ID = 3092017;
    private static final String ARG_CATEGORY_ID = "arg.category.id";

    public static void showPlayerNotification(Context context, int categoryId) {
        // While BaseActivity.isInApp is set nothing is posted, and any earlier notice is left as
        // it is.
        if (BaseActivity.isInApp) {
            return;
        }

        // Tapping the notice body opens PlayerActivity with no category extra, and PlayerActivity
        // reads a missing extra as 0.
        Intent intentContentClick = new Intent(context, PlayerActivity.class);
        PendingIntent actionIntent = PendingIntent.getActivity(context, NOTIFICATION_PLAYER_ID, intentContentClick, 1);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_player_layout);

        Intent playIntent = new Intent(context, ClickNotificationListenerPlay.class);
        playIntent.putExtra(ARG_CATEGORY_ID, categoryId);
        // All three broadcasts share request code 0 but name different receiver classes, so they
        // stay separate pending intents; FLAG_CANCEL_CURRENT puts the fresh category id in place
        // each time the notice is rebuilt.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent pauseIntent = new Intent(context, ClickNotificationListenerPause.class);
        PendingIntent pendingIntentPause = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent deleteIntent = new Intent(context, ClickNotificationListenerDelete.class);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.notification_button_play, pendingIntentPlay);
        // The delete intent is bound to no button; it is set below as the notice's delete intent,
        // so it fires when the user dismisses the notice.
        views.setOnClickPendingIntent(R.id.notification_button_pause, pendingIntentPause);

        // Auto-cancel is off, so tapping the body opens the player and leaves the notice in place.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setCustomContentView(views)
                .setContentIntent(actionIntent)
                .setDeleteIntent(pendingIntentDelete)
                .setAutoCancel(false)
                .build();

        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        m.notify(NOTIFICATION_PLAYER_ID, notification);
    }

    public static void hide(Context context) {
        // The lookup goes through the application context, which returns the same system service.
        NotificationManager m = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        m.cancel(NOTIFICATION_PLAYER_ID);
    }

    public static class ClickNotificationListenerPlay extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "play");
            // When the extra is absent, -1 is passed on as the category.
            int categoryId = intent.getIntExtra(ARG_CATEGORY_ID, -1);
            // The receivers only post to the bus, so nothing reacts unless a subscriber is
            // registered when the event arrives.
            EventBus.getDefault().post(new PlayEvent(categoryId));
        }
    }

    public static class ClickNotificationListenerPause extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "pause");
            EventBus.getDefault().post(new PauseEvent());
        }
    }

    public static class ClickNotificationListenerDelete extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "stop");
            EventBus.getDefault().post(new StopEvent());
        }
    }

    /**
     * A separate id keeps download notices from replacing the player notice, and each download
     * post replaces the previous download notice.
     */
    public static final int NOTIFICATION_DOWNLOAD_ID = 3092018;

    /**
     * The title joins the downloading text with index and max; for example, index 3 and max 10
     * give "<text> 3/10".
     */
    public static void showDownloadNotification(Context context, int index, int max) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.downloading) + " " + index + "/" + max)
                .setAutoCancel(false)
                .build();

        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        m.notify(NOTIFICATION_DOWNLOAD_ID, notification);
    }

    /**
     * This reuses the download id, so the finished notice replaces the progress notice.
     */
    public static void showDownloadFinishedNotification(Context context) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.download_finished))
                .setAutoCancel(false)
                .build();

        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        m.notify(NOTIFICATION_DOWNLOAD_ID, notification);
    }
}
