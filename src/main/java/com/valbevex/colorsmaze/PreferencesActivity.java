package com.valbevex.colorsmaze;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Options: Music, Sounds and Vibration, stored where MainActivity and GameLayer read them. */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
