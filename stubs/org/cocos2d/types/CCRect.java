// Stand-in for the cocos2d rectangle (not served): an origin and a size.
package org.cocos2d.types;

public class CCRect {
    public final CCPoint origin;
    public final CCSize size;

    CCRect(float x, float y, float width, float height) {
        origin = CCPoint.make(x, y);
        size = new CCSize(width, height);
    }

    public static CCRect make(float x, float y, float width, float height) {
        return new CCRect(x, y, width, height);
    }
}
