package com.d6.lib.event;

/**
 * Posted on the event bus when ads have loaded.
 */
public class AdsLoadedEvent {
}
