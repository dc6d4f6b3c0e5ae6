package com.valbevex.colorsmaze;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The device's part of a launch under Robolectric: media info for the sounds, an accelerometer, time. */
final class Device {

	static ActivityController<MainActivity> start() {
		// Ten minutes long: Robolectric's player piles up events when a short sound loops.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		shadowOf(sensors(controller.get())).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller.start().resume().visible();
	}

	/** The running GameLayer, or null when no level runs. */
	static GameLayer game() {
		for (CocosNode node : Director.sharedDirector().getRunningScene().getChildren()) {
			if (node instanceof GameLayer) return (GameLayer) node;
		}
		return null;
	}

	static SensorManager sensors(Context context) {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** A finger down on the game view. */
	static void tap(MainActivity activity) {
		activity.gameRL.getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Holds the device tilted: the accelerometer reads x, y and gravity on z. */
	static void tilt(Context context, float x, float y) {
		SensorManager sensors = sensors(context);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, 9.8f}).setTimestamp(System.nanoTime()).build());
	}

	static void pass(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}
}
