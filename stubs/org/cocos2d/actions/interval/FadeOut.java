// Stand-in for the cocos2d fade-out (not served): lowers a ColorLayer's opacity to 0 over its time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.layers.ColorLayer;

public class FadeOut extends Action {
    FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut action(float duration) {
        return new FadeOut(duration);
    }

    @Override
    protected void update(float t) {
        ((ColorLayer) target).setOpacity((int) (255 * (1 - t)));
    }
}
