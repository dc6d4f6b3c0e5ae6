// Stand-in for the cocos2d texture cache (not served): bitmaps decoded from the assets, by path.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches each asset path's decoded Bitmap, read through the Director view's context;
 * removeAllTextures empties the cache.
 */
public class TextureManager {
    private static final TextureManager shared = new TextureManager();
    private final Map<String, Bitmap> textures = new HashMap<>();

    public static TextureManager sharedTextureManager() {
        return shared;
    }

    Bitmap addImage(String path) {
        Bitmap bitmap = textures.get(path);
        if (bitmap == null) {
            try (InputStream in = Director.sharedDirector().view.getContext().getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalArgumentException(path, e);
            }
            textures.put(path, bitmap);
        }
        return bitmap;
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
