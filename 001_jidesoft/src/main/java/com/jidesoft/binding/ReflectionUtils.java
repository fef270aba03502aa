package com.jidesoft.binding;

import com.jidesoft.swing.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Reflection helpers for invoking methods, binding bean properties and creating instances.</p>
 */
public class ReflectionUtils {
    //region Invoke Methods
    public static void invokeBooleanMethod(Object obj, String methodName, boolean value)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Only a public method declared with primitive boolean matches; one taking Boolean is not
        // found.
        Method m = obj.getClass().getMethod(methodName, new Class[]{Boolean.TYPE});
        Object[] parms = new Object[1];
        parms[0] = value ? Boolean.TRUE : Boolean.FALSE;
        m.invoke(obj, parms);
    }

    /**
     * Invokes the given method on the given object.
     *
     * @param obj        The object we are invoking the method on.
     * @param methodName The name of the method we are invoking.
     * @param i          The integer to be passed as the parameter value.
     */
    public static void invokeIntMethod(Object obj, String methodName, int i) throws
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Only a parameter of type int matches. The boxed Integer is unboxed by invoke.
        Method m = obj.getClass().getMethod(methodName, new Class[]{Integer.TYPE});
        Object[] parms = new Object[1];
        parms[0] = i;
        m.invoke(obj, parms);
    }

    /**
     * Invokes the given method on the given object.
     *
     * @param obj        The object we are invoking the method on.
     * @param methodName The name of the method we are invoking.
     * @param param      The Object to be passed as the parameter value.
     */
    public static void invokeObjectMethod(Object obj, String methodName,
                                          Object param) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The lookup uses the exact runtime class of param. A method declared with a supertype or
        // interface parameter is not found, and a null param throws NullPointerException.
        Method m = obj.getClass().getMethod(methodName, new Class[]{param.getClass()});
        Object[] parms = new Object[1];
        parms[0] = param;
        m.invoke(obj, parms);
    }

    /**
     * Invokes the given method with no parameter.
     *
     * @param obj        The object we are invoking the method on.
     * @param methodName The name of the method we are invoking.
     */
    public static Object invokeNoArgMethod(Object obj, String methodName) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class cls = obj.getClass();
        // Null parameter types select a public no-argument method, inherited ones included.
        Method m = cls.getMethod(methodName, (Class[]) null);
        return m.invoke(obj, (Object[]) null);
    }

    /**
     * Invokes the given method multiple parameter.
     *
     * @param obj        The object we are invoking the method on.
     * @param methodName The name of the method we are invoking.
     */
    public static Object invokeMethod(Object obj, String methodName,
                                      Object[] args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // With args null, a no-argument method is looked up. Otherwise each argument's runtime class
        // becomes a parameter type, so a null element throws and methods declared with supertype
        // parameters do not match.
        if (args != null) {
            Class[] classes = new Class[args.length];
            int i = 0;
            while (i < args.length) {
                classes[i] = args[i].getClass();
                i++;
            }
            return invokeInstanceMethod(obj, methodName, classes, args);
        }
        return invokeInstanceMethod(obj, methodName, null, args);
    }

    public static Object invokeInstanceMethod(Object obj, String methodName, Class[] paramClasses, Object[] args) throws
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class c = obj.getClass();
        // getMethod finds only public methods, inherited ones included.
        Method m = c.getMethod(methodName, paramClasses);
        return m.invoke(obj, args);
    }

    public static Object invokeStaticMethod(Class c, String methodName, Class[] paramClasses, Object[] args) throws
            IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // A null receiver is passed, so the method must be static; an instance method makes invoke
        // throw NullPointerException.
        Method m = c.getMethod(methodName, paramClasses);
        return m.invoke(null, args);
    }

    /**
     * Each key names a bean property. Keys with no writable property are skipped without notice.
     * Failures are logged per key, so one bad entry does not stop the others.
     */
    public static void bindProperties(Object obj, Map methodArguments) {
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            Iterator keys = methodArguments.keySet().iterator();
            while (keys.hasNext()) {
                String name = (String) keys.next();
                try {
                    // Only the first letter is lower-cased to match the descriptor name, so
                    // "Title" matches property "title". An empty key makes charAt throw, and the
                    // outer catch logs it.
                    String methodName = Character.toLowerCase(name.charAt(0)) +
                            name.substring(1);
                    for (PropertyDescriptor descriptor : descriptors) {
                        Method writeMethod = descriptor.getWriteMethod();
                        if (writeMethod != null && descriptor.getName().equals(methodName)) {
                            try {
                                Object param = methodArguments.get(name);
                                if (param instanceof Class) {
                                    try {
                                        param = ((Class) param).newInstance();
                                    }
                                    catch (InstantiationException e) {
                                        DataModelHost.logError("JDAFUtils: Problem binding property.", e);
                                    }
                                }
                                descriptor.getWriteMethod().invoke(obj, new Object[]{param});
                                // Property bound; go on with the next key.
                                break;
                            }
                            catch (Exception e) {
                                DataModelHost.logError("JDAFUtils: Problem binding property.", e);
                            }
                        }
                    }
                }
                catch (RuntimeException e) {
                    DataModelHost.logError("JDAFUtils: Problem binding property.", e);
                }
            }
        }
        catch (IntrospectionException e) {
            DataModelHost.logError("JDAFUtils: Problem binding property.", e);
        }
    }
    //endregion

    //region Invoking Utility Methods

    public static Component findComponent(Container root, Class componentClass) {
        // ComponentUtils takes the class first and the container second.
        return ComponentUtils.findComponent(componentClass, root);
    }

    public static Object createInstance(String systemPropertyKey, String fallbackClassName) {
        // No parameter types, so both classes are built through their no-argument constructors.
        return createInstance(systemPropertyKey, fallbackClassName, null, null);
    }

    /**
     * The class named by the system property is tried first. It is kept only if it is an instance
     * of the fallback class. Any failure there is logged, and the fallback class is built instead.
     * Returns null if both attempts fail.
     */
    public static Object createInstance(String systemPropertyKey, String fallbackClassName,
                                        Class[] paramClasses, Object[] args) {
        Object obj = null;
        String userClassName = null;
        try {
            if (systemPropertyKey != null) {
                userClassName = System.getProperty(systemPropertyKey);
            }

            if (userClassName != null) {
                Class c = Class.forName(userClassName);
                if (paramClasses != null) {
                    Constructor constructor = c.getConstructor(paramClasses);
                    obj = constructor.newInstance(args);
                }
                else {
                    obj = c.newInstance();
                }

                // This is a type check: an object whose class does not extend or implement the
                // fallback class is dropped.
                if (!Class.forName(fallbackClassName).isInstance(obj)) {
                    DataModelHost.log("The user defined subclass is not assignable to " + fallbackClassName +
                            ". The default class is being used.");
                    obj = null;
                }
            }
        }
        catch (Exception e) {
            DataModelHost.logError("Error instantiating the class " + userClassName, e);
        }

        try {
            // obj is still null here when the property is unset, names a class that cannot be
            // built, or fails the type check.
            if (obj == null) {
                Class c = Class.forName(fallbackClassName);
                if (paramClasses != null) {
                    Constructor constructor = c.getConstructor(paramClasses);
                    obj = constructor.newInstance(args);
                }
                else {
                    obj = c.newInstance();
                }
            }
        }
        catch (Exception e) {
            DataModelHost.logError("Error instantiating " + fallbackClassName, e);
        }

        return obj;
    }

    //endregion
}
