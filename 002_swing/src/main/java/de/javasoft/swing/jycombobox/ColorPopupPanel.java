/*
 * Shows a grid of color swatches in a combo box popup, with optional buttons for choosing no color
 * or any other color, and writes the chosen color back into the combo box. Moving the mouse over
 * the list moves its selection, and releasing the mouse or pressing Enter copies the selected
 * swatch into the combo box through setSelectedComboBoxItem, which also closes the popup. The
 * palette builders size their arrays by the current row count, so the row count should be set
 * before a palette is built. Static helpers turn colors into comma-separated or hex text and back,
 * and ColorIcon paints each swatch, drawing a cross for a null color.
 */
package de.javasoft.swing.jycombobox;

import de.javasoft.swing.JYComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorPopupPanel extends JPanel implements MouseListener,
		MouseMotionListener, ListSelectionListener {
	/**
	 * Package-visible so the button actions and the selection helpers can reach the owning combo
	 * box.
	 */
	JYComboBox comboBox;
	private JList list;
	private JSeparator separator;
	private AbstractButton nonColorButton, otherColorButton;
	/**
	 * Read by the renderer each time a cell is painted, so a new dimension takes effect on the
	 * next repaint without rebuilding the list.
	 */
	Dimension colorCellDimension;
	/**
	 * Shared by parseColor and colorAsText, so text written by one can be read by the other.
	 */
	private static String delimiter = ",";

	public ColorPopupPanel(JYComboBox cBox) {
		super();

		comboBox = cBox;

		// Bound in the focused window rather than on the list, so Enter commits the selected
		// swatch even when the list itself has no focus.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterPressed");
		getActionMap().put("enterPressed", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setSelectedListItemAsComboBoxItem();
			}
		});

		setLayout(new GridBagLayout());
		list = new JList();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.addListSelectionListener(this);
		list.addMouseListener(this);
		list.addMouseMotionListener(this);
		// Cell size and row count must come before the palette, because createColorVariants reads
		// getColorRows to size its array: 14 base colors times 7 rows give 98 swatches.
		setColorCellDimension(new Dimension(14, 14));
		setColorRows(7);
		setColors(createNaturalColorPalette());
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The superclass call supplies the selection background and border; the text is
				// then replaced by a ColorIcon.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Color color = (Color) value;
				setIcon(new ColorIcon(color, colorCellDimension.width,
						colorCellDimension.height));
				setText("");
				// getRGB puts the alpha byte first, so for an opaque color substring(2) drops it,
				// e.g. 0xFFFF0000 gives "ffff0000" and then "FF0000".
				setToolTipText(color == null ? null : Integer.toHexString(
						color.getRGB()).substring(2).toUpperCase());
				return this;
			}
		});
		// The grid holds the list in row 0, the separator in row 1 and the two buttons in rows 2
		// and 3.
		add(list, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		add(separator, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 4, 0), 0, 0));
		nonColorButton = new JButton(new AbstractAction(UIManager
				.getString("JYComboBox.colorPopup.noColor")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				comboBox.closePopup();
				setSelectedComboBoxItem(null);
			}
		});
		nonColorButton.setName("ColorPopupPanel.NonColorButton");
		add(nonColorButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 4, 4), 0, 0));
		otherColorButton = new JButton(new AbstractAction(UIManager
				.getString("JYComboBox.colorPopup.otherColor")) {

			private static final long serialVersionUID = -5960946612368469089L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The popup is closed before the modal chooser opens; the current item seeds the
				// chooser, and a cancelled dialog returns null so the item stays unchanged.
				comboBox.closePopup();
				Color c = (Color) comboBox.getSelectedItem();
				c = JColorChooser.showDialog(
						SwingUtilities.getWindowAncestor(comboBox),
						"Select a color...", c);
				if (c != null)
					setSelectedComboBoxItem(c);
			}
		});
		otherColorButton.setName("ColorPopupPanel.OtherColorButton");
		add(otherColorButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 4, 4), 0, 0));
		// Going through the setters also sets the separator's first visibility.
		setNonColorButtonVisible(true);
		setOtherColorButtonVisible(true);
	}

	/* methods */
	private void updateSeparatorVisibility() {
		// The separator is shown only while at least one of the two buttons is visible.
		separator
				.setVisible(otherColorButton.isVisible()
						|| nonColorButton.isVisible());
	}

	public void setColorRows(int rows) {
		list.setVisibleRowCount(rows);
	}

	public int getColorRows() {
		return list.getVisibleRowCount();
	}

	public void setColorCellDimension(Dimension dim) {
		colorCellDimension = dim;
	}

	public Dimension getColorCellDimension() {
		return colorCellDimension;
	}

	public void setNonColorButtonVisible(boolean b) {
		nonColorButton.setVisible(b);
		updateSeparatorVisibility();
	}

	public boolean isNonColorButtonVisible() {
		return nonColorButton.isVisible();
	}

	public void setOtherColorButtonVisible(boolean b) {
		otherColorButton.setVisible(b);
		updateSeparatorVisibility();
	}

	public boolean isOtherColorButtonVisible() {
		return otherColorButton.isVisible();
	}

	public void setColors(Color[] colors) {
		// Each call builds a fresh model, so any list selection is lost; getColors relies on the
		// model being a DefaultListModel.
		DefaultListModel m = new DefaultListModel();
		for (Color c : colors)
			m.addElement(c);
		list.setModel(m);
	}

	@SuppressWarnings("unchecked")
	public Color[] getColors() {
		DefaultListModel m = (DefaultListModel) list.getModel();
		Color[] colors = new Color[m.getSize()];
		for (int i = 0; i < colors.length; ++i)
			colors[i] = (Color) m.get(i);
		return colors;
	}

	public Color[] createLinearColorPalette(int colorStep) {
		// colorStep must be positive. Steps run from 0 in colorStep increments and only the last
		// is lowered by one, e.g. 64 gives 0, 64, 128, 192, 255, while 100 gives 0, 100, 199.
		int rows = getColorRows();
		int[] steps = new int[(256 / colorStep) + 1];
		for (int i = 0; i < steps.length; i++)
			steps[i] = i * colorStep;
		steps[steps.length - 1]--; // 256 vs 255
		Color[] colors = new Color[steps.length * rows];
		for (int row = 0; row < rows; row++) {
			for (int i = 0; i < steps.length; i++) {
				// The low three bits of rows - row pick the channels; with 7 rows, row 0 (7) is
				// gray, row 1 (6) red plus green, row 4 (3) green plus blue and row 6 (1) pure
				// blue.
				int red = ((rows - row) & 0x4) == 0 ? 0 : (steps[i] << 16);
				int green = ((rows - row) & 0x2) == 0 ? 0 : (steps[i] << 8);
				int blue = ((rows - row) & 0x1) == 0 ? 0 : steps[i];
				colors[row * steps.length + i] = new Color(red | green | blue);
			}
		}
		return colors;
	}

	public Color[] createWebColorPalette() {
		// Six levels per channel give 216 colors, with blue changing fastest; the row count is not
		// used here, so layout depends only on the list's visible row count.
		int[] steps = new int[] { 0, 0x33, 0x66, 0x99, 0xcc, 0xff };
		Color[] colors = new Color[steps.length * steps.length * steps.length];
		for (int r = 0; r < steps.length; r++)
			for (int g = 0; g < steps.length; g++)
				for (int b = 0; b < steps.length; b++) {
					int rgb = (steps[r] << 16) | (steps[g] << 8) | (steps[b]);
					colors[r * steps.length * steps.length + g * steps.length
							+ b] = new Color(rgb);
				}
		return colors;
	}

	public Color[] createNaturalColorPalette() {
		Color[] originalColors = new Color[] {
				new Color(0xffffff), // whites
				new Color(0x000000), // blacks
				new Color(0xff0000), // reds
				new Color(0xff0099), // reds
				new Color(0xff00ff), // reds
				new Color(0x9900ff), // violets
				new Color(0x0000ff), // blues
				new Color(0x0099ff), // blues
				new Color(0x00ffff), // blues
				new Color(0x00ff99), // greens
				new Color(0x00ff00), // greens
				new Color(0x99ff00), // greens
				new Color(0xffff00), // yellows
				new Color(0xff9900), // yellows
		};
		return createColorVariants(originalColors);
	}

	public Color[] createColorVariants(Color[] baseColors) {
		// Row 0 keeps the base color; row r from 1 up uses saturation times (r + 1) / (rows + 1)
		// and brightness 1 - ((r - 1) / rows)^1.4. With 7 rows, row 1 has brightness 1 and a
		// quarter of the saturation, and row 6 has brightness about 0.38 and seven eighths of the
		// saturation.
		float brightnessPow = 1.4f; // controls row distances
		int rows = getColorRows();
		Color[] colors = new Color[baseColors.length * rows];
		for (int column = 0; column < baseColors.length; column++) {
			Color base = baseColors[column];
			float[] hsb = new float[3];
			Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), hsb);
			colors[column] = baseColors[column];
			for (int row = 1; row < rows; row++) {
				float brightness = 1 - (float) Math
						.pow((float) (row - 1) / rows, brightnessPow);
				// Grays have no hue to vary, so their brightness falls linearly from 0.5 + 0.5 *
				// base brightness instead: white goes from 1 in row 1 to 2/7 in row 6 when there
				// are 7 rows.
				if (hsb[1] == 0)
					brightness = (0.5f + 0.5f * hsb[2]) * (rows - row + 1)
							/ rows;
				// Colors are stored one row after another, so with the horizontally wrapping list
				// each row of the popup shows one shade level.
				colors[column + row * baseColors.length] = new Color(
						Color.HSBtoRGB(hsb[0], // h
								hsb[1] * (row + 1) / (rows + 1), // s
								brightness));
			}
		}
		return colors;
	}

	/* shared events */
	final void setSelectedListItemAsComboBoxItem() {
		// Does nothing when no swatch is selected (index -1), so Enter or a mouse release without
		// a selection leaves the item unchanged.
		if (list.getSelectedIndex() < 0)
			return;
		setSelectedComboBoxItem(list.getModel().getElementAt(
				list.getSelectedIndex()));
	}

	final void setSelectedComboBoxItem(Object o) {
		// Every selection path ends here, so setting the item always closes the popup.
		comboBox.setItem(o);
		comboBox.closePopup();
	}

	/* list mouse listener */
	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// locationToIndex gives the nearest cell, so the selection follows the mouse; on an empty
		// list it gives -1, which clears the selection.
		list.setSelectedIndex(list.locationToIndex(e.getPoint()));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A release commits the swatch under the mouse, since mouseMoved has already selected it.
		setSelectedListItemAsComboBoxItem();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/* static methods */
	static Color parseColor(String text, boolean includeAlpha)
			throws ParseException {
		// The text needs exactly 3 or 4 comma-separated integers, spaces allowed, e.g. "255, 128,
		// 0"; a wrong count, a non-number or a value outside 0 to 255 (which makes Color throw)
		// becomes a ParseException with offset -1.
		int numComponents = includeAlpha ? 4 : 3;
		String[] component = text.split(delimiter);
		int[] componentInt = new int[numComponents];
		if (component.length != numComponents)
			throw new ParseException("Required number: " + numComponents, -1);
		try {
			for (int i = 0; i < componentInt.length; ++i)
				componentInt[i] = Integer.parseInt(component[i].trim());
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), -1);
		}
		Color color = null;
		try {
			if (componentInt.length == 3)
				color = new Color(componentInt[0], componentInt[1],
						componentInt[2]);
			else
				color = new Color(componentInt[0], componentInt[1],
						componentInt[2], componentInt[3]);
		} catch (IllegalArgumentException e) {
			throw new ParseException(e.getMessage(), -1);
		}
		return color;
	}

	/**
	 * Hex output is the eight-digit ARGB value, cut to the last six digits without alpha, e.g.
	 * opaque orange gives "FFFF8000" or "FF8000"; decimal output is "255, 128, 0", which
	 * parseColor reads back.
	 */
	static String colorAsText(Color color, boolean asHexadecimal,
			boolean includeAlpha) {
		String text = null;
		if (asHexadecimal)
			text = includeAlpha ? String.format("%08X", color.getRGB())
					.toUpperCase() : String.format("%08X", color.getRGB())
					.substring(2).toUpperCase();
		else {
			text = color.getRed() + delimiter + " " + color.getGreen()
					+ delimiter + " " + color.getBlue();
			if (includeAlpha)
				text += delimiter + " " + color.getAlpha();
		}
		return text;
	}

	/* color icon */
	@SuppressWarnings("serial")
	public static class ColorIcon extends Color implements Icon {
		/**
		 * The icon is itself the color it paints; a null color is stored as 0 and marked by this
		 * flag.
		 */
		private boolean nullColor;
		private int width, height;

		public ColorIcon(Color c, int w, int h) {
			super(c == null ? 0 : c.getRGB());
			nullColor = c == null;
			width = w;
			height = h;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			paint(c, g, x, y, getIconWidth(), getIconHeight());
		}

		private void paint(Component comp, Graphics g, int x, int y, int width,
				int height) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(this);
			// fill
			if (!nullColor)
				g2d.fillRect(x, y, width, height);
			// draw
			if (nullColor) {
				Object antialiasing = g2d
						.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				// Focus is read from the component two levels up, and the cross takes the themed
				// focused or locked text color.
				Color c = comp.getParent().getParent().hasFocus() ? UIManager
						.getColor("Synthetica.comboBox.focused.textColor")
						: UIManager
								.getColor("Synthetica.comboBox.locked.textColor");
				// Falls back to the component's foreground when the theme defines neither color;
				// the cross is drawn at alpha 0xc0 and the old antialiasing hint is restored
				// afterwards.
				if (c == null)
					c = comp.getForeground();
				g2d.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(),
						0xc0));
				g2d.drawLine(x, y, x + width - 1, y + height - 1);
				g2d.drawLine(x, y + height - 1, x + width - 1, y);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						antialiasing);
			} else
				g2d.setColor(new Color(0x40000000, true));
			g2d.drawRect(x, y, width - 1, height - 1);
		}

		@Override
		public int getIconWidth() {
			return width;
		}

		@Override
		public int getIconHeight() {
			return height;
		}
	}
}
