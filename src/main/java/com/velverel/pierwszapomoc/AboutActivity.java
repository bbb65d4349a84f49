/*
 * Inflates the about layout and fills its version view with the installed package's versionName,
 * formatted through the about_version string. If the package manager cannot find the package, only
 * an error is logged and the view keeps the text from the layout.
 */
package com.velverel.pierwszapomoc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Shows the app's name, its version and a short text about it.
 */
public class AboutActivity extends TemplateActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        try
        {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.about_version, version));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("ABOUT", e.getMessage());
        }
    }
}
