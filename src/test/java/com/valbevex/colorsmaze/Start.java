/*
 * Drives a session from the command line. After launch, each word of the steps property is applied
 * to MainActivity through Device or the consent dialog, and the main looper is idled. show() then
 * names the visible layer from the three layouts' visibility and saves a PNG of the window. Each
 * printed line pairs a step with its picture, numbered 0 for the launch and 1 onward for the
 * steps.
 */
package com.valbevex.colorsmaze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game under Robolectric (not a test; see README): MainActivity through the manifest,
 * MyApplication included. -Dsteps="..." goes on step by step: play, options, back, a level number,
 * tap, left, right, up, down (tilt the landscape screen for 3 s), personalized, non-personalized
 * (the consent form's choices), restart. After the start and each step it prints what is shown
 * and writes target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h405dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Device.start().get();
		Device.pass(0.5);
		show(activity, 0, "start");
		// An unset or blank property splits into one empty string, and the loop's steps[0] check
		// then runs no step.
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int n = 1; n <= steps.length && !steps[0].isEmpty(); n++) {
			String step = steps[n - 1];
			Activity shown = activity;
			// The dialog is taken before the step, so the consent choices click the form that is
			// already open.
			AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
			switch (step) {
			case "play": activity.btn_play.performClick(); break;
			case "options":
				activity.btn_options.performClick();
				shown = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
				break;
			case "back": activity.onBackPressed(); break;
			case "tap": Device.tap(activity); break;
			case "left": Device.tilt(activity, 0, -9.8f); break;
			case "right": Device.tilt(activity, 0, 9.8f); break;
			case "up": Device.tilt(activity, -9.8f, 0); break;
			case "down": Device.tilt(activity, 9.8f, 0); break;
			case "personalized": form.getListView().performItemClick(null, 0, 0); break;
			// Row 1 is the non-personalized choice when the form offers both choices, as AdsTest
			// also relies on.
			case "non-personalized": form.getListView().performItemClick(null, 1, 0); break;
			case "restart":
				activity.finish();
				activity = Device.start().get();
				shown = activity;
				break;
			// Any other word must be a level number; anything else throws NumberFormatException
			// and stops the run.
			default: activity.mLevelsGrid.performItemClick(null, Integer.parseInt(step) - 1, 0);
			}
			// A tilt gets 3 s so the ball can roll; every other step gets 1 s.
			Device.pass(step.matches("left|right|up|down") ? 3 : 1);
			show(shown, n, step);
		}
	}

	static void show(Activity activity, int n, String step) throws Exception {
		// A screen that is not MainActivity, such as the options, is named by its window title.
		MainActivity main = activity instanceof MainActivity ? (MainActivity) activity : null;
		String screen = main == null ? activity.getTitle().toString()
				: main.menuRL.getVisibility() == View.VISIBLE ? "menu (Play, Options)"
				: main.selectRL.getVisibility() == View.VISIBLE ? "level select, levels open: " + util.openLevel
				: "game, " + describe(Device.game());
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		if (form != null && form.isShowing()) screen += "; consent form open";
		View root = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's size, and native graphics mode makes draw() paint
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/start-" + n + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("after " + step + ": " + screen + " -> " + file);
	}

	static String describe(GameLayer game) {
		int filled = 0;
		for (Hole hole : game.holes) {
			// A hole counts as filled when the colour connected to it equals its own colour.
			if (hole.color == hole.connect_color) filled++;
		}
		return "level " + game.currentLevel + (game.play_fg ? ", playing" : ", tap to start")
				+ ", holes filled " + filled + " of " + game.holes.size();
	}
}
