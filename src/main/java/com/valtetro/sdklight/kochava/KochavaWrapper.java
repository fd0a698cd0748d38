/*
 * Wraps the static Kochava Tracker. initKochava configures it with the app GUID read from the
 * manifest, an attribution listener and a log level. The send methods pass plain events and Google
 * Play receipt events to that tracker, and a receipt is tagged with the device UUID from
 * DataContainer.
 */
package com.valtetro.sdklight.kochava;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.valtetro.sdklight.utils.Constants;
import com.valtetro.sdklight.utils.DataContainer;
import com.valtetro.sdklight.utils.GeneralUtils;
import com.kochava.base.AttributionListener;
import com.kochava.base.Tracker;

import org.json.JSONObject;

public class KochavaWrapper {

    private static final String TAG = "KochavaWrapper";

    public static void initKochava(Context context){
        Tracker.configure(
                new Tracker.Configuration(context)
                        .setAppGuid(GeneralUtils.getValueFromManifest(context, Constants.KOCHAVA_KEY))
                        .setAttributionListener(new AttributionListener() {
                            @Override
                            public void onAttributionReceived(@NonNull String attribution) {
                                try {
                                    Log.d(TAG, "kochava attribution: " + attribution);

                                    // Attribution arrives as a JSON string and is parsed here.
                                    final JSONObject attributionData = new JSONObject(attribution);
                                    // optJSONObject returns null when a key is absent, so a
                                    // missing click or meta object raises a NullPointerException
                                    // that the catch below handles along with JSON parse errors.
                                    String originalRequest = attributionData.optJSONObject("click").optJSONObject("meta").optString("original_request");

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setLogLevel(4)
        );
    }

    public static void sendKochavaEvent(String event, String extra){
        // The event name and its extra string go to the tracker unchanged, with no checks.
        Tracker.sendEvent(event, extra);
    }

    public static void sendReceiptEvent(Purchase purchase, String productId, Context context){
        // The receipt's original JSON and its signature are sent together, so the tracker gets the
        // full Play purchase, and customer_id links it to this device's UUID.
        Tracker.sendEvent(
                new Tracker.Event(6)
                        .setGooglePlayReceipt(purchase.getOriginalJson(), purchase.getSignature())
                        .setName("receipt confirmation")
                        .addCustom("customer_id", DataContainer.getUUID(context))
        );

        Log.e(TAG, ">>> kochava events sent, launch content");
    }
}
