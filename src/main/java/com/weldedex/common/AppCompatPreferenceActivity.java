package com.weldedex.common;

import android.preference.PreferenceActivity;

/**
 * Base of the preference screens; the platform's PreferenceActivity gives all that they use.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
}
