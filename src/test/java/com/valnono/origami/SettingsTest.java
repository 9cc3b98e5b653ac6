/*
 * Checks that the origami settings screen shows the SHOW_RATE preference titled Offer to rate the
 * app.
 */
package com.valnono.origami;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	@SuppressWarnings("deprecation")
	public void showsThePreferences() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Offer to rate the app", settings.findPreference(Settings.SHOW_RATE).getTitle().toString());
	}
}
