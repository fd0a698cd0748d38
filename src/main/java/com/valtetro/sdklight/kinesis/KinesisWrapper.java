/*
 * Queues string events on the device and uploads them through Kinesis Firehose. getInstance lazily
 * builds one shared wrapper, whose constructor sets up a private app directory for stored records
 * and Cognito credentials in US West 2. sendKinesisEvent then stores one record and starts a
 * background task that submits every stored record.
 */
package com.valtetro.sdklight.kinesis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;

import java.io.File;

public class KinesisWrapper {

    public static final String TAG = "KinesisWrapper";

    /**
     * Created on the first getInstance call; later calls return it and ignore the context they
     * pass.
     */
    private static KinesisWrapper instance;
    private KinesisFirehoseRecorder firehoseRecorder;

    public static KinesisWrapper getInstance(Context context){
        if (instance == null)
            instance = new KinesisWrapper(context);

        return instance;
    }

    private KinesisWrapper(Context context){
        // Saved records are kept in this private directory until submitAllRecords sends them.
        File directory = context.getDir("KinesisEvents", Context.MODE_PRIVATE);
        AWSCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-west-2:00000000-0000-0000-0000-000000000000",
                Regions.US_WEST_2
        );

        firehoseRecorder = new KinesisFirehoseRecorder(directory, Regions.US_WEST_2, credentialsProvider);
    }

    @SuppressLint("StaticFieldLeak")
    public void sendKinesisEvent(String event){
        // The record is written synchronously, using the platform default charset and the delivery
        // stream name, before any network work starts; a null event throws here.
        firehoseRecorder.saveRecord(event.getBytes(), "DnaStream");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Submits all pending records, not only the one just saved; a client failure
                    // is printed and not rethrown, so the caller never learns of it.
                    firehoseRecorder.submitAllRecords();
                    Log.d(TAG, "Kinesis events submitted");
                } catch (AmazonClientException ace) {
                    ace.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
