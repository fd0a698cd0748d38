package com.valtetro.sdklight.events;

/**
 * An event handed to a TrackEventsHandler.
 */
public class TrackEvent {
}
