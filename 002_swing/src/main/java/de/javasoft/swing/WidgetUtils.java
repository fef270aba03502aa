/*
 * Shared helpers for the widgets: lazily cached custom cursors, UI property updates that fire
 * change events, rotation helpers that swap or rotate dimensions, rectangles and insets, and empty
 * borders that follow component orientation or rotation. The rotatable border depends on
 * rotateInsets, and each UIResource variant marks its border as set by the look and feel. The
 * rotate methods change the object they are given and return that same object.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.plaf.UIValue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.plaf.DefaultsList;

public class WidgetUtils {

	private static Cursor dragCursor;
	private static Cursor stopCursor;

	/**
	 * The cursor is created once from the bundled image, with the hotspot at the top-left corner,
	 * and reused afterwards.
	 */
	public static Cursor getDragCursor() {
		if (dragCursor == null) {
			ImageIcon icon = new ImageIcon(WidgetUtils.class.getResource("resources/dragCursor.png"));
			dragCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(),
					new Point(0, 0), "DRAG_CURSOR");
		}
		return dragCursor;
	}

	public static Cursor getStopCursor() {
		if (stopCursor == null) {
			ImageIcon icon = new ImageIcon(WidgetUtils.class.getResource("resources/stopCursor.png"));
			stopCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(),
					new Point(0, 0), "STOP_CURSOR");
		}
		return stopCursor;
	}

	public static void setUIProperty(JComponent component, String uiProperty, UIValue uiValue,
			Object oldValue, Object newValue, boolean isUIResource, boolean revalidate,
			boolean repaint) {

		// A look-and-feel value drops the old value, so it is always stored and an event is always
		// fired. Other values are stored only when they differ from the old value. The component
		// must implement IUIPropertySupport or the cast fails.
		if (isUIResource) {
			oldValue = null;
		}
		if (oldValue == null || !oldValue.equals(newValue)) {
			uiValue.set(newValue);
			uiValue.setUIResource(isUIResource);
			((IUIPropertySupport) component).firePropertyChange(uiProperty, oldValue, newValue);
			if (revalidate)
				component.revalidate();
			if (repaint)
				component.repaint();
		}
	}

	/**
	 * Only a change to the component name or to the Synthetica.style property triggers a style
	 * refresh.
	 */
	public static boolean shouldUpdateStyle(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		if ("name".equals(propertyName)) {
			return true;
		}
		if ("Synthetica.style".equals(propertyName)) {
			return true;
		}
		return false;
	}

	/**
	 * Only quarter turns swap width and height, and a reversed rotation keeps the size.
	 */
	public static Dimension rotateDimension(Dimension size, Rotation rotation) {
		if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
			int tmp = size.width;
			size.width = size.height;
			size.height = tmp;
		}
		return size;
	}

	public static Rectangle rotateRectangle(Rectangle rectangle, Rotation rotation) {
		if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
			int tmp = rectangle.width;
			rectangle.width = rectangle.height;
			rectangle.height = tmp;
		}
		return rectangle;
	}

	public static Border createRotatableEmptyBorder(Insets insets, boolean isUIResource) {
		if (isUIResource) {
			return new RotatableEmptyBorderUIResource(insets);
		}
		return new RotatableEmptyBorder(insets);
	}

	/**
	 * Rotates the sides in place. Example: top 1, left 2, bottom 3, right 4 with RIGHT gives top
	 * 2, right 1, bottom 4, left 3, and with LEFT gives top 4, left 1, bottom 2, right 3. REVERSED
	 * swaps only top and bottom.
	 */
	public static Insets rotateInsets(Insets insets, Rotation rotation) {
		if (rotation == Rotation.REVERSED) {
			int top = insets.top;
			insets.top = insets.bottom;
			insets.bottom = top;
		} else if (rotation == IRotatableComponent.Rotation.RIGHT) {
			int top = insets.top;
			insets.top = insets.left;
			int right = insets.right;
			insets.right = top;
			int bottom = insets.bottom;
			insets.bottom = right;
			insets.left = bottom;
		} else if (rotation == IRotatableComponent.Rotation.LEFT) {
			int top = insets.top;
			insets.top = insets.right;
			int left = insets.left;
			insets.left = top;
			int bottom = insets.bottom;
			insets.bottom = left;
			insets.right = bottom;
		}
		return insets;
	}

	public static Border createOrientationAwareEmptyBorder(Insets insets, boolean isUIResource) {
		if (isUIResource) {
			return new OrientationAwareEmptyBorderUIResource(insets);
		}
		return new OrientationAwareEmptyBorder(insets);
	}

	/**
	 * Inserts the properties as defaults in the given {@link DefaultsList}
	 * object from the given property resource.
	 *
	 * @param propertyResourceName
	 * @param defaultsToTable
	 * @see {@link ResourceBundle#getBundle(String)}.
	 * @see DefaultsList#add(Object, Object)
	 */
	public static void addResourceBundleToDefaults(String propertyResourceName,
			DefaultsList defaultsToTable) {
		// A missing bundle makes getBundle throw MissingResourceException, and each key is added
		// with its string value.
		ResourceBundle rb = ResourceBundle.getBundle(propertyResourceName);
		Enumeration keys = rb.getKeys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			defaultsToTable.add(key, rb.getString(key));
		}
	}

	public static Font getDefaultFont() {
		Font synthFont = SyntheticaLookAndFeel.getFont();
		// Falls back to plain 12-point Dialog when the look and feel has no font. Wrapping the
		// font in FontUIResource marks it as a look-and-feel default.
		return synthFont == null ? new FontUIResource("Dialog", Font.PLAIN, 12)
				: new FontUIResource(synthFont);
	}

	public static class OrientationAwareEmptyBorder extends EmptyBorder {

		private static final long serialVersionUID = 1197462533056882357L;

		public OrientationAwareEmptyBorder(int top, int left, int bottom, int right) {
			super(top, left, bottom, right);
		}

		public OrientationAwareEmptyBorder(Insets insets) {
			super(insets);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// A fresh Insets lets callers change the result without touching the border.
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// In right-to-left orientation the left and right widths swap. Example: left 2 and
			// right 8 give insets.left 8 and insets.right 2.
			boolean isLeftToRight = c.getComponentOrientation().isLeftToRight();
			insets.left = isLeftToRight ? left : right;
			insets.top = top;
			insets.right = isLeftToRight ? right : left;
			insets.bottom = bottom;
			return insets;
		}
	}

	public static class OrientationAwareEmptyBorderUIResource extends OrientationAwareEmptyBorder implements UIResource {

		private static final long serialVersionUID = -2425915691737611974L;

		public OrientationAwareEmptyBorderUIResource(Insets insets) {
			super(insets);
		}

	}

	static class RotatableEmptyBorder extends EmptyBorder {

		private static final long serialVersionUID = -3288482079141574369L;

		public RotatableEmptyBorder(Insets insets) {
			super(insets);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// The button margin is added before rotation, so the margin turns along with the
			// border widths.
			Insets insets = super.getBorderInsets(c);
			if (c instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) c;
				Insets margin = button.getMargin();
				insets = new Insets(insets.top + margin.top, insets.left + margin.left, insets.bottom
						+ margin.bottom, insets.right + margin.right);
			}
			if (c instanceof IRotatableComponent) {
				insets = WidgetUtils.rotateInsets(insets, ((IRotatableComponent)c).getRotation());
			}
			return insets;
		}
	}

	static class RotatableEmptyBorderUIResource extends RotatableEmptyBorder implements UIResource {

		private static final long serialVersionUID = 1764839983093610630L;

		public RotatableEmptyBorderUIResource(Insets insets) {
			super(insets);
		}
	}

}
