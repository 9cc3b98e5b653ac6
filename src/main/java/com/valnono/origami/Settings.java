/*
 * Shows a settings screen built from the preferences XML resource and declares string constants
 * used as preference keys.
 */
package com.valnono.origami;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {
	public static final String SHOW_RATE = "show_rate";
	public static final String LAST_NEWS_ID = "LAST_NEWS_ID";	
	public static final String LAST_DATE_NEWS = "LAST_DATE_NEWS";	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which must initialize the activity first.
		addPreferencesFromResource(R.xml.preferences);
	}
}
