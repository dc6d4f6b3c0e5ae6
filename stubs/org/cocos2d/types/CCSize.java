// Stand-in for the cocos2d size (not served).
package org.cocos2d.types;

public class CCSize {
    public float width, height;

    public CCSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
