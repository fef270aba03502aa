package de.javasoft.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A button that drops its popup menu down below itself when pressed, if the menu has items. The
 * action-map entry "openPopup" does the same from the keyboard. Pressing still clicks the button,
 * so its action fires as well. A small arrow at the trailing side tells of the menu unless hidden.
 */
public class SimpleDropDownButton extends JButton {

	private static final long serialVersionUID = 6620455829561786405L;

	private static final int ARROW_WIDTH = 9;

	private JPopupMenu popupMenu;
	private boolean arrowVisible = true;

	public SimpleDropDownButton() {
		this(null);
	}

	public SimpleDropDownButton(Action action) {
		super(action);
		getActionMap().put("openPopup", new AbstractAction() {
			private static final long serialVersionUID = -3203153773394718542L;

			public void actionPerformed(ActionEvent e) {
				showPopup();
			}
		});
		// A listener of its own, since subclasses replace the model and fireActionPerformed.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					showPopup();
				}
			}
		});
	}

	private void showPopup() {
		JPopupMenu popup = getPopupMenu();
		if (isEnabled() && popup.getComponentCount() > 0) {
			popup.show(this, 0, getHeight());
		}
	}

	/**
	 * Creates the menu on first use through {@link #createPopupMenu()}; never null.
	 */
	public JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = createPopupMenu();
		}
		return popupMenu;
	}

	/**
	 * A null menu is replaced by a new one on the next {@link #getPopupMenu()}.
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	protected JPopupMenu createPopupMenu() {
		return new JPopupMenu();
	}

	public void setArrowVisible(boolean arrowVisible) {
		this.arrowVisible = arrowVisible;
		revalidate();
		repaint();
	}

	/**
	 * Widened on the trailing side by the room of the arrow while it is visible.
	 */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if (arrowVisible) {
			insets = (Insets) insets.clone();
			if (getComponentOrientation().isLeftToRight()) {
				insets.right += ARROW_WIDTH;
			} else {
				insets.left += ARROW_WIDTH;
			}
		}
		return insets;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (arrowVisible) {
			Insets insets = super.getInsets();
			int x = getComponentOrientation().isLeftToRight() ? getWidth() - insets.right - ARROW_WIDTH + 2 : insets.left + 2;
			int y = getHeight() / 2 - 1;
			g.setColor(isEnabled() ? getForeground() : Color.GRAY);
			g.fillPolygon(new int[] { x, x + 6, x + 3 }, new int[] { y, y, y + 3 }, 3);
		}
	}
}
