// Stand-in for the cocos2d call action (not served): calls the named method, with no arguments,
// on its object once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.Action;

public class CallFunc extends Action {
    private final Object owner;
    private final String method;

    CallFunc(Object owner, String method) {
        super(0);
        this.owner = owner;
        this.method = method;
    }

    public static CallFunc action(Object owner, String method) {
        return new CallFunc(owner, method);
    }

    @Override
    protected void update(float t) {
        try {
            owner.getClass().getMethod(method).invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }
}
