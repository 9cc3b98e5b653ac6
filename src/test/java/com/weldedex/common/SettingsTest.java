/*
 * Checks the shared settings screen under Robolectric: the version summaries, the links behind the
 * developer and version entries, the OK action that closes it, and the build entry that turns
 * develop mode on. click calls an entry's click listener directly, without going through the list.
 */
package com.weldedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {
    private static void click(Preference preference) {
        // getOnPreferenceClickListener returns null for an entry without a listener, so only
        // entries that set one may be passed here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void showsTheVersionsAndOpensTheLinks() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("1.2", settings.findPreference(Settings.VERSION).getSummary().toString());
        assertEquals("12-free-release", settings.findPreference(Settings.BUILD).getSummary().toString());
        assertEquals("2.0-30-free-release", settings.findPreference(Settings.COMMON).getSummary().toString());

        click(settings.findPreference(Settings.DEVELOPER));
        assertEquals(Uri.parse(settings.getString(R.string.company_url)), shadowOf(settings).getNextStartedActivity().getData());
        click(settings.findPreference(Settings.VERSION));
        // The version entry opens the market page with the settings campaign, unlike the share
        // campaign the rate dialog uses.
        assertEquals(Uri.parse(settings.getString(R.string.play_market_app_url)
                + "&referrer=utm_source%3Dorigami_app%26utm_campaign%3Dsettings"),
                shadowOf(settings).getNextStartedActivity().getData());

        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(R.id.ok)));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theTenthTapOnBuildTurnsDevelopModeOn() {
        Settings.developMode = false;
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference build = settings.findPreference(Settings.BUILD);
        // Nine taps leave develop mode off with no toast; the tenth turns it on and shows the
        // toast.
        for (int i = 0; i < 9; ++i) {
            click(build);
        }
        assertFalse(Settings.developMode);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(build);
        assertTrue(Settings.developMode);
        assertEquals("Develop Mode On!", ShadowToast.getTextOfLatestToast());
        // developMode is static, so it is set back off for the tests that follow.
        Settings.developMode = false;
    }
}
