package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kochava attribution tracker: there is no attribution service here, so
 * configure() and sendEvent() only keep what they are given (see getConfiguration() and
 * getSentEvents()), and no attribution ever arrives.
 */
public class Tracker {

    private static Configuration configuration;
    private static final List<Event> sentEvents = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized void configure(Configuration config) {
        configuration = config;
    }

    /**
     * Kept as an Event of type 0 with the given name and info.
     */
    public static synchronized void sendEvent(String name, String info) {
        Event event = new Event(0).setName(name);
        event.info = info;
        sentEvents.add(event);
    }

    public static synchronized void sendEvent(Event event) {
        sentEvents.add(event);
    }

    /**
     * Test hook: the configuration last handed to configure(), or null.
     */
    public static synchronized Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Test hook: the events sent so far, oldest first.
     */
    public static synchronized List<Event> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sentEvents));
    }

    public static class Configuration {
        private final Context context;
        private String appGuid;
        private AttributionListener attributionListener;
        private int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionListener(AttributionListener listener) {
            this.attributionListener = listener;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public String getAppGuid() {
            return appGuid;
        }

        public AttributionListener getAttributionListener() {
            return attributionListener;
        }

        public int getLogLevel() {
            return logLevel;
        }
    }

    public static class Event {
        private final int type;
        private String name;
        private String info;
        private String googlePlayReceiptData;
        private String googlePlayReceiptSignature;
        private final Map<String, String> custom = new LinkedHashMap<>();

        public Event(int type) {
            this.type = type;
        }

        public Event setGooglePlayReceipt(String receiptData, String receiptSignature) {
            this.googlePlayReceiptData = receiptData;
            this.googlePlayReceiptSignature = receiptSignature;
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * @return the info of an event sent with sendEvent(name, info), else null
         */
        public String getInfo() {
            return info;
        }

        public String getGooglePlayReceiptData() {
            return googlePlayReceiptData;
        }

        public String getGooglePlayReceiptSignature() {
            return googlePlayReceiptSignature;
        }

        public Map<String, String> getCustom() {
            return Collections.unmodifiableMap(custom);
        }
    }
}
