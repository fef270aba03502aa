package de.javasoft.swing.plaf;

/**
 * A simple holder for a value together with a flag telling whether the
 * value is to be treated as a UIResource.
 * 
 */
public class UIValue {

    private Object value;
    private boolean isUIResource;

    /**
     * Constructs a new UIValue with no default value
     */
    public UIValue() {
        // A value-less holder still counts as a UIResource, so code that replaces only UIResource
        // values treats it as replaceable.
        this(null, true);
    }

    /**
     * Constructs a new UIValue with the specific default value
     * 
     * @param defaultValue
     *            the default value
     * @param isUIResource
     *            true if UIResource
     */
    public UIValue(Object defaultValue, boolean isUIResource) {
        value = defaultValue;
        this.isUIResource = isUIResource;
    }

    /**
     * Sets the value of this UIValue
     * 
     * @param value
     *            the value
     */
    public void set(Object value) {
        // Only the value changes; the UIResource flag keeps what the constructor or setUIResource
        // gave it.
        this.value = value;
    }

    /**
     * Returns the value of this UIValue
     * 
     * @return the value
     */
    public Object get() {
        return value;
    }

    /**
     * Sets if this UIValue is a UIResource
     * 
     * @param isUIResource
     *            true if UIResource
     */
    public void setUIResource(boolean isUIResource) {
        this.isUIResource = isUIResource;
    }

    /**
     * Returns true if this is a UIResource
     * 
     * @return true if a UIResource
     */
    public boolean isUIResource() {
        return isUIResource;
    }

}
