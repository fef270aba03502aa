package com.jidesoft.binding;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;

/**
 * A PropertyToken is a portion of a String that is replaced by the value corresponding
 * to the specified property by a passed Object.  PropertyToken takes an
 * expression as its token.  For example, say you have the token
 * <code>${name}</code> and you pass in an object with a property named
 * <code>name</code>.  Then the value of the <code>name</code> property will replace
 * the entire token.  This class can deal with object name path expressions
 * such as <code>${book.cover.height}</code>.  Generally, PropertyToken
 * objects are handled by containing TokenFormatter objects and you do not
 * have to deal with them directly.
 * </p><p>
 * Each part of the path is looked up in a Map if the current object is one.
 * Otherwise a getter such as <code>getUserFullName()</code> is called, then an
 * <code>isUserFullName()</code> getter, then a no-argument method with the
 * property's own name.
 * </p><p>
 * An optional format can follow the property name after a comma, for example
 * <code>${num,{0,number,percent}}</code>.  Tokens inside the format are replaced
 * first, then the format is applied to the property value with MessageFormat.
 * If the format contains ",choice," and the value came from an <code>is</code>
 * getter, the boolean value is passed as 1 or 0.
 * </p>
 */
public class PropertyToken extends Token {
    private String[] names;
    private String[] getters;
    private String[] isGetters;
    private String[] rawNames;
    private String format;

    /**
     * Creates a new PropertyToken with the given String.
     *
     * @param token The String token used to replace values
     *              inside a target String.
     */
    public PropertyToken(String token) {
        super(token);
        // Text after the first comma, up to the closing brace, is the format.
        // "${num,{0,number,percent}}" gives the format "{0,number,percent}" and the name part
        // "${num}". A blank format becomes null.
        int typePos = token.indexOf(",");

        if (typePos != -1) {
            format = token.substring(typePos + 1, token.length() - 1).trim();
            if (format.equals("")) {
                format = null;
            }

            // The name part gets its '}' back so parseToken sees the usual ${...} shape.
            token = token.substring(0, typePos).trim();
            token += "}";
        }

        parseToken(token);
    }

    @Override
    public String format(Object object) {
        // The token text itself is returned when the object is null or any step throws.
        String value = getToken();
        try {
            boolean isGetter = false;
            Object obj = object;
            if (object != null && getters != null) {
                int i = 0;
                while (i < getters.length) {
                    // Each path step reads a Map entry by name, or calls getX(), then isX(), then
                    // x() on the object. A null step result makes the next step throw, so the
                    // token text is returned.
                    boolean isMap = (obj instanceof Map);
                    if (isMap) {
                        obj = ((Map) obj).get(names[i]);
                    }
                    else {
                        try {
                            obj = ReflectionUtils.invokeNoArgMethod(obj, getters[i]);
                        }
                        catch (NoSuchMethodException e) {
                            try {
                                obj = ReflectionUtils.invokeNoArgMethod(obj, isGetters[i]);
                                // Once any step uses an is getter, isGetter stays true for all
                                // later steps.
                                isGetter = true;
                            }
                            catch (NoSuchMethodException e1) {
                                // Fall back to a method named like the property itself.
                                obj = ReflectionUtils.invokeNoArgMethod(obj, rawNames[i]);
                            }
                        }
                    }
                    i++;
                }
                // with maps obj will be null if there is no entry.
                if (obj != null) {
                    if (format == null) {
                        // Without a format, the value's own toString is used.
                        value = obj.toString();
                    }
                    else {
                        if (format.indexOf(",choice,") != -1) {
                            if (isGetter) {
                                // Choice formats need a number, so the boolean becomes 1 or 0.
                                boolean bool = obj.equals(Boolean.TRUE);
                                obj = (bool) ? 1 : 0;
                            }

                        }
                        // The format is itself run through TokenFormatter against the original
                        // object, so it may contain ${...} tokens.
                        String pattern = TokenFormatter.formatPattern(format, object);
                        // Arrays and collections are spread into MessageFormat arguments {0}, {1}
                        // and so on; any other value becomes {0}. A primitive array fails the
                        // cast, so the token text is returned.
                        if (obj.getClass().isArray()) {
                            value = MessageFormat.format(pattern, (Object[]) obj);
                        }
                        else if (obj instanceof Collection) {
                            value = MessageFormat.format(pattern, ((Collection) obj).toArray());
                        }
                        else {
                            value = MessageFormat.format(pattern, new Object[]{obj});
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Ignore.
        }
        return value;
    }

    /**
     * Parses the token in order to extract the property
     * names as variable names and as getter method names in case
     * the value should be retrieved from an object.
     *
     * @param token The token String we wish to parse.
     */
    protected void parseToken(String token) {
        // Strips "${" and "}", then splits the path on dots. "${book.cover.height}" gives names
        // book, cover and height, and getters getBook, getCover and getHeight.
        String instring = token.substring(2, token.length() - 1);
        names = instring.split("\\.");
        // split returns an empty array when the path is only dots; the whole text is then kept as
        // one name.
        if (names.length == 0) {
            names = new String[1];
            names[0] = instring;
        }

        getters = new String[names.length];
        isGetters = new String[names.length];
        rawNames = new String[names.length];

        try {
            // An empty name part, as in "${a..b}", makes toGetterName throw. The catch below
            // leaves that entry and the ones after it null.
            for (int i = 0; i < names.length; i++) {
                getters[i] = toGetterName(names[i]);
                isGetters[i] = toIsGetterName(names[i]);
                rawNames[i] = names[i];
            }

            if (getters.length == 0) {
                getters = null;
                isGetters = null;
                rawNames = null;
            }
        }
        catch (RuntimeException e) {
            // Ignore.
        }
    }

    /**
     * Only the first letter is upper-cased: "userFullName" gives "getUserFullName".
     */
    private String toGetterName(String name) {
        StringBuffer buffer = new StringBuffer();
        String part = name.substring(0, 1).toUpperCase();
        buffer.append(part);
        buffer.append(name.substring(1, name.length()));
        buffer.insert(0, "get");
        return buffer.toString();
    }

    /**
     * Only the first letter is upper-cased: "userFullName" gives "isUserFullName".
     */
    private String toIsGetterName(String name) {
        StringBuffer buffer = new StringBuffer();
        String part = name.substring(0, 1).toUpperCase();
        buffer.append(part);
        buffer.append(name.substring(1, name.length()));
        buffer.insert(0, "is");
        return buffer.toString();
    }
}
