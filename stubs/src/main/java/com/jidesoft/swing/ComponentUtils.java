// Stand-in for outside code that cannot be had: component search.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;

public class ComponentUtils {
    /**
     * Returns the first component below root, depth first, that is an instance of c, or null.
     */
    public static Component findComponent(Class c, Container root) {
        for (Component child : root.getComponents()) {
            if (c.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findComponent(c, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
