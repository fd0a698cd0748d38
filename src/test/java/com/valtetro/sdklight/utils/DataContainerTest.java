/*
 * Checks DataContainer's static settings helpers, which store values through a Context, and
 * getProducts, which reads product ids from remote config and the manifest meta-data
 * "product.ids". Remote values are supplied by pointing the system property
 * "firebase.remoteconfig.file" at a properties file before fetch and activateFetched. tearDown
 * activates an empty file so values from one test do not reach the next.
 */
package com.valtetro.sdklight.utils;

import static com.valtetro.sdklight.utils.DataContainer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DataContainerTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // leave remote config with nothing activated
        System.setProperty("firebase.remoteconfig.file", File.createTempFile("remote", ".properties").getPath());
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        System.clearProperty("firebase.remoteconfig.file");
    }

    @Test
    public void storesSettings() {
        // Saving the same partner again keeps one copy in first-seen order, so three saves with
        // one repeat give a two-name comma list, and the disabled list also drops its repeat.
        saveDistributionPartnerEnabled("facebook", c);
        saveDistributionPartnerEnabled("google", c);
        saveDistributionPartnerEnabled("facebook", c);
        saveDistributionPartnerDisabled("unity", c);
        saveDistributionPartnerDisabled("unity", c);
        assertEquals("facebook,google", distributionPartnersEnabled(c));
        assertEquals("unity", distributionPartnersDisabled(c));

        setSubscriptionFailed(c, true);
        setDebug(true, c);
        setFacebookCompletionEventSent(c, true);
        assertTrue(hasSubscriptionFailed(c));
        assertTrue(isDebug(c));
        assertTrue(wasFacebookCompletionEventSent(c));
        assertFalse(wasAppRated(c));
        assertFalse(hasActiveSubscription(c));
        setAppRated(c, true);
        setHasActiveSubscription(c, true);
        // Each flag is kept under its own key: turning debug off leaves the subscription-failed
        // flag set.
        setDebug(false, c);
        assertTrue(wasAppRated(c));
        assertTrue(hasActiveSubscription(c));
        assertFalse(isDebug(c));
        assertTrue(hasSubscriptionFailed(c));

        // The event code reads -1 until one is stored.
        assertEquals(-1, getLastSubscriptionEventCode(c));
        setLastSubscriptionEventCode(7, c);
        setSelectedConfigId("cfg-1", c);
        setAttributionDataSource("kochava", c);
        assertEquals(7, getLastSubscriptionEventCode(c));
        assertEquals("cfg-1", getSelectedConfigId(c));
        assertEquals("kochava", getAttributionDataSource(c));

        // The UUID is created on first read and stored: it parses back to itself as a UUID, and a
        // second call returns the same value.
        String uuid = getUUID(c);
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, getUUID(c));
    }

    @Test
    public void readsManifestAndRemoteConfig() throws Exception {
        // Both flags read false in this app context.
        assertFalse(isSubscriptionApp(c));
        assertFalse(isStaticSubscription(c));

        FirebaseApp.initializeApp(c);
        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        rc.setDefaults(com.quasatia.soundfm.R.xml.remote_config_defaults);
        String p = "com.quasatia.soundfm.";
        // With only the defaults active, the products are the three ids built from the prefix.
        assertArrayEquals(new String[]{p + "weekly", p + "monthly", p + "yearly"}, getProducts(c));

        File server = File.createTempFile("remote", ".properties");
        // The remote file sets only sub1 and sub3, so the first and third slots take remote values
        // while the second keeps its default.
        Files.write(server.toPath(), "sub1=remote.week\nsub3=remote.year\n".getBytes());
        System.setProperty("firebase.remoteconfig.file", server.getPath());
        rc.fetch(0);
        assertTrue(rc.activateFetched());
        assertArrayEquals(new String[]{"remote.week", p + "monthly", "remote.year"}, getProducts(c));

        // With remote config active, removing the manifest "product.ids" entry does not change the
        // result.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData.remove("product.ids");
        assertArrayEquals(new String[]{"remote.week", p + "monthly", "remote.year"}, getProducts(c));
    }
}
