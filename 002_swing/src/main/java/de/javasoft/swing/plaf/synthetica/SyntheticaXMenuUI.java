/*
 * Paints an XMenu through the Synthetica look and feel. installDefaults picks a font from the
 * look-and-feel settings and copies it to the menu button. Each paint override builds a
 * SyntheticaState and passes it to the shared XMenuPainter for the menu background, content pane
 * background and button background.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.XMenuPainter;
import de.javasoft.swing.XMenu;
import de.javasoft.swing.plaf.basic.BasicXMenuUI;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

public class SyntheticaXMenuUI extends BasicXMenuUI {

	/* uic */
	
	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaXMenuUI();
	}
	
	/* overrides */
	
	@Override
	protected void installDefaults(JComponent c) {
		super.installDefaults(c);

		// Only a null font or one from the look and feel is replaced, so a font set by the
		// application is kept.
		Font font = c.getFont();
		if (font == null || font instanceof UIResource) {
			String styleString = SyntheticaLookAndFeel.getString("XMenu.fontStyle", c);
			// A missing "XMenu.fontStyle" gives PLAIN. Otherwise the string must match an enum
			// constant name exactly, such as "ITALIC_BOLD", or valueOf throws
			// IllegalArgumentException.
			int style = styleString == null ? FontStyle.PLAIN.getStyleAsInt() : FontStyle.valueOf(styleString).getStyleAsInt();
			c.setFont(new FontUIResource(SyntheticaLookAndFeel.getFontName(), style, SyntheticaLookAndFeel.getFontSize()));
			// The menu button is given the same font so that it matches the menu it belongs to.
			menuButton.setFont(c.getFont());
		}
	}
	
	@Override
	protected void paintBackground(JComponent c, Graphics g, int x, int y, int offsetX, int offsetY) {
		SyntheticaState state = createState(c, ((AbstractButton) c).isSelected());
		
		XMenuPainter.getInstance().paintBackground(c, state, g, x, y, offsetX, offsetY);
	}
	
	@Override
	protected void paintContentPaneBackground(JComponent c, Graphics g, int x, int y, int offsetX, int offsetY) {
		// The content pane is always painted with a state of 0, whatever the menu's pressed, hover
		// or enabled state is.
		XMenuPainter.getInstance().paintContentPaneBackground(c, new SyntheticaState(0), g, x, y, offsetX, offsetY);
	}
	
	@Override
	protected void paintButtonBackground(JComponent c, boolean selected, Graphics g, int x, int y, int offsetX, int offsetY) {
		// The selected argument is ignored here, and an expanded menu is painted as selected.
		SyntheticaState state = createState(c, !xMenu.isCollapsed());
		
		XMenuPainter.getInstance().paintButtonBackground(c, state, g, x, y, offsetX, offsetY);
	}
		
	/* private stuff */
    private SyntheticaState createState(JComponent c, boolean selected) {
		AbstractButton b = (AbstractButton)c;
		SyntheticaState state = new SyntheticaState();
		
		// Pressed and hover come from the XMenu's own model when isMouseSensitive() is true and
		// from its menu button's model otherwise. Pressed wins over hover through the else-if, so
		// a pressed button under the mouse gets only PRESSED.
		if ((isMouseSensitive() ? b.getModel().isPressed() : ((XMenu)b).getMenuButton().getModel().isPressed())) {
			state.setState(SyntheticaState.State.PRESSED);
		} else if ((isMouseSensitive() ? b.getModel().isRollover() : ((XMenu)b).getMenuButton().getModel().isRollover())) {
			state.setState(SyntheticaState.State.HOVER);
		}
		// SELECTED and DISABLED are added whatever the pressed or hover outcome was.
		if (selected) {
			state.setState(SyntheticaState.State.SELECTED);
		}
		if (!b.isEnabled()) {
			state.setState(SyntheticaState.State.DISABLED);
		}
		return state;
	}
}
