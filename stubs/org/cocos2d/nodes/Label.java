// Stand-in for the cocos2d text label (not served): a node that keeps its text and draws nothing.
package org.cocos2d.nodes;

public class Label extends CocosNode {
    public final String text;

    Label(String text) {
        this.text = text;
    }

    public static Label label(String text, String fontName, float fontSize) {
        return new Label(text);
    }
}
