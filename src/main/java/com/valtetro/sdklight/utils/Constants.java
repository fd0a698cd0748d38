/*
 * Key strings shared across the SDK: manifest metadata names, SharedPreferences keys used by
 * DataContainer, and Firebase Remote Config parameter names.
 */
package com.valtetro.sdklight.utils;

public interface Constants {

	String MANIFEST_AMPLITUDE_KEY = "amplitude.api.key";
	String KOCHAVA_KEY = "kochava.key";

	String TRACKING_CONFIG_ENDPOINT = "config.configuration.endpoint";
	String TRACKING_POST_ENDPOINT = "config.tracking.endpoint";
	String TRACKING_DEVICE_ID = "config.tracking.device.id";

	String VALIDATION_ENDPOINT = "validation.endpoint";
	String APP_NAME = "app.name";

	String UUID = "uuid";

	/**
	 * Both hold comma-separated partner lists, built by DataContainer's save methods without
	 * duplicates.
	 */
	String DISTRIBUTORS_ENABLED = "distributors.enabled";
	String DISTRIBUTORS_DISABLED = "distributors.disabled";

	String IS_DEBUG = "debug";

	String LAST_WORKING_CONFIG = "last.working.config";
	String CONFIG_DATA = "config.data";
	String SELECTED_CONFIG_ID = "selected.config.id";

	String CONFIG_ENDPOINT = "config.endpoint";
	String CONFIG_BASE_URL = "config.base.url";
	String CONFIG_APPLICATION_ID = "config.application.id";
	String CONFIG_PACKAGE = "config.package";
	String CONFIG_CAMPAIGN_ID = "config.campaign.id";

	String EVENT_ENDPOINT = "event.endpoint";

	String ACTIVATIONS_DATA = "activations.data";
	String ATTRIBUTION_DATA_SOURCE = "attribution.data.source";
	String FACEBOOK_COMPLETION_EVENT_SENT = "facebook.completion.event.sent";
	String APP_RATED = "app.rated";
	String SUBSCRIPTION_FAILED = "subscription.failed";
	String TRACK_EVENTS_LIST = "track.events.list";
	String HAS_ACTIVE_SUBSCRIPTION = "has.active.subscription";
	/**
	 * Manifest keys; DataContainer treats only the exact value "enabled" as on.
	 */
	String SUBSCRIPTION_APP = "subscription.app";
	String SUBSCRIPTION_STATIC = "subscription.static";
	/**
	 * Stored as an int; DataContainer returns -1 when it was never set.
	 */
	String SUBSCRIPTION_LAST_EVENT_CODE = "subscription.last.event.code";

	/**
	 * Manifest key whose value is a comma-separated list of product ids.
	 */
	String PRODUCTS = "product.ids";
	String DESTINATION = "destination";
	String LOCATION_LATITUDE = "location.latitiude";
	String LOCATION_LONGITUDE = "location.longitiude";
	/**
	 * Remote Config keys whose values replace the first three product ids in
	 * DataContainer.getProducts.
	 */
	String KEY_SUB_1 = "sub1";
	String KEY_SUB_2 = "sub2";
	String KEY_SUB_3 = "sub3";

}
