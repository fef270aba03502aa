package de.javasoft.swing.filter;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Transparent container that lays out the filtering components in a line. Enabling or disabling
 * the container applies to all of its children.
 */
public class FilterContainer extends JPanel {
    
    public FilterContainer() {
        super();
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);
        // Fixes the cursor currently in effect, which may be inherited, as the panel's own cursor.
        setCursor(getCursor());
        setInheritsPopupMenu(true);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Children are switched explicitly because disabling a container does not disable its
        // children.
        for (Component child : getComponents()) {
            child.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
