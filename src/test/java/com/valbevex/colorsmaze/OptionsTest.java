/*
 * Checks the options screen and how MainActivity follows its lifecycle. The Options button starts
 * PreferencesActivity, whose three checkboxes default to on, and music plays only while the
 * activity is resumed. A running level makes no progress while paused, and destroying the activity
 * leaves the Director with no scene. Settings written through the options screen or straight into
 * mPreferences are what MainActivity and GameLayer read.
 */
package com.valbevex.colorsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;

import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void optionsShowsTheThreeSettingsOnAndMusicOffLeavesNoPlayer() {
		ActivityController<MainActivity> controller = Device.start();
		controller.get().btn_options.performClick();
		// The intent that the button started is built into a real PreferencesActivity, so its
		// preference screen can be queried.
		PreferencesActivity options = Robolectric.buildActivity(PreferencesActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();

		for (String key : new String[] {"key_mus_snd", "key_play_snd", "key_vibrate"}) {
			assertTrue(key, ((CheckBoxPreference) options.findPreference(key)).isChecked());
		}
		((CheckBoxPreference) options.findPreference("key_mus_snd")).setChecked(false);
		// Pausing and resuming makes MainActivity read the music setting again; with it off, no
		// player should exist.
		controller.pause().resume();
		assertNull(controller.get().mMediaPlayer);
	}

	@Test
	public void musicAndTheGameRunOnlyWhileInFrontAndTheDirectorEndsWithTheActivity() {
		ActivityController<MainActivity> controller = Device.start();
		MainActivity activity = controller.get();
		MediaPlayer player = activity.mMediaPlayer;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		activity.btn_play.performClick();
		activity.mLevelsGrid.performItemClick(null, 0, 0);
		Device.pass(0.5);
		// The tap starts level 1, and gravity along negative x rolls its ball into the hole, the
		// same moves PlayTest wins that level with.
		Device.tap(activity);
		Device.tilt(activity, -9.8f, 0);

		controller.pause();
		assertNull(activity.mMediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Four seconds pass while paused and the level must not be won, so the game is frozen off
		// screen.
		Device.pass(4);
		assertEquals(1, Device.game().currentLevel);

		controller.resume();
		assertTrue(activity.mMediaPlayer.isPlaying());
		// The same four seconds after resuming finish level 1, and level 2 is loaded.
		Device.pass(4);
		assertEquals(2, Device.game().currentLevel);

		controller.pause().stop().destroy();
		assertNull(Director.sharedDirector().getRunningScene());
	}

	@Test
	public void soundsAndVibrationOffKeepTheGameSilentAndStill() {
		MainActivity activity = Device.start().get();
		activity.mPreferences.edit().putBoolean("key_play_snd", false).putBoolean("key_vibrate", false).commit();
		// A GameLayer is built by hand with a hole and a same-colour ball at one point, so the
		// first updates fill the hole and end the level.
		GameLayer game = new GameLayer(activity);
		game.addHoles(CCPoint.make(400, 300), 0);
		game.addBall(CCPoint.make(400, 300), 0);
		game.play_fg = true;

		game.update(0.001f);
		game.update(0.001f);
		// The level ends, yet with both settings off neither the hole nor the end sound plays and
		// no vibration is flagged.
		assertFalse(game.play_fg);
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hole));
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.end));
		assertFalse(game.vibro_fg);
	}
}
