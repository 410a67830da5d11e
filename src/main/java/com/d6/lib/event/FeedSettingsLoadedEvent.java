package com.d6.lib.event;

/**
 * Posted on the event bus after a sync has stored new feed settings.
 */
public class FeedSettingsLoadedEvent {
}
