/*
 * Plays levels through MainActivity and GameLayer. startLevel opens the select grid, taps a
 * level's cell and idles half a second for the scene to load. The tests then tap, tilt, press
 * back, or call GameLayer.update directly. The highest open level is stored in preferences under
 * util.open_max_str and is shown to the grid as util.openLevel.
 */
package com.valbevex.colorsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import org.cocos2d.types.CCPoint;
import org.jbox2d.common.Vec2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	static MainActivity startLevel(int level) {
		MainActivity activity = Device.start().get();
		activity.btn_play.performClick();
		// Grid positions count from zero, so level n is position n - 1.
		activity.mLevelsGrid.performItemClick(null, level - 1, level - 1);
		Device.pass(0.5);
		return activity;
	}

	@Test
	public void levelOneIsWonByTiltingAndLevelTwoFollows() {
		MainActivity activity = startLevel(1);
		GameLayer game = Device.game();
		Device.tap(activity);
		assertFalse(game.getChildren().contains(game.start_lb));

		// Gravity along negative x rolls level one's ball into its hole within the four seconds
		// that pass next.
		Device.tilt(activity, -9.8f, 0);
		Device.pass(4);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hole));
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.end));
		assertEquals(2, Device.game().currentLevel);
		// Winning level 1 raises the stored open level to 2.
		assertEquals(2, activity.mPreferences.getInt(util.open_max_str, 1));
	}

	@Test
	public void backStepsFromGameToLevelSelectToMenuAndThenCloses() {
		// Levels up to 3 are opened before launch so that level 3 can be started.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putInt(util.open_max_str, 3).commit();
		MainActivity activity = startLevel(3);
		// The open level is raised to 5 during play. Going back should reread it, seen as
		// util.openLevel 5, and select level 3's cell at position 2.
		activity.mPreferences.edit().putInt(util.open_max_str, 5).commit();

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.selectRL.getVisibility());
		assertEquals(View.INVISIBLE, activity.gameRL.getVisibility());
		assertNull(Device.game());
		assertEquals(5, util.openLevel);
		assertEquals(2, activity.mLevelsGrid.getSelectedItemPosition());

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.menuRL.getVisibility());
		assertEquals(View.INVISIBLE, activity.selectRL.getVisibility());
		assertFalse(activity.isFinishing());

		// The third back, from the menu, finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aBallIsCaughtWithinBallSizeAndLetGoPastOneAndAHalfAndTheWrongColourWinsNothing() {
		GameLayer game = new GameLayer(Device.start().get());
		game.addHoles(CCPoint.make(400, 300), 0);
		game.addBall(CCPoint.make(440, 300), 1);
		game.play_fg = true;
		Ball ball = game.balls.get(0);
		Hole hole = game.holes.get(0);

		// Distances are in pixels from the hole's centre. 40 is not caught, 34 catches, and 50
		// keeps the ball, since a caught ball is let go only past one and a half ball sizes. 55
		// lets it go.
		float[] distances = {40, 34, 50, 55};
		boolean[] held = {false, true, true, false};
		for (int i = 0; i < distances.length; i++) {
			// Pixel positions are divided by PTM_RATIO to give Box2D world units.
			ball.body.setTransform(new Vec2((400 + distances[i]) / util.PTM_RATIO, 300f / util.PTM_RATIO), 0);
			game.update(0.001f);
			// The ball counts as caught when the hole's body refers to the ball's body.
			assertEquals("at " + distances[i], held[i], hole.body == ball.body);
			assertTrue(game.play_fg);
		}
		// A colour-1 ball in a colour-0 hole keeps connect_color at 0 and, as checked above,
		// leaves play_fg on.
		assertEquals(0, hole.connect_color);
	}

	@Test
	public void theStoredOpenLevelOnlyGrowsAndPlayWrapsAfterTheLastLevel() {
		MainActivity activity = Device.start().get();
		activity.mPreferences.edit().putInt(util.open_max_str, 10).commit();
		GameLayer game = new GameLayer(activity);

		// replaceScene moves to currentLevel + 1, so from 3 the next level is 4. The stored 10
		// stays because the open level only grows.
		game.currentLevel = 3;
		game.replaceScene();
		Device.pass(0.1);
		assertEquals(4, Device.game().currentLevel);
		assertEquals(10, activity.mPreferences.getInt(util.open_max_str, 1));

		// From 72, the last level, play wraps to level 1, while the stored open level becomes 73.
		game.currentLevel = 72;
		game.replaceScene();
		Device.pass(0.1);
		assertEquals(1, Device.game().currentLevel);
		assertEquals(73, activity.mPreferences.getInt(util.open_max_str, 1));
	}
}
