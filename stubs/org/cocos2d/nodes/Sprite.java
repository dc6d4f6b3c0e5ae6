// Stand-in for the cocos2d sprite (not served): a node that keeps its bitmap's size, made from a
// Bitmap or from an asset path through the TextureManager. It draws nothing.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class Sprite extends CocosNode {
    private final float width, height;

    Sprite(Bitmap bitmap) {
        width = bitmap == null ? 0 : bitmap.getWidth();
        height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public static Sprite sprite(Bitmap bitmap) {
        return new Sprite(bitmap);
    }

    public static Sprite sprite(String path) {
        return new Sprite(TextureManager.sharedTextureManager().addImage(path));
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
