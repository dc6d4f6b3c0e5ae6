// Stand-in for the cocos2d RGBA colour (not served).
package org.cocos2d.types;

public class CCColor4B {
    public final int r, g, b, a;

    public CCColor4B(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
