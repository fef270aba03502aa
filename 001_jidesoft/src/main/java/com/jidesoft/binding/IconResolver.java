package com.jidesoft.binding;

import java.net.URL;

import javax.swing.ImageIcon;

import com.jidesoft.converter.Converter;
import com.jidesoft.converter.ConverterContext;

/**
 * IconResolver is used to convert an icon name into an Icon object.
 */
public class IconResolver implements Converter {
    /**
     * The Class object used to look up icons.
     */
    private Class resourceClass;

    /**
     * Base path to look up icon graphics.
     */
    private String basePath = "";

    /**
     * Default Constructor.
     */
    public IconResolver() {
        super();
    }

    /**
     * Creates an IconResolver.
     *
     * @param resourceClass The Class used to look up icons.
     */
    public IconResolver(Class resourceClass) {
        super();
        this.resourceClass = resourceClass;
    }

    /**
     * With a null class the name is resolved by the system class loader, as an absolute path
     * without a leading slash. Otherwise Class.getResource rules apply, and a name without a
     * leading '/' is relative to that class's package. Returns null when nothing is found.
     */
    public ImageIcon loadIcon(Class resourceClass, String name) {
        URL url;
        if (resourceClass == null) {
            url = ClassLoader.getSystemClassLoader().getResource(name);
        }
        else {
            url = resourceClass.getResource(name);
        }
        if (url != null) {
            return new ImageIcon(url);
        }
        return null;
    }

    /**
     * Every string is accepted; names that cannot be resolved come back as null from fromString.
     */
    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    /**
     * Resolves and loads an icon for the given string.
     *
     * @param string the name of the icon, relative to the basePath
     * @param context the converter context, not used
     * @return The resolved icon
     */
    public Object fromString(String string, ConverterContext context) {
        if (string == null) return null;

        if (string.equals("")) return null;
        String prefix;
        // An empty basePath adds no separator. Otherwise basePath "icons" and name "open.png" give
        // "icons/open.png".
        if (basePath.equals("")) {
            prefix = basePath;
        }
        else {
            prefix = basePath + "/";
        }
        ImageIcon icon = null;
        if (resourceClass != null) {
            icon = loadIcon(resourceClass, prefix + string);
        }
        // Falls back to the system class loader when no class is set or the class lookup finds
        // nothing.
        if (icon == null) icon = loadIcon(null, prefix + string);
        return icon;
    }

    /**
     * Icons are never converted back to strings.
     */
    public boolean supportToString(Object object, ConverterContext context) {
        return false;
    }

    public String toString(Object object, ConverterContext context) {
        return null;
    }
}
