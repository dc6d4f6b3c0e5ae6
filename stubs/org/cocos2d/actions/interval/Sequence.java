// Stand-in for the cocos2d sequence (not served): runs its actions in turn on the same node.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class Sequence extends Action {
    private final Action[] actions;
    private int current;

    Sequence(Action[] actions) {
        // Duration is 0 here, unlike cocos2d, where a sequence lasts its actions' total time.
        super(0);
        this.actions = actions;
    }

    public static Sequence actions(Action... actions) {
        return new Sequence(actions);
    }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        current = 0;
        actions[0].start(node);
    }

    @Override
    public boolean isDone() {
        return current >= actions.length;
    }

    @Override
    public void step(float dt) {
        Action action = actions[current];
        action.step(dt);
        if (action.isDone() && ++current < actions.length) actions[current].start(target);
    }

    @Override
    protected void update(float t) {}
}
