// Stand-in for the cocos2d string formatter (not served): String.format.
package org.cocos2d.utils;

public class CCFormatter {
    public String format(String format, Object... args) {
        return String.format(format, args);
    }
}
