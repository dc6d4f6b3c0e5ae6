// Stand-in for the cocos2d colour layer (not served): a layer of one colour and an opacity that
// FadeIn and FadeOut change. It draws nothing.
package org.cocos2d.layers;

import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCColor4B;

public class ColorLayer extends Layer {
    private CCColor3B color;
    private int opacity;

    public static ColorLayer node(CCColor4B color, float width, float height) {
        ColorLayer layer = new ColorLayer();
        layer.color = new CCColor3B(color.r, color.g, color.b);
        layer.opacity = color.a;
        return layer;
    }

    public void setColor(CCColor3B color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }
}
