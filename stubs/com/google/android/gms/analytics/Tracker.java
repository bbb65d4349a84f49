/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): it only holds its tracking id.
 */
package com.google.android.gms.analytics;

public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }
}
