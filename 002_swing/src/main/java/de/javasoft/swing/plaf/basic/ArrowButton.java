/*
 * A transparent, borderless, unfocusable button at the right of a task pane's title that flips the
 * pane between collapsed and expanded. A look-and-feel setting chooses whether the flip happens on
 * mouse press or on click. Enter, exit and move events are re-sent to the title pane, so the
 * button and the title react as one area. When no icon is set, the button falls back to the UI
 * delegate's arrow icons.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

class ArrowButton extends JButton{
/*******************************************
 * The button at the right side of the title 
 * of a JYTaskPane
 */

	private static final long serialVersionUID = 3382579741465887725L;
	/**
	 * Shared UI delegate that supplies the task pane, the title pane and the fallback icons.
	 */
	final BasicJYTaskPaneUI ui;

	
	public ArrowButton(final BasicJYTaskPaneUI ui){
		super();
		this.ui = ui;
		setFocusPainted(false);
		setFocusable(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setBorderPainted(false);
		setContentAreaFilled(false);
		setName("JYTaskPane.arrowButton");
		MouseAdapter handler = new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(null);
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				// Toggles on click only when press mode is off, so one gesture flips the pane once
				// and not twice.
				if (ui.taskPane.isEnabled() && !collapseOnMousePressed())
					ui.taskPane.setCollapsed(!ui.taskPane.isCollapsed());
			}
			@Override
			public void mousePressed(MouseEvent e) {
				if (ui.taskPane.isEnabled() && collapseOnMousePressed())
					ui.taskPane.setCollapsed(!ui.taskPane.isCollapsed());
			}
			@Override
			public void mouseMoved(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			private void dispatchMouseEvent(MouseEvent e) {
				// Without this check, an event sent here by TitlePanel would be sent straight back
				// to it, and the two components would bounce it between them.
				if ((e.getModifiers() & 0x80000000) != 0) return; //it's an event forwarded from the title panel
				// This event goes out without the flag; TitlePanel returns it flagged, and this
				// check then stops it, so the round trip ends after one bounce.
				final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ui.titlePane);
				MouseEvent event = new MouseEvent(ui.titlePane, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y,
						e.getClickCount(), e.isPopupTrigger());
				ui.titlePane.dispatchEvent(event);
			}
			private boolean collapseOnMousePressed(){
				// Read on each event, so a style change takes effect without re-adding listeners;
				// the default false means the toggle happens on click.
				return SyntheticaLookAndFeel.getBoolean("JYTaskPane.collapseOnMousePressed", ui.taskPane, false);
			}
		};
		// Registered for motion too, so mouseMoved forwards moves to the title panel.
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}
	@Override
	public Icon getIcon() {
		// With no icon of its own, the button shows the UI's ArrowIcon, which picks the collapsed
		// or expanded icon at paint time.
		return super.getIcon() == null ? ui.arrowIcon : super.getIcon();
	}
	@Override
	public Icon getRolloverIcon() {
		// Same fallback for rollover, using the hover variant, which paints in HOVER state while
		// the pane is enabled.
		return super.getRolloverIcon() == null ? ui.arrowIconHover : super.getRolloverIcon();
	}
}
