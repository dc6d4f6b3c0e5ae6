package com.valbevex.colorsmaze;

/**
 * Returns the current process name through the static Application method.
 */
public final class ProcessNameHelper {

    public static String getProcessName() {

       return MyApplication.getProcessName();
    }

}
