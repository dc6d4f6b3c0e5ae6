// Stand-in for the cocos2d fade-out (not served): lowers a ColorLayer's opacity to 0 over its time.
package org.cocos2d.actions.interval;

public class FadeOut extends FadeIn {
    FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut action(float duration) {
        return new FadeOut(duration);
    }

    @Override
    protected void update(float t) {
        super.update(1 - t);
    }
}
