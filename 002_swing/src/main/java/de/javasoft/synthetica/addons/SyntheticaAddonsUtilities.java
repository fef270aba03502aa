package de.javasoft.synthetica.addons;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Icon and UI helpers for the library's components.
 */
public class SyntheticaAddonsUtilities {

	/**
	 * A translucent copy of the icon: it paints the icon with the given alpha, from 0 (invisible)
	 * to 1 (opaque).
	 */
	public static Icon createAlphaIcon(final Icon icon, final float alpha) {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				icon.paintIcon(c, g2, x, y);
				g2.dispose();
			}

			public int getIconWidth() {
				return icon.getIconWidth();
			}

			public int getIconHeight() {
				return icon.getIconHeight();
			}
		};
	}

	/**
	 * The icon scaled to the given width and height.
	 */
	public static Icon resizeIcon(final Icon icon, final int width, final int height) {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.translate(x, y);
				g2.scale((double) width / icon.getIconWidth(), (double) height / icon.getIconHeight());
				icon.paintIcon(c, g2, 0, 0);
				g2.dispose();
			}

			public int getIconWidth() {
				return width;
			}

			public int getIconHeight() {
				return height;
			}
		};
	}

	/**
	 * Updates the UI of every descendant of the component, not of the component itself.
	 */
	public static void updateChildrenUI(Component c) {
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				if (child instanceof JComponent)
					((JComponent) child).updateUI();
				updateChildrenUI(child);
			}
		}
	}
}
