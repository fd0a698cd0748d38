/*
 * Exercises three tracking paths. It checks KochavaWrapper's configuration and events through
 * Tracker's list of sent events, KinesisWrapper's on-disk queue and its delivery into the folder
 * named by the kinesis.firehose.dir property, and the install-referrer broadcast reaching
 * ReferralReceiver. setUp clears the KinesisWrapper singleton and makes paused AsyncTasks run
 * inline, so each send finishes before the next assertion; tearDown clears the property and
 * restores the executor.
 */
package com.valtetro.sdklight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.kochava.base.ReferralReceiver;
import com.kochava.base.Tracker;
import com.valtetro.sdklight.kinesis.KinesisWrapper;
import com.valtetro.sdklight.kochava.KochavaWrapper;
import com.valtetro.sdklight.utils.DataContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Context c = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Field instance = KinesisWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static singleton by reflection so each test gets a new KinesisWrapper with no
        // state from earlier tests.
        instance.set(null, null);
        // Runs AsyncTask work on the calling thread as soon as it is submitted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty("kinesis.firehose.dir");
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void kochavaConfiguredAndEventsSent() throws Exception {
        KochavaWrapper.initKochava(c);
        assertEquals("kochava-guid-of-this-app", Tracker.getConfiguration().getAppGuid());

        // The sent-event list may already hold events, so the new ones are located by offset from
        // this count.
        int before = Tracker.getSentEvents().size();
        String json = "{\"productId\":\"w\"}";
        KochavaWrapper.sendKochavaEvent("subscriptionSuccess", "w");
        KochavaWrapper.sendReceiptEvent(new Purchase(json, "sig"), "w", c);
        List<Tracker.Event> events = Tracker.getSentEvents();
        assertEquals(before + 2, events.size());
        assertEquals("subscriptionSuccess", events.get(before).getName());
        assertEquals("w", events.get(before).getInfo());
        Tracker.Event receipt = events.get(before + 1);
        assertEquals(6, receipt.getType());
        assertEquals(json, receipt.getGooglePlayReceiptData());
        assertEquals("sig", receipt.getGooglePlayReceiptSignature());
        // The receipt's customer_id must match the UUID kept in DataContainer.
        assertEquals(DataContainer.getUUID(c), receipt.getCustom().get("customer_id"));
    }

    @Test
    public void kinesisKeepsRecordsUntilTheStreamTakesThem() throws Exception {
        KinesisWrapper kinesis = KinesisWrapper.getInstance(c);
        // getInstance returns the same instance on later calls.
        assertSame(kinesis, KinesisWrapper.getInstance(c));
        // The queue of records not yet sent lives in the app-private KinesisEvents directory,
        // under DnaStream.
        File kept = new File(c.getDir("KinesisEvents", Context.MODE_PRIVATE), "DnaStream");

        kinesis.sendKinesisEvent("one"); // no stream: submit fails, the record stays
        assertEquals(1, kept.list().length);

        File stream = tmp.newFolder();
        System.setProperty("kinesis.firehose.dir", stream.getPath());
        kinesis.sendKinesisEvent("two");
        // Once the stream folder exists, a single send delivers the queued record together with
        // the new one and empties the queue.
        assertEquals(0, kept.list().length);
        File[] sent = new File(stream, "DnaStream").listFiles();
        // Sorted by file name, and the assertions require that this order matches the order of
        // sending.
        Arrays.sort(sent);
        assertEquals(2, sent.length);
        assertEquals("one", new String(Files.readAllBytes(sent[0].toPath())));
        assertEquals("two", new String(Files.readAllBytes(sent[1].toPath())));
    }

    @Test
    public void installReferrerReachesTracker() {
        c.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        // Running the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=ads", ReferralReceiver.getLastIntent().getStringExtra("referrer"));
        // The referrer must also show up in the log as delivered.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "referrer delivered: utm_source=ads".equals(l.msg)));
    }
}
