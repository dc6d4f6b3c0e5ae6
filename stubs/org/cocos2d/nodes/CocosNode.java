// Stand-in for the cocos2d engine's node (not served): a tree of children with z order, position,
// scale and visibility, with scheduled selectors and actions that the Director's frame loop runs.
// It draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.Action;

public class CocosNode {
    final List<CocosNode> children = new ArrayList<>();
    final List<String> selectors = new ArrayList<>();
    final List<Action> actions = new ArrayList<>();
    CocosNode parent;
    int zOrder;
    boolean running;
    private float x, y, scaleX = 1, scaleY = 1;
    private boolean visible = true;

    public void addChild(CocosNode child) {
        addChild(child, 0);
    }

    public void addChild(CocosNode child, int z) {
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) i++;
        child.zOrder = z;
        child.parent = this;
        children.add(i, child);
        if (running) child.onEnter();
    }

    public void removeChild(CocosNode child, boolean cleanup) {
        if (!children.remove(child)) return;
        if (running) child.onExit();
        if (cleanup) child.cleanup();
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CocosNode child : new ArrayList<>(children)) removeChild(child, cleanup);
    }

    void cleanup() {
        stopAllActions();
        selectors.clear();
        for (CocosNode child : children) child.cleanup();
    }

    /**
     * Unlike cocos2d, entering and leaving do not resume or pause this node's actions and
     * selectors; the Director steps them only while the node sits in the running scene's tree.
     */
    public void onEnter() {
        running = true;
        for (CocosNode child : new ArrayList<>(children)) child.onEnter();
    }

    public void onExit() {
        for (CocosNode child : new ArrayList<>(children)) child.onExit();
        running = false;
    }

    public List<CocosNode> getChildren() {
        return children;
    }

    public CocosNode getParent() {
        return parent;
    }

    public void schedule(String selector) {
        selectors.add(selector);
    }

    public void runAction(Action action) {
        action.start(this);
        actions.add(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean v) {
        visible = v;
    }
}
