package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Firebase Remote Config client: a small working replacement. Defaults come from
 * the app's XML resource (a defaultsMap of key/value entries); the "server" is a
 * java.util.Properties file whose path is the system property "firebase.remoteconfig.file".
 * fetch() reads it, activateFetched() makes what was read active.
 */
public class FirebaseRemoteConfig {

    /**
     * System property naming the Properties file that fetch() reads as the server's values.
     */
    private static final String SERVER_FILE_PROPERTY = "firebase.remoteconfig.file";

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    /**
     * Values read by the last successful fetch and not yet activated; null when there are none.
     */
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final FirebaseRemoteConfigSettings current = settings;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return current;
            }
        };
    }

    /**
     * Replaces the defaults with the entries of the given XML resource, read through the context
     * FirebaseApp.initializeApp kept. A resource that can't be read is logged and leaves the
     * defaults unchanged.
     *
     * @throws IllegalStateException when FirebaseApp.initializeApp was not called
     */
    public void setDefaults(int resourceId) {
        Context context = FirebaseApp.getAppContext();
        if (context == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(Context) was not called");
        }

        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("entry".equals(parser.getName())) {
                        key = null;
                        value = null;
                    } else if ("key".equals(parser.getName())) {
                        key = parser.nextText().trim();
                    } else if ("value".equals(parser.getName())) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        read.put(key, value != null ? value : "");
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "could not read the defaults resource " + resourceId, e);
            return;
        } finally {
            parser.close();
        }

        synchronized (this) {
            defaults = read;
        }
    }

    /**
     * @return the activated value, else the default, else ""
     */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    /**
     * Reads the server's values from the file named by the system property
     * "firebase.remoteconfig.file". The values wait until activateFetched().
     *
     * @param cacheExpirationSeconds ignored: the file is read on every fetch
     * @return a succeeded Task, or a failed one (as a fetch without network) when the property is
     *         not set or the file can't be read; its listeners run on the main thread
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(new Exception("Remote config fetch failed: no server (system property "
                    + SERVER_FILE_PROPERTY + " is not set)"));
        }

        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            properties.load(in);
        } catch (IOException e) {
            return Tasks.forException(new Exception("Remote config fetch failed: can't read " + path, e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }

        Map<String, String> values = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
        synchronized (this) {
            fetched = values;
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the values of the last successful fetch active, replacing those active before.
     *
     * @return true if fetched values were waiting and are now active, false otherwise
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }
}
