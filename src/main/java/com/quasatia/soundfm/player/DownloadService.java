/*
 * Copies every sound named in SoundConst.SOUNDS from Firebase Storage into a Sounds folder on
 * external storage when the service is started, skipping sounds already present. onStartCommand
 * only starts one asynchronous storage task per missing file and returns at once. The success
 * callbacks later mark the sound as downloaded through Utils, raise a shared counter and refresh
 * the download notice. The service offers no binding and returns START_NOT_STICKY.
 */
package com.quasatia.soundfm.player;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.quasatia.soundfm.notifications.NotificationUtils;
import com.quasatia.soundfm.utilities.SoundConst;
import com.quasatia.soundfm.utilities.Utils;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Counts successful downloads since this service instance was created; only the success
     * callback raises it, so the notice number counts finished files only.
     */
    private int fileIndex = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // onStartCommand runs on the main thread, and the transfers happen inside the storage
        // tasks, not in this loop.
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        // SOUNDS is walked row by row, and each name is used as a child path under the bucket
        // root.
        for (String[] arr : SoundConst.SOUNDS ) {
            for (final String sound : arr) {
                try {
                    StorageReference localRef = storageRef.child(sound);

                    // isFileDownloaded compares the full sound string against the file names in
                    // the Sounds folder.
                    if (!isFileDownloaded(sound)) {
                        // Cuts the name at ".mp3", and the file is stored under this shorter name
                        // (the flag keeps the full name, as PlayerService reads it). A name without
                        // ".mp3" makes indexOf return -1 and substring throw, which the catch below
                        // logs before moving to the next sound.
                        final String fileClean = sound.substring(0, sound.indexOf(".mp3"));
                        // The folder is created on first use, together with any missing parent
                        // folders.
                        File tempFileDir = new File(Environment.getExternalStorageDirectory() + "/Sounds");

                        if (!tempFileDir.exists()) {
                            tempFileDir.mkdirs();
                        }

                        final File cacheFile = new File(tempFileDir, fileClean);

                        // Checks the exact target file under the shortened name before starting a
                        // download.
                        if (!cacheFile.exists()) {
                            // do download; the notice shows the count so far, raised as each one arrives
                            NotificationUtils.showDownloadNotification(this, fileIndex, 26);
                            // getFile writes into cacheFile and reports through the three
                            // listeners below, which run later on the main thread by default.
                            localRef.getFile(cacheFile)
                                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                        @Override
                                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                            Log.e(TAG, "local temp file created created " + cacheFile.toString());
                                            // Records the full sound name as downloaded through
                                            // Utils.
                                            Utils.setFileDownloaded(sound, true, DownloadService.this);
                                            fileIndex++;
                                            NotificationUtils.showDownloadNotification(DownloadService.this, fileIndex, 26);
                                            // The finished notice is tied to the success of this
                                            // one named sound, not to the counter, since downloads
                                            // can complete in any order.
                                            if (sound.equals("relax_solar.mp3")) {
                                                NotificationUtils.showDownloadFinishedNotification(DownloadService.this);
                                            }
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // A failure only prints the trace, so the sound is not
                                            // marked and the counter does not move.
                                            e.printStackTrace();
                                        }
                                    })
                                    .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                                        @Override
                                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                            Log.d(TAG, "local temp file progress: " + fileClean + " / " + taskSnapshot.getBytesTransferred() + " / " + taskSnapshot.getTotalByteCount());
                                        }
                                    });
                        } else {
                            Log.d(TAG, "file already exists");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If the system kills the service, it is not recreated until start is called again.
        return START_NOT_STICKY;
    }

    /**
     * Each call runs onStartCommand again, which checks every sound afresh.
     */
    public static void start(Activity activity) {
        activity.startService(new Intent(activity, DownloadService.class));
    }

    /**
     * Returns true only when the Sounds folder lists a file whose name equals needFile exactly; if
     * the folder is missing, listFiles returns null, reading its length throws, the empty catch
     * swallows it and the result is false.
     */
    private boolean isFileDownloaded(String needFile) {
        try {
            String path = Environment.getExternalStorageDirectory().toString()+"/Sounds";
            Log.d("Files", "Path: " + path);
            File directory = new File(path);
            File[] files = directory.listFiles();
            Log.d("Files", "Size: "+ files.length);

            for (int i = 0; i < files.length; i++) {
                if (needFile.equals(files[i].getName())) {
                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }
}
