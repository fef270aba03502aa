// Stand-in for outside code that cannot be had: the licence message. Only the called member.
package com.jidesoft.utils;

public class Lm {
    public static void showInvalidProductMessage(String className, int productCode) {
        System.err.println(className + ": no valid licence for product " + productCode + ".");
    }
}
