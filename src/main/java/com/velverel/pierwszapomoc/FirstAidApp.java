/*
 * Sets up crash reporting and analytics once per process. onCreate first initialises ACRA, which
 * reads the @ReportsCrashes settings on this class, and then builds a Google Analytics tracker
 * from the app_tracker XML resource. getAppTracker hands that tracker out to callers.
 */
package com.velverel.pierwszapomoc;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Reports are sent silently, with no dialog to the user, as a JSON POST. They hold only the listed
 * fields, which include the stack trace and logcat.
 */
@ReportsCrashes(formKey = "", mode = ReportingInteractionMode.SILENT, formUri = "http://crashreports.example/mobile/android/addmobilelog.php", formUriBasicAuthLogin = "YOUR_LOGIN", formUriBasicAuthPassword = "YOUR_PASSWORD", customReportContent = { ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE,
        ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.PACKAGE_NAME, ReportField.BUILD, ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.INITIAL_CONFIGURATION,
        ReportField.CRASH_CONFIGURATION, ReportField.DISPLAY, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE, ReportField.DEVICE_FEATURES, ReportField.ENVIRONMENT, ReportField.SETTINGS_GLOBAL,
        ReportField.SETTINGS_SYSTEM, ReportField.SETTINGS_SECURE, ReportField.SHARED_PREFERENCES, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT }, httpMethod = HttpSender.Method.POST, reportType = HttpSender.Type.JSON)
@SuppressLint("SdCardPath")
public class FirstAidApp extends Application
{
    private Tracker app_tracker;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // ACRA is initialised right after super.onCreate, so a crash during the tracker setup
        // below is also reported.
        ACRA.init(this);

        app_tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
    }

    public Tracker getAppTracker()
    {
        return app_tracker;
    }
}
