/*
 * Every value lives in one private SharedPreferences file named by TAG, under keys from Constants,
 * with a getter and setter pair for most settings. Each method reopens the preferences from the
 * Context it is given, so callers need no instance. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background. Getters return fixed defaults for
 * keys that were never written. Manifest flags and product ids are read through GeneralUtils, and
 * product ids also come from Firebase Remote Config.
 */
package com.valtetro.sdklight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.UUID;

/**
 * Central storage component. Keeps SDK settings in shared preferences and reads
 * manifest and remote config values.
 */
public class DataContainer {
    /**
     * Also serves as the preferences file name, so renaming the class points every method at a
     * new, empty file.
     */
    private static final String TAG = DataContainer.class.getSimpleName();

    /**
     * Gets the enabled distributors store.
     * @return comma separated list of enabled distributors
     */
    public static String distributionPartnersEnabled(Context c) {
        // Returns "" rather than null when nothing is stored.
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getString(Constants.DISTRIBUTORS_ENABLED, "");
    }

    /**
     * Gets the disabled distributors store.
     * @return comma separated list of disabled distributors
     */
    public static String distributionPartnersDisabled(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getString(Constants.DISTRIBUTORS_DISABLED, "");
    }

    /**
     * Saves the given distributor to the enabled distributors store.
     * @param partner the distributor enabled
     * @param c the context.
     */
    public static void saveDistributionPartnerEnabled(String partner, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Adds the partner only if it is not already in the split list. From an empty store,
        // "".split(",") gives [""], so value becomes ",b" and the leading comma is stripped to
        // "b". From "a" it becomes "a,b", and calling again with "b" writes nothing.
        String value = distributionPartnersEnabled(c);
        // The match is exact, so "b" and " b" count as different partners.
        if (!Arrays.asList(value.split(",")).contains(partner)) {
            value += "," + partner;
            // replace the leading "," with ""
            if (value.substring(0, 1).equals(",")) {
                value = value.substring(1);
            }
            pref.edit().putString(Constants.DISTRIBUTORS_ENABLED, value).apply();
        }
    }

    /**
     * Saves the given distributor to the disabled distributors store.
     * @param partner the distributor disabled
     * @param c the context.
     */
    public static void saveDistributionPartnerDisabled(String partner, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String value = DataContainer.distributionPartnersDisabled(c);
        // Same append-and-strip logic as the enabled store. The two lists are independent, so a
        // partner may appear in both.
        if (!Arrays.asList(value.split(",")).contains(partner)) {
            value += "," + partner;
            // replace the leading "," with ""
            if (value.substring(0, 1).equals(",")) {
                value = value.substring(1);
            }
            pref.edit().putString(Constants.DISTRIBUTORS_DISABLED, value).apply();
        }
    }

    /**
     * checks if the current app is a subscription or not
     * @param c the context.
     * @return true if it's a subscription, false otherwise
     */
    public static boolean isSubscriptionApp(Context c) {
        // Only the exact manifest value "enabled" counts; a missing entry or any other text yields
        // false.
        String value = GeneralUtils.getValueFromManifest(c, Constants.SUBSCRIPTION_APP);
        if (value != null) {
            return value.equals("enabled");
        }
        return false;
    }

    public static void setSubscriptionFailed(Context c, boolean failed) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putBoolean(Constants.SUBSCRIPTION_FAILED, failed).apply();
    }

    public static boolean hasSubscriptionFailed(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getBoolean(Constants.SUBSCRIPTION_FAILED, false);
    }

    /**
     * Creates and stores a random UUID on the first call and returns the stored one after that, so
     * the id stays fixed until setUUID overwrites it or the app's data is cleared.
     */
    public static String getUUID(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uuid = pref.getString(Constants.UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            setUUID(uuid, c);
        }
        return uuid;
    }

    public static void setUUID(String uuid, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putString(Constants.UUID, uuid).apply();
    }

    public static boolean isDebug(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getBoolean(Constants.IS_DEBUG, false);
    }

    public static void setDebug(boolean debug, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putBoolean(Constants.IS_DEBUG, debug).apply();
    }

    public static void setLastSubscriptionEventCode(int code, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putInt(Constants.SUBSCRIPTION_LAST_EVENT_CODE, code).apply();
    }

    public static int getLastSubscriptionEventCode(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // -1 means no event code was ever stored.
        return pref.getInt(Constants.SUBSCRIPTION_LAST_EVENT_CODE, -1);
    }

    public static void setSelectedConfigId(String id, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putString(Constants.SELECTED_CONFIG_ID, id).apply();
    }

    public static String getSelectedConfigId(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Null until setSelectedConfigId runs; PlayWrapper copies this value into its purchase
        // parameters.
        return pref.getString(Constants.SELECTED_CONFIG_ID, null);
    }

    public static boolean wasFacebookCompletionEventSent(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getBoolean(Constants.FACEBOOK_COMPLETION_EVENT_SENT, false);
    }

    public static void setFacebookCompletionEventSent(Context c, boolean isSent) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putBoolean(Constants.FACEBOOK_COMPLETION_EVENT_SENT, isSent).apply();
    }

    public static void setAppRated(Context c, boolean isRated) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putBoolean(Constants.APP_RATED, isRated).apply();
    }

    public static boolean wasAppRated(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return pref.getBoolean(Constants.APP_RATED, false);
    }

    public static void setAttributionDataSource(String source, Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putString(Constants.ATTRIBUTION_DATA_SOURCE, source).apply();
    }

    public static String getAttributionDataSource(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Null until setAttributionDataSource runs.
        return pref.getString(Constants.ATTRIBUTION_DATA_SOURCE, null);
    }

    /**
     * Written by PlayWrapper: true after a successful or already-owned purchase, false on
     * cancellation or any other billing error.
     */
    public static void setHasActiveSubscription(Context c, boolean hasIt) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        pref.edit().putBoolean(Constants.HAS_ACTIVE_SUBSCRIPTION, hasIt).apply();
    }

    public static boolean hasActiveSubscription(Context c) {
        SharedPreferences pref = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not subscribed until a purchase result is
        // stored.
        return pref.getBoolean(Constants.HAS_ACTIVE_SUBSCRIPTION, false);
    }

    public static boolean isStaticSubscription(Context c) {
        // Same "enabled" rule as isSubscriptionApp, read from a different manifest key.
        String value = GeneralUtils.getValueFromManifest(c, Constants.SUBSCRIPTION_STATIC);
        if (value != null) {
            return value.equals("enabled");
        }
        return false;
    }

    /**
     * Builds the product id list used for the SKU details query.
     */
    public static String[] getProducts(Context c) {
        String products = GeneralUtils.getValueFromManifest(c, Constants.PRODUCTS);
        // without the manifest's entry, the three remote config values below fill the list
        String[] list = products == null ? new String[3] : products.split(",");
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            list[0] = config.getString(Constants.KEY_SUB_1);
            list[1] = config.getString(Constants.KEY_SUB_2);
            list[2] = config.getString(Constants.KEY_SUB_3);
            Log.d(TAG, "remote skus: " + list[0] + " / " + list[1] + " / " + list[2]);
        } catch (Exception e) {
            // With fewer than three manifest ids, the first out-of-range assignment throws here,
            // and the array is returned with only the slots filled so far.
            e.printStackTrace();
        }
        return list;
    }
}
