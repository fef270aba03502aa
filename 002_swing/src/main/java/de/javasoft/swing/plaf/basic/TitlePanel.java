/*
 * The default title pane: a transparent GridBag panel that holds the UI's labels and arrow button
 * and paints its background and focus through the UI hooks. Focus changes trigger a repaint so the
 * focus hook runs. When mouse sensitive, its listener switches the cursor, switches the title to a
 * hover colour, and forwards clicks, presses, releases, enters and exits to the arrow button, so a
 * click anywhere on the title toggles the pane like the button. The listener is attached only
 * through setMouseSensitive.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

class TitlePanel extends JPanel implements UIResource{
/************************************************
 * Responsible for drawing the title of the 
 * TaskPane
 */
	private static final long serialVersionUID = -3491688257438764832L;

	/**
	 * Built once, so setMouseSensitive can remove and re-add the same instance.
	 */
	private MouseAdapter mouseListener;
	final BasicJYTaskPaneUI ui;
	
	public TitlePanel(BasicJYTaskPaneUI ui) {
		super();
		this.ui = ui;
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(new EmptyBorder(SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.insets", ui.taskPane, new Insets(2, 4, 2, 4))));
		addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) { 
				repaint(); 
			}
			public void focusGained(FocusEvent e) { 
				repaint(); 
			}
		});

		mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			@Override
			public void mousePressed(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				ui.setTitleForeground(getTitleColor(true));
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(null);
				ui.setTitleForeground(getTitleColor(false));
				dispatchMouseEvent(e);
			}
			private void dispatchMouseEvent(MouseEvent e) {
				// Converts the point into arrow button space; a press on the title thus reaches
				// ArrowButton.mousePressed and toggles the pane when press mode is on.
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ui.arrowButton);
				//the high bit marks the event as forwarded, so the arrow button doesn't send it back
				MouseEvent event = new MouseEvent(ui.arrowButton, e.getID(), e.getWhen(), e.getModifiers()|0x80000000, p.x,
						p.y, e.getClickCount(), e.isPopupTrigger());
				ui.arrowButton.dispatchEvent(event);
			}
			private Color getTitleColor(boolean hover) {
				// A disabled pane shows no hover colour.
				if(!ui.taskPane.isEnabled()) hover = false;
				// A look-and-feel colour uses its theme's hover key, falling back to a brighter
				// version of the colour; a user-set colour always uses the brighter version.
				Color hoverColor = ui.taskPane.titleForegroundIsUIResource() ? 
						SyntheticaLookAndFeel.getColor("TaskPane.titleOver", ui.taskPane, getHoverColor(ui.taskPane.getTitleForeground())) : 
							getHoverColor(ui.taskPane.getTitleForeground());
				Color specialHoverColor = ui.taskPane.specialTitleForegroundIsUIResource()?
						SyntheticaLookAndFeel.getColor("TaskPane.specialTitleOver", ui.taskPane, getHoverColor(ui.taskPane.getSpecialTitleForeground())):
						    getHoverColor(ui.taskPane.getSpecialTitleForeground());
				// Chooses among four colours: special or normal, each hovered or not.
				return ui.taskPane.isSpecial() ? hover ? specialHoverColor : ui.taskPane.getSpecialTitleForeground()
						: hover ? hoverColor : ui.taskPane.getTitleForeground();
			}
			private Color getHoverColor(Color color){
				// A null foreground falls back to a brightened black.
				return color==null?Color.BLACK.brighter():color.brighter();
			}
		};
	}
	public void setMouseSensitive(boolean sensitive){
		// Removed first, so the listener is attached once however often the property is set.
		removeMouseListener(mouseListener);
		if(sensitive) addMouseListener(mouseListener);
	}
	@Override
	protected void paintComponent(Graphics g) {
		// Painting starts at the origin and covers the whole panel, the border area included.
		int x = 0, y =0, w = getWidth(), h = getHeight();
		SyntheticaState state = new SyntheticaState();
		ui.paintTitlePaneBackground(g, state, ui.taskPane.isSpecial(), !ui.taskPane.isCollapsed(), x, y ,w, h);
		// The focus hook runs after the background, so it paints on top.
		if(hasFocus()) {
			state.setState(SyntheticaState.State.FOCUSED);
			ui.paintTitlePaneFocus(g, state, ui.taskPane.isSpecial(), 
					!ui.taskPane.isCollapsed(), x, y ,w, h);
		}
	}
}
