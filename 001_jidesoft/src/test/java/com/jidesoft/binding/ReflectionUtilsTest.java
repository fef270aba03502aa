/*
 * Exercises ReflectionUtils with TokenFormatterTest's Bean, standard library classes and Swing
 * containers. It covers calling methods by name, setting bean properties from a map, making an
 * instance named by a system property and searching a component tree. Where a helper logs instead
 * of throwing, LogRecords counts the messages.
 */
package com.jidesoft.binding;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class ReflectionUtilsTest {
    @Test
    public void invokeHelpersCallPublicMethods() throws Exception {
        TokenFormatterTest.Bean bean = new TokenFormatterTest.Bean();
        // Each typed helper is expected to reach a setter whose parameter matches it: boolean, int
        // or an object.
        ReflectionUtils.invokeBooleanMethod(bean, "setActive", false);
        ReflectionUtils.invokeIntMethod(bean, "setCount", 7);
        ReflectionUtils.invokeObjectMethod(bean, "setName", "Cy");
        assertFalse(bean.isActive());
        assertEquals("Cy", ReflectionUtils.invokeNoArgMethod(bean, "getName"));
        // A null argument array calls the no-argument getter; the int comes back boxed as an
        // Integer.
        assertEquals(7, ReflectionUtils.invokeMethod(bean, "getCount", null));
        StringBuilder sb = new StringBuilder("a");
        ReflectionUtils.invokeMethod(sb, "append", new Object[]{"b"});
        assertEquals("ab", sb.toString());
        // The parameter types are named, so the String overload of parseInt is used: "12" gives
        // 12.
        assertEquals(12, ReflectionUtils.invokeStaticMethod(Integer.class, "parseInt",
                new Class[]{String.class}, new Object[]{"12"}));
    }

    @Test
    public void bindPropertiesSetsGoodKeysAndLogsBadOnes() {
        LogRecords logs = new LogRecords();
        TokenFormatterTest.Bean bean = new TokenFormatterTest.Bean();
        // Expected: "Name" reaches setName despite its capital, count is set, and the non-boolean
        // string, the empty key and the unknown key leave the bean as it was, with exactly two log
        // messages in all.
        Map<String, Object> args = new HashMap<>();
        args.put("Name", "Di");
        args.put("count", 9);
        args.put("active", "not a boolean");
        args.put("", 1);
        args.put("unknown", 1);
        ReflectionUtils.bindProperties(bean, args);
        assertEquals("Di", bean.getName());
        assertEquals(9, bean.getCount());
        assertTrue(bean.isActive());
        assertEquals(2, logs.messages.size());
        // A Class value for name sets the empty string and logs nothing more.
        ReflectionUtils.bindProperties(bean, Collections.singletonMap("name", String.class));
        assertEquals("", bean.getName());
        assertEquals(2, logs.messages.size());
    }

    @Test
    public void createInstanceKeepsOnlyInstancesOfTheFallback() {
        LogRecords logs = new LogRecords();
        // Only LinkedHashMap, itself a HashMap, is taken from the property; TreeMap, an unknown
        // class and an unset property each give the HashMap fallback.
        System.setProperty("test.map", "java.util.LinkedHashMap");
        assertEquals(LinkedHashMap.class, ReflectionUtils.createInstance("test.map", "java.util.HashMap").getClass());
        System.setProperty("test.map", "java.util.TreeMap");
        assertEquals(HashMap.class, ReflectionUtils.createInstance("test.map", "java.util.HashMap").getClass());
        System.setProperty("test.map", "no.Such");
        assertEquals(HashMap.class, ReflectionUtils.createInstance("test.map", "java.util.HashMap").getClass());
        System.clearProperty("test.map");
        assertEquals(HashMap.class, ReflectionUtils.createInstance("test.map", "java.util.HashMap").getClass());
        // A null property with an unknown fallback gives null; the last call passes constructor
        // types and arguments.
        assertNull(ReflectionUtils.createInstance(null, "no.Such"));
        assertEquals("ab", ReflectionUtils.createInstance(null, "java.lang.StringBuilder",
                new Class[]{String.class}, new Object[]{"ab"}).toString());
        // Three messages are expected from these calls in all.
        assertEquals(3, logs.messages.size());
    }

    @Test
    public void findComponentSearchesNestedContainers() {
        JPanel root = new JPanel();
        JPanel inner = new JPanel();
        JButton button = new JButton();
        root.add(new JLabel());
        root.add(inner);
        inner.add(button);
        // The button is found inside the inner panel, past the label, so the search descends into
        // child containers.
        assertSame(button, ReflectionUtils.findComponent(root, JButton.class));
        assertNull(ReflectionUtils.findComponent(root, JTextField.class));
    }
}
