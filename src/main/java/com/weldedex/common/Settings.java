/*
 * Shows the preference screen and also holds app-wide state: preference key constants, and static
 * ad settings that Main's server load overwrites and Main and Step read. Tapping the developer
 * entry opens the company page, and tapping the version opens the app's store page. Tapping the
 * build entry ten times sets developMode, which Main uses to show its develop menu item on resume.
 * Version, build and common summaries are filled in during onCreate.
 */
package com.weldedex.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class Settings extends AppCompatPreferenceActivity{
    /**
     * Looked up with findPreference, so these must match keys in the loaded preference XML, or the
     * lookups return null. FIRST_LAUNCH is instead a key in Main's own activity preferences.
     */
    public static final String COMMON = "common";
    public static final String DEVELOPER = "developer";
    public static final String BUILD = "build";
    public static final String VERSION = "version";
    public static final String FIRST_LAUNCH = "first_launch";

    /**
     * Static fields live only in memory: they are not saved and return to these defaults when the
     * process restarts.
     */
    public static boolean developMode = false;
    /**
     * A priority of 0 turns that ad type off; any other value leaves it on.
     */
    public static int adMobPriority = 1;
    public static int adMobInterstitialPriority = 1;
    /**
     * Used as a percentage chance in Main.shouldShowInterstitial: 50 shows the interstitial on
     * about half of eligible resumes.
     */
    public static int adMobInterstitialFillrate = 50;

    private Analytics analytics;

    /**
     * A hook so a subclass can load a different preference XML; onCreate calls it before any
     * findPreference.
     */
    protected void addPreferencesFromResource(){
        addPreferencesFromResource(R.xml.common_preferences);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = new Analytics(this);
        addPreferencesFromResource();
        Preference authorPreference = findPreference(Settings.DEVELOPER);
        authorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new Url(Settings.this, analytics, R.string.company_url).open();
                return true;
            }
        });
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Preference version = findPreference(Settings.VERSION);
            version.setSummary(pInfo.versionName);
            Preference build = findPreference(Settings.BUILD);
            // versionCode 42 shows as "42-free-release".
            build.setSummary(pInfo.versionCode + "-free-release");
            Preference common = findPreference(Settings.COMMON);
            common.setSummary("2.0-30-free-release");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Preference version = findPreference(Settings.VERSION);
        version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                analytics.logActionEvent("click_version");
                // Here the campaign is the literal "settings" rather than a string resource.
                new Url(Settings.this, analytics, R.string.play_market_app_url, R.string.google_play_app_url, R.string.utm_source, "settings").open();
                return true;
            }
        });
        Preference build = findPreference(Settings.BUILD);
        build.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // Counted per listener, so the count restarts when the activity is recreated. Only the
            // tenth tap enables develop mode and shows the toast; later taps only log.
            private int clickCount = 0;

            @Override
            public boolean onPreferenceClick(Preference preference) {
                analytics.logActionEvent("click_build");
                ++clickCount;
                if (clickCount == 10){
                    developMode = true;
                    analytics.logActionEvent("develop_mode_on");
                    Toast.makeText(Settings.this, "Develop Mode On!", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    protected Analytics getAnalytics(){
        return analytics;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ok menu item closes the screen; all other items go to the superclass.
        if (item.getItemId() == R.id.ok){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        analytics.logScreenEvent(getString(R.string.screen_app), "Settings");
    }
}
