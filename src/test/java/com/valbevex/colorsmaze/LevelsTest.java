/*
 * Checks level select and the level files in assets/lv. The Play button shows a 72-cell grid whose
 * previews are drawn by an AsyncTask, and only open levels start when tapped. Every levelN.txt is
 * parsed with util's parsers and checked against layout rules. A level file is a run of records,
 * each a tag line followed by its data: "bx" and one rectangle line, or "ball"/"hole" with a
 * position line and a colour line.
 */
package com.valbevex.colorsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jbox2d.common.Vec2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	@Test
	public void playShowsSeventyTwoPreviewsDrawnFromTheLevelFiles() {
		MainActivity activity = Device.start().get();
		activity.btn_play.performClick();

		assertEquals(View.VISIBLE, activity.selectRL.getVisibility());
		ListAdapter adapter = activity.mLevelsGrid.getAdapter();
		assertEquals(72, adapter.getCount());
		// The task's background work now runs at once on this thread, while its result step still
		// waits on the main looper, which the idle below runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImageView preview = (ImageView) adapter.getView(0, null, activity.mLevelsGrid);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
	}

	@Test
	public void tappingAnOpenLevelStartsItAndALockedOneDoesNothing() throws IOException {
		MainActivity activity = Device.start().get();
		activity.btn_play.performClick();

		// Position 1 is level 2, which is locked at a fresh start, so the select screen stays and
		// no GameLayer appears.
		activity.mLevelsGrid.performItemClick(null, 1, 1);
		Device.pass(0.1);
		assertEquals(View.VISIBLE, activity.selectRL.getVisibility());
		assertEquals(View.INVISIBLE, activity.gameRL.getVisibility());
		assertNull(Device.game());

		activity.mLevelsGrid.performItemClick(null, 0, 0);
		Device.pass(0.1);
		assertEquals(View.VISIBLE, activity.gameRL.getVisibility());
		GameLayer game = Device.game();
		// Level 1 has one ball and one hole, and its start label stays until the first tap.
		assertEquals(1, game.currentLevel);
		assertEquals(1, game.balls.size());
		assertEquals(1, game.holes.size());
		assertTrue(game.getChildren().contains(game.start_lb));
	}

	@Test
	public void everyLevelParsesWithBallsAndHolesClearOfWallsAndABallForEachHole() throws IOException {
		Set<String> levels = new HashSet<>();
		for (int level = 1; level <= util.LEVELS_COUNT; level++) {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					RuntimeEnvironment.getApplication().getAssets().open("lv/level" + level + ".txt")));
			List<RectF> walls = new ArrayList<>();
			List<Vec2> places = new ArrayList<>();
			List<Integer> balls = new ArrayList<>(), holes = new ArrayList<>();
			for (String line; (line = in.readLine()) != null; ) {
				if (line.equals("bx")) {
					RectF wall = util.parseRectFStr(in.readLine());
					assertFalse(wall.isEmpty());
					// Each wall grows by BALL_SIZE on every side, so a position nearer than one
					// ball size to a wall also counts as inside it.
					wall.inset(-util.BALL_SIZE, -util.BALL_SIZE);
					walls.add(wall);
					continue;
				}
				// Any tag other than "bx" is followed by a position line and then a colour line,
				// and colours must lie in 0 to 5.
				places.add(util.parseFloatStr(in.readLine()));
				int colour = util.parseInteger(in.readLine());
				assertTrue(colour >= 0 && colour < 6);
				(line.equals("ball") ? balls : line.equals("hole") ? holes : null).add(colour);
			}
			for (Vec2 place : places) {
				for (RectF wall : walls) assertFalse("level " + level, wall.contains(place.x, place.y));
			}
			assertFalse(holes.isEmpty());
			// Each hole's colour must remove one matching ball. remove(Object) is chosen because
			// colour is an Integer, not an index. Extra balls are allowed, but no two holes can
			// share one ball.
			for (Integer colour : holes) assertTrue("level " + level, balls.remove(colour));
			// Walls and positions rendered as text must be new, so no two levels have the same
			// layout.
			assertTrue(levels.add(walls.toString() + places));
		}
	}

	@Test
	public void levelLinesReadYBeforeXScaledByTwoAndBadLinesGiveZero() {
		// "10 20" gives x 40 and y 20: the first number is y, the second is x, and both are
		// doubled.
		Vec2 point = util.parseFloatStr("10 20");
		assertEquals(40, point.x, 0);
		assertEquals(20, point.y, 0);
		// "1 2 3 4" gives top 2, left 4, bottom 6, right 8, read as y,x pairs and doubled.
		assertEquals(new RectF(4, 2, 8, 6), util.parseRectFStr("1 2 3 4"));
		// A line missing a number, a non-numeric field or a bad integer all give zero values
		// rather than an exception.
		assertEquals(0, util.parseFloatStr("10").x, 0);
		assertTrue(util.parseRectFStr("1 2 x 4").isEmpty());
		assertEquals(0, util.parseInteger("x"));
	}
}
