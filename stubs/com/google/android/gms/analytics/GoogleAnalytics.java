/*
 * Stand-in for Google Analytics (play-services-analytics), which no reachable registry serves.
 * It sends nothing: it reads the tracking id of a tracker configuration and logs which screens
 * start and stop.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics
{
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context)
    {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Makes a tracker from an XML configuration whose string ga_trackingId holds the tracking id.
     */
    public Tracker newTracker(int configResId)
    {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try
        {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
                {
                    trackingId = parser.nextText();
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Cannot read the tracker configuration", e);
        }
        finally
        {
            parser.close();
        }
        Log.i(TAG, "New tracker: " + trackingId);
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity)
    {
        Log.i(TAG, "Activity started: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity)
    {
        Log.i(TAG, "Activity stopped: " + activity.getClass().getSimpleName());
    }
}
