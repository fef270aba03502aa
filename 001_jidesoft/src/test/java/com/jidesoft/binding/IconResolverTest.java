/*
 * Checks how IconResolver turns a resource name into an icon, relative to a given class or through
 * the system class loader, and that null, empty and unknown names give null.
 */
package com.jidesoft.binding;

import static org.junit.Assert.*;

import javax.swing.ImageIcon;

import org.junit.Test;

public class IconResolverTest {
    @Test
    public void fromStringLoadsThroughTheClassThenTheSystemLoader() {
        IconResolver resolver = new IconResolver(IconResolverTest.class);
        // blank.png sits next to this test class and is one pixel wide.
        assertEquals(1, ((ImageIcon) resolver.fromString("blank.png", null)).getIconWidth());
        // Not found next to String, so the system class loader finds it.
        assertNotNull(new IconResolver(String.class).fromString("com/jidesoft/binding/blank.png", null));
        assertNotNull(new IconResolver().fromString("com/jidesoft/binding/blank.png", null));
        assertNull(resolver.fromString(null, null));
        assertNull(resolver.fromString("", null));
        assertNull(resolver.fromString("none.png", null));
    }
}
