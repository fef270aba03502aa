package com.jidesoft.binding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for formatting a pattern String, replacing Tokens contained therein.
 * Tokens are
 * portions of Strings that are replaced by a new value at runtime.
 * For example, say you want to get the user's name to display
 * in a dialog box.  You have some text in a Properties
 * file that says "Hello, USER_NAME!"  You can create a Token for the name USER_NAME
 * in a TokenFormatter.  Finally, you can call the format method to substitute
 * the current user's name.  Keep in mind that you must know how to
 * get the user's name in this example.  For that information see
 * the Token and EnvironmentVariables documentation.  In addition
 * to creating and adding tokens manually, this class can often
 * do it automatically.  For example, you can have the TokenFormatter
 * search through a User object for property values and replace
 * those String Tokens with those property values.
 * </p><p>
 * TokenFormatter also has a static method formatPattern, which is a
 * convenience method for users who have several Strings that need
 * to be replaced and really don't need  a TokenFormatter object.
 * </p>
 */
public class TokenFormatter implements Serializable {
    /**
     * All of the Tokens this TokenFormatter deals with.
     */
    private Token[] tokens = new Token[0];

    /**
     * The String this TokenFormatter uses to replace Tokens.  For example:
     * "Hello USER_NAME"
     */
    private String pattern = "";

    /**
     * Zero argument constructor.
     */
    public TokenFormatter() {
    }

    /**
     * Creates a TokenFormatter based upon the given String.
     *
     * @param pattern The String this TokenFormatter replaces Tokens in.
     */
    public TokenFormatter(String pattern) {
        this.pattern = pattern;
        tokens = new Token[0];
        // Registers a PropertyToken for each ${...} found in the pattern.
        ensureTokens();
    }

    /**
     * Creates a TokenFormatter with the given pattern String and Tokens to replace inside that String.
     *
     * @param pattern A String to replace Tokens in.
     * @param tokens  The Tokens to replace inside the pattern String.
     */
    public TokenFormatter(String pattern, Token[] tokens) {
        this.pattern = pattern;
        // The caller's array is kept, not copied. putToken can write into it in place, while
        // appendToken swaps in a new array.
        this.tokens = tokens;
        // Tokens already present with a matching name are kept; only names not yet found get a new
        // PropertyToken.
        ensureTokens();
    }

    /**
     * Looks through this object's Tokens to find the one
     * with the given token name.
     *
     * @param tokenName The name of an existing Token.
     * @return The Token with the corresponding name.
     */
    public Token findToken(String tokenName) {
        // Returns the first exact match. For property tokens the name includes the ${ } wrapper
        // and any format. A null element throws NullPointerException.
        for (Token token : tokens) {
            if (token.getToken().equals(tokenName)) {
                return token;
            }
        }
        return null;
    }

    /**
     * Puts a Token object inside this object's collection of
     * Tokens.  If a Token already exists with a matching name,
     * it will be replaced by the new one.
     *
     * @param token The new Token.  This Token will replace
     *              one existing Token with the same name, or just be appended to the
     *              set of Tokens.
     */
    public void putToken(Token token) {
        boolean found = false;
        // A replacement stays in the same slot, so token order is kept; a new name goes at the
        // end.
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].getToken().equals(token.getToken())) {
                tokens[i] = token;
                found = true;
                break;
            }
        }

        if (!found) {
            appendToken(token);
        }
    }

    /**
     * Appends the given Token to this object's Tokens.
     *
     * @param token The token to add.
     */
    public void appendToken(Token token) {
        // Each append copies the whole array into a new one that is one slot longer.
        Token[] tmp = new Token[tokens.length + 1];
        System.arraycopy(tokens, 0, tmp, 0, tokens.length);
        tmp[tmp.length - 1] = token;
        tokens = tmp;
    }

    /**
     * Sets or changes the pattern String to search through for Tokens.
     *
     * @param pattern The new String to search through, which replaces
     *                the old value.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        // PropertyTokens from the old pattern are dropped first and then rebuilt from the new one;
        // tokens of other kinds survive the change.
        removeKeyTokens();
        ensureTokens();
    }

    /**
     * Formats the pattern String with the given object.  PropertyTokens
     * will search through object for field names matching the PropertyToken
     * names.  All Tokens will be replaced by their respective formatted
     * values.
     *
     * @param object The object to format with.
     * @return The formatted String.
     */
    public synchronized String format(Object object) {
        // Tokens are applied in array order to one buffer, so text inserted by an earlier token
        // can be matched by a later one.
        StringBuffer pat = new StringBuffer(pattern);
        for (Token token : tokens) {
            String tokenValue = token.format(object);
            if (tokenValue != null) {
                replaceToken(tokenValue, pat, token);
            }
            else {
                // A null value removes the token text from the result.
                replaceToken("", pat, token);
            }
        }
        return pat.toString();
    }

    /**
     * Formats the pattern String with the given object.  PropertyTokens
     * will search through object for field names matching the PropertyToken
     * names.  All Tokens will be replaced by their respective formatted
     * values.
     *
     * @param object The object to format with.
     * @return The formatted String.
     */
    public static synchronized String formatPattern(String pattern, Object object) {
        // Builds a fresh formatter on every call. Being static synchronized, all callers queue on
        // the class lock.
        return new TokenFormatter(pattern).format(object);
    }

    /**
     * Replaces the token with the tokenValue.
     */
    protected void replaceToken(String tokenValue, StringBuffer pat, Token token) {
        // Scanning resumes after the inserted value, so a value that contains the token name is
        // not replaced again. Token "X" with value "XX" in "aX" gives "aXX" and stops. Null or
        // empty names are skipped.
        int index = 0;
        String tokenName = token.getToken();
        if (pat != null && tokenName != null && !tokenName.equals("")) {
            index = pat.indexOf(tokenName, index);
            while (index != -1) {
                pat.replace(index, index + tokenName.length(), tokenValue);
                index = pat.indexOf(tokenName, index + tokenValue.length());
            }
        }
    }

    /**
     * Finds PropertyTokens inside the pattern String and ensures
     * this TokenFormatter has PropertyToken objects in its Tokens collection
     * for each one found in the pattern String.
     */
    public void ensureTokens() {
        List tokenNames = extractTokens();
        for (Object tokenName : tokenNames) {
            String tmpTokenName = (String) tokenName;
            if (findToken(tmpTokenName) == null) {
                appendToken(new PropertyToken(tmpTokenName));
            }
        }
    }

    /**
     * Removes all PropertyToken objects from this object's
     * collection of Tokens.
     */
    public void removeKeyTokens() {
        // Keeps every non-PropertyToken in its original order.
        List newTokens = new ArrayList();
        for (Token token : tokens) {
            if (!(token instanceof PropertyToken)) {
                newTokens.add(token);
            }
        }
        Token[] tmpTokens = new Token[newTokens.size()];
        tokens = (Token[]) newTokens.toArray(tmpTokens);
    }

    /**
     * Extracts Token names from the pattern String.
     *
     * @return A List of the Token names found in the pattern String.
     */
    protected List extractTokens() {
        // Collects each ${...} with its wrapper, tracking nested braces so an embedded format
        // stays whole: "a ${num,{0,number}} b" yields "${num,{0,number}}". A token still open at
        // the end of the pattern is dropped. A name that occurs twice is listed twice.
        List tokenNames = new ArrayList();
        StringBuffer tokenName = null;
        boolean tokenStarted = false;
        int openBraces = 0;
        int i = 0;
        while (i < pattern.length()) {
            // "${" starts a token only when none is open. The extra i++ skips its '{', so that
            // brace is not counted as nesting.
            if (pattern.charAt(i) == '$' && (i + 1 <= pattern.length() - 1 && pattern.charAt(i + 1) == '{' && !tokenStarted)) {
                tokenName = new StringBuffer();
                tokenName.append(pattern.charAt(i));
                tokenName.append(pattern.charAt(i + 1));
                tokenStarted = true;
                i++;
            }
            else if (pattern.charAt(i) == '}' && tokenStarted && openBraces == 0) {
                if (tokenName != null) {
                    tokenName.append(pattern.charAt(i));
                    tokenNames.add(tokenName.toString());
                    tokenStarted = false;
                    tokenName = null;
                }
            }
            else if (pattern.charAt(i) == '{') {
                // Braces outside a token are not counted or collected.
                if (tokenStarted) {
                    openBraces++;
                }
                if (tokenName != null) {
                    tokenName.append(pattern.charAt(i));
                }
            }
            else if (pattern.charAt(i) == '}' && openBraces > 0) {
                if (tokenStarted) {
                    openBraces--;
                }
                if (tokenName != null) {
                    tokenName.append(pattern.charAt(i));
                }
            }
            else if (tokenName != null) {
                tokenName.append(pattern.charAt(i));
            }
            i++;
        }
        return tokenNames;
    }
}
