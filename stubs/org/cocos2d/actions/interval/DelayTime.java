// Stand-in for the cocos2d delay (not served): an action that only waits its time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class DelayTime extends Action {
    DelayTime(float duration) {
        super(duration);
    }

    public static DelayTime action(float duration) {
        return new DelayTime(duration);
    }

    @Override
    protected void update(float t) {}
}
