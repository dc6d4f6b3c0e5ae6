// Stand-in for the cocos2d fade-in (not served): raises a ColorLayer's opacity to 255 over its time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.layers.ColorLayer;

public class FadeIn extends Action {
    FadeIn(float duration) {
        super(duration);
    }

    public static FadeIn action(float duration) {
        return new FadeIn(duration);
    }

    @Override
    protected void update(float t) {
        ((ColorLayer) target).setOpacity((int) (255 * t));
    }
}
