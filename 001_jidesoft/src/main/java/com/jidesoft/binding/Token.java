package com.jidesoft.binding;

import java.io.Serializable;

/**
 * A Token represents a portion of a String that is replaced by another String.
 * All classes that extend Token must implement a method that
 * acts to determine what to replace this String with.  For
 * example, PropertyToken replaces the Token String with the
 * value for the field name indicated in the token.  Tokens can
 * be used by TokenFormatter objects to replace portions of Strings
 * with other Strings, such as in your typical message formatting
 * problem.
 * </p>
 *
 * @see PropertyToken
 * @see TokenFormatter
 */
public abstract class Token implements Serializable {
    /**
     * The String that will be replaced by this Token
     * object.
     */
    private String token;

    /**
     * Creates a Token with the String token.  The
     * token is what this class will replace in a target
     * String.
     *
     * @param token The String to represent.
     * @throws IllegalArgumentException if token is null.
     */
    public Token(String token) {
        // Null is rejected, so getToken never returns null. An empty string is accepted, and
        // TokenFormatter.replaceToken then skips it.
        if (token == null) {
            throw new IllegalArgumentException("Token cannot be null.");
        }
        this.token = token;
    }

    /**
     * Returns the String token represented by this
     * object.
     *
     * @return The String represented by this object.
     */
    public String getToken() {
        // Returned exactly as given. For a PropertyToken this includes the ${ } wrapper and any
        // format text.
        return token;
    }

    /**
     * Formats the token with the given Object.  Each implementation
     * of this class must define this method.  For example,
     * PropertyToken searches through object for values that match the property names
     * that is tokenName.  It then returns the value it finds.
     *
     * @param object The Object to format with, such as a User object.
     * @return A formatted String for this Token, such as the
     *         value for the property name equal to this Token's token String.
     */
    public abstract String format(Object object);
}
