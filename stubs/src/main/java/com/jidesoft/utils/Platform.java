// Stand-in for outside code that cannot be had: platform facts, answered for the running JVM.
package com.jidesoft.utils;

public class Platform {
    public static boolean isGetenvAvailable() {
        try {
            System.getenv();
            return true;
        }
        catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
