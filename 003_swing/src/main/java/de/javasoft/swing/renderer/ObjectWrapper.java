package de.javasoft.swing.renderer;

import org.jdesktop.swingx.renderer.StringValue;

/**
 * Wraps a value, which may be null, so that components showing the wrapper by its
 * <code>toString</code> show the value's text as given by a <code>StringValue</code>.
 *
 * @param <T> the type of the value
 */
public class ObjectWrapper<T> {
    private final T value;
    private final StringValue stringValue;

    public ObjectWrapper(T value, StringValue sv) {
        this.value = value;
        this.stringValue = sv;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return stringValue.getString(value);
    }
}
