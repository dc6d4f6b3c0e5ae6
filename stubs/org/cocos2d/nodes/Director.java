// Stand-in for the cocos2d Director (not served): keeps the scene stack and runs the frame loop on
// the main thread by Handler at the animation interval. Each frame calls the scheduled selectors of
// the running scene's nodes with the frame's dt and steps their actions. It draws nothing.
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.cocos2d.actions.base.Action;
import org.cocos2d.layers.Layer;
import org.cocos2d.types.CCSize;

public class Director {
    private static final Director shared = new Director();
    private final ArrayList<Scene> scenes = new ArrayList<>();
    private final Runnable frame = this::frame;
    View view;
    private Handler handler;
    private long interval = 16, lastFrame;

    public static Director sharedDirector() {
        return shared;
    }

    public void attachInView(View v) {
        view = v;
        handler = new Handler(Looper.getMainLooper());
        resume();
    }

    /**
     * Both settings are ignored here; in cocos2d they set the landscape orientation and the
     * on-screen frame-rate display.
     */
    public void setLandscape(boolean landscape) {}

    public void setDisplayFPS(boolean display) {}

    public void setAnimationInterval(double seconds) {
        interval = Math.max(1, Math.round(seconds * 1000));
    }

    public CCSize winSize() {
        return new CCSize(view.getWidth(), view.getHeight());
    }

    /**
     * The scene changes at once here, while cocos2d switches to a pushed or replaced scene only at
     * the next frame.
     */
    public void pushScene(Scene scene) {
        if (!scenes.isEmpty()) getRunningScene().onExit();
        scenes.add(scene);
        scene.onEnter();
    }

    public void replaceScene(Scene scene) {
        if (!scenes.isEmpty()) {
            Scene old = scenes.remove(scenes.size() - 1);
            old.onExit();
            old.cleanup();
        }
        pushScene(scene);
    }

    public Scene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    public void pause() {
        if (handler != null) handler.removeCallbacks(frame);
    }

    public void resume() {
        pause();
        lastFrame = SystemClock.uptimeMillis();
        if (handler != null) handler.postDelayed(frame, interval);
    }

    public void end() {
        pause();
        Scene scene = getRunningScene();
        if (scene != null) {
            scene.onExit();
            scene.cleanup();
        }
        scenes.clear();
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        Scene scene = getRunningScene();
        if (scene != null) tick(scene, (now - lastFrame) / 1000f);
        lastFrame = now;
        handler.postDelayed(frame, interval);
    }

    private void tick(CocosNode node, float dt) {
        for (String selector : new ArrayList<>(node.selectors)) {
            try {
                node.getClass().getMethod(selector, float.class).invoke(node, dt);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(selector, e);
            }
        }
        for (Action action : new ArrayList<>(node.actions)) {
            if (!node.actions.contains(action)) continue;
            action.step(dt);
            if (action.isDone()) node.actions.remove(action);
        }
        for (CocosNode child : new ArrayList<>(node.children)) tick(child, dt);
    }

    /** Hands a touch down to the touch-enabled layers of the running scene. */
    public void dispatchTouch(MotionEvent event) {
        Scene scene = getRunningScene();
        if (scene != null) dispatchTouch(scene, event);
    }

    private void dispatchTouch(CocosNode node, MotionEvent event) {
        if (node instanceof Layer && ((Layer) node).isTouchEnabled()) ((Layer) node).ccTouchesBegan(event);
        for (CocosNode child : new ArrayList<>(node.children)) dispatchTouch(child, event);
    }
}
