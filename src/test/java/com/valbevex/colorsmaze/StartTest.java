/*
 * Checks the first screen after launch: the manifest's MyApplication is the application, only the
 * menu layer is visible, its buttons read Play and Options, and the main layout is black.
 */
package com.valbevex.colorsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheMenuOnBlack() {
		MainActivity activity = Device.start().get();

		// Robolectric creates the application class named in the manifest, so this checks that
		// declaration.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(View.VISIBLE, activity.menuRL.getVisibility());
		assertEquals(View.INVISIBLE, activity.selectRL.getVisibility());
		assertEquals(View.INVISIBLE, activity.gameRL.getVisibility());
		assertEquals("Play", activity.btn_play.getText().toString());
		assertEquals("Options", activity.btn_options.getText().toString());
		assertEquals(Color.BLACK, ((ColorDrawable) activity.mainRL.getBackground()).getColor());
	}
}
