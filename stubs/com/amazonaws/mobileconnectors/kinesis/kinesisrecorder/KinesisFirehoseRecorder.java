package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Kinesis Firehose recorder: a small working replacement. saveRecord keeps each
 * record as a file in the given directory (a sub-folder per stream); submitAllRecords delivers
 * them to a local folder named by the system property "kinesis.firehose.dir" (a sub-folder per
 * stream there too) and removes them from the directory. Region and credentials are not used.
 */
public class KinesisFirehoseRecorder {

    private static final String FIREHOSE_DIR_PROPERTY = "kinesis.firehose.dir";
    private static final String RECORD_SUFFIX = ".rec";
    private static final Object LOCK = new Object();
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final File directory;

    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        this.directory = directory;
    }

    /**
     * Keeps the record until submitAllRecords().
     *
     * @throws IllegalArgumentException when the stream name is not a valid stream name
     * @throws AmazonClientException    when the record can't be written
     */
    public void saveRecord(byte[] data, String streamName) {
        if (streamName == null || !streamName.matches("[a-zA-Z0-9_.-]+") || streamName.matches("\\.+")) {
            throw new IllegalArgumentException("Invalid stream name: " + streamName);
        }
        synchronized (LOCK) {
            File streamDir = new File(directory, streamName);
            if (!streamDir.isDirectory() && !streamDir.mkdirs()) {
                throw new AmazonClientException("Can't create " + streamDir);
            }
            String name = String.format(Locale.US, "%013d-%09d-%s%s",
                    System.currentTimeMillis(), SEQUENCE.incrementAndGet(), UUID.randomUUID(), RECORD_SUFFIX);
            File record = new File(streamDir, name);
            try {
                write(data, record);
            } catch (IOException e) {
                record.delete();
                throw new AmazonClientException("Can't save the record for " + streamName, e);
            }
        }
    }

    /**
     * Delivers every kept record to its stream folder under "kinesis.firehose.dir", then removes
     * it from the directory. A record that can't be delivered stays for the next call.
     *
     * @throws AmazonClientException when the property is not set, or a record can't be delivered
     */
    public void submitAllRecords() {
        String firehose = System.getProperty(FIREHOSE_DIR_PROPERTY);
        if (firehose == null || firehose.isEmpty()) {
            throw new AmazonClientException("No Firehose here: system property " + FIREHOSE_DIR_PROPERTY + " is not set");
        }
        synchronized (LOCK) {
            File[] streamDirs = directory.listFiles();
            if (streamDirs == null) {
                return;
            }
            for (File streamDir : streamDirs) {
                File[] records = streamDir.listFiles();
                if (!streamDir.isDirectory() || records == null) {
                    continue;
                }
                Arrays.sort(records);
                File target = new File(firehose, streamDir.getName());
                if (!target.isDirectory() && !target.mkdirs()) {
                    throw new AmazonClientException("Can't create stream folder " + target);
                }
                for (File record : records) {
                    if (!record.getName().endsWith(RECORD_SUFFIX)) {
                        continue;
                    }
                    File delivered = new File(target, record.getName());
                    try {
                        copy(record, delivered);
                    } catch (IOException e) {
                        delivered.delete();
                        throw new AmazonClientException("Can't deliver " + record.getName() + " to " + streamDir.getName(), e);
                    }
                    record.delete();
                }
            }
        }
    }

    private static void write(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
