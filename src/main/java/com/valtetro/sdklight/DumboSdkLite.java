/*
 * Constructing the object does all the work: initLibrary records the start time on
 * ReferrerBroadcastReceiver, reads the Amplitude key from the manifest, sets debug mode,
 * initializes Amplitude with that key, then starts KochavaWrapper and a PlayWrapper, each with the
 * application context.
 */
package com.valtetro.sdklight;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.valtetro.sdklight.kochava.KochavaWrapper;
import com.valtetro.sdklight.receivers.ReferrerBroadcastReceiver;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.utils.Constants;
import com.valtetro.sdklight.utils.DataContainer;
import com.valtetro.sdklight.utils.GeneralUtils;

import java.util.HashMap;

public class DumboSdkLite {
    private static final String TAG = "DumboSdkLite";
    private Context context;
    private HashMap<String, Object> params;

    public DumboSdkLite(Context context, HashMap<String, Object> params) {
        this.context = context.getApplicationContext();
        this.params = params;
        initLibrary();
    }

    private void initLibrary() {
        ReferrerBroadcastReceiver.setAppStartTime(System.currentTimeMillis());
        final String amplitudeKey = GeneralUtils.getValueFromManifest(context, Constants.MANIFEST_AMPLITUDE_KEY);
        // params must map Constants.IS_DEBUG to a Boolean; a missing entry unboxes null and throws
        // NullPointerException.
        DataContainer.setDebug(((Boolean) params.get(Constants.IS_DEBUG)), context);
        Amplitude.getInstance().initialize(context, amplitudeKey);
        KochavaWrapper.initKochava(context);
        new PlayWrapper(context);
    }
}
