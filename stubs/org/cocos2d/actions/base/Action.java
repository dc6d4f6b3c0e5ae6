// Stand-in for the cocos2d action (not served): runs over its duration, stepped by the Director's
// frame loop with each frame's dt; update gets the part of the duration that has passed, 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CocosNode;

public abstract class Action {
    protected CocosNode target;
    private final float duration;
    private float elapsed;

    protected Action(float duration) {
        this.duration = duration;
    }

    public void start(CocosNode node) {
        target = node;
        elapsed = 0;
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
    }

    protected abstract void update(float t);
}
