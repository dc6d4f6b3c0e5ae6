// Stand-in for the cocos2d GL view (not served): a GLSurfaceView with no renderer, so it draws
// nothing; it hands touch downs to the Director.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends GLSurfaceView {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) Director.sharedDirector().dispatchTouch(event);
        return true;
    }
}
