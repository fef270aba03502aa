package de.javasoft.swing;

/**
 * A component whose UI properties are set through {@link WidgetUtils#setUIProperty}, which reports
 * each change through this method.
 */
public interface IUIPropertySupport {

	void firePropertyChange(String propertyName, Object oldValue, Object newValue);
}
