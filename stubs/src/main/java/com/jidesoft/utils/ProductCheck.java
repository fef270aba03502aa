// Stand-in for outside code that cannot be had: the licence check. No licence can be had, so it
// always refuses.
package com.jidesoft.utils;

public class ProductCheck {
    public static boolean isProductValid(int productCode) {
        return false;
    }
}
