package de.javasoft.swing.jycombobox;

import de.javasoft.swing.JYComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A popup component for {@link JYComboBox} when being used as font selector.
 * <p>
 * This panel consists of a preview panel and approve and cancel buttons and lets
 * the user select font family, style and size. The initial values are read from the item of
 * the {@link JYComboBox}. If approve is selected the {@link JYComboBox} changes its item to
 * the font defined in the preview panel.
 * <p>
 * Following {@link UIManager} properties can be used to customize the panel:
 * <ul>
 * <li>JYComboBox.fontPopup.approve.mnemonic (String)</li>
 * <li>JYComboBox.fontPopup.approve.text (String)</li>
 * <li>JYComboBox.fontPopup.cancel.mnemonic (String)</li>
 * <li>JYComboBox.fontPopup.cancel.text (String)</li>
 * <li>JYComboBox.fontPopup.family (String)</li>
 * <li>JYComboBox.fontPopup.preview.text (String)</li>
 * <li>JYComboBox.fontPopup.preview.string (String)</li>
 * <li>JYComboBox.fontPopup.size (String)</li>
 * <li>JYComboBox.fontPopup.style (String)</li>
 * <li>JYComboBox.fontPopup.style.bold (String)</li>
 * <li>JYComboBox.fontPopup.style.boldItalic (String)</li>
 * <li>JYComboBox.fontPopup.style.italic (String)</li>
 * <li>JYComboBox.fontPopup.style.plain (String)</li>
 * </ul>
 * 
 * @see JYComboBox
 */
public class FontPopupPanel extends JPanel implements IPopupComponentInitializer{

	JYComboBox comboBox;
	protected PreviewPanel previewPanel;
	private JComboBox familyCombo;
	private JComboBox styleCombo;
	private JSpinner sizeSpinner;

	/**
	 * The same delimiter is used to build the text in fontAsText and to split it in parseFont. A
	 * family name that contains it splits into more than three parts, so parseFont rejects it.
	 */
	private static String delimiter = ","; 

	public FontPopupPanel(JYComboBox comboBox) {
		//combo box
		this.comboBox = comboBox; 
		if (comboBox != null)
			this.comboBox.setPopupResizable(true);

		//create ui
		setLayout(new GridBagLayout());

		//create preview
		previewPanel = new PreviewPanel();
		// The preview spans all three columns and is the only row with vertical weight, so it gets
		// all extra height when the popup is resized.
		add(previewPanel, new GridBagConstraints(0, 0, 3, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 4, 0), 0, 0));

		//create family, style and size lists
		add(new JLabel(UIManager.getString("JYComboBox.fontPopup.family")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 5), 0, 0));
		add(new JLabel(UIManager.getString("JYComboBox.fontPopup.style")), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 4, 5), 0, 0));
		add(new JLabel(UIManager.getString("JYComboBox.fontPopup.size")), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 4, 0), 0, 0));
		familyCombo = createFamilyCombo();
		// Family has weight 1 and style and size have 0.05 each, so nearly all extra width goes to
		// the family list.
		add(familyCombo, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		styleCombo = createStyleCombo();
		add(styleCombo, new GridBagConstraints(1, 2, 1, 1, 0.05, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		sizeSpinner = createSizeSpinner();
		add(sizeSpinner, new GridBagConstraints(2, 2, 1, 1, 0.05, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

		//add separator and buttons
		add(new JSeparator(), new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		add(createButtonPanel(), new GridBagConstraints(0, 4, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		setBorder(new EmptyBorder(10, 10, 5, 10));

	}

	public void initializePopupComponent(JYComboBox comboBox) {
		// A null item falls back to the look and feel's label font, so the editors always start
		// from some font.
		Font font = (Font)comboBox.getItem();
		if (font == null)    
			font = UIManager.getFont("Label.font");
		// The editors' listeners derive from the current preview font, so the three setters
		// update family, then style, then size.
		setPreviewFont(font);		
	}

	public void setPreviewFont(Font font) {
		// An editor that already shows the font's value fires nothing: the preview starts at the font.
		previewPanel.setPreviewFont(font);
		familyCombo.setSelectedItem(font.getFamily());
		// The style is autoboxed to an Integer so it equals one of the Integer items added in
		// createStyleCombo.
		styleCombo.setSelectedItem(font.getStyle());
		sizeSpinner.setValue(font.getSize());
	}

	// ---------------- private methods ----------------------------------------------

	private JComboBox createFamilyCombo() {
		JYComboBox combo = new JYComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		combo.addItemListener(new FamilyChangeListener(this));
		return combo;
	}

	private JComboBox createStyleCombo() {
		JYComboBox combo = new JYComboBox();
		combo.addItem(Font.PLAIN);
		combo.addItem(Font.BOLD);
		combo.addItem(Font.ITALIC);
		// The combined style value; items are Integers, which StyleCellRenderer and
		// StyleChangeListener cast back.
		combo.addItem(Font.BOLD + Font.ITALIC);
		// The default renderer is wrapped so cells keep their look and only the text is replaced.
		ListCellRenderer defaultRenderer = combo.getRenderer();
		//use a local renderer to print real fontStyle to combo
		combo.setRenderer(new StyleCellRenderer(this, defaultRenderer));
		combo.addItemListener(new StyleChangeListener(this));
		return combo;
	}

	private JSpinner createSizeSpinner() {
		JSpinner spinner = new JSpinner();
		// Initial 10, range 4 to 256, step 1. parseFont enforces the same size range.
		spinner.setModel(new SpinnerNumberModel(10,4,256,1));
		spinner.addChangeListener(new SizeChangeListener(this));
		return spinner;
	}

	private JPanel createButtonPanel() {		
		JButton approveButton = new JButton(createApproveAction());
		JButton cancelButton = new JButton(createCancelAction());
		final int gap = 10;

		// right-aligned buttons
		SpringLayout layout = new ButtonPanelLayout(this);
		JPanel panel = new JPanel(layout);
		panel.setOpaque(false);

		panel.add(approveButton);	
		panel.add(cancelButton);

		layout.putConstraint(SpringLayout.EAST, cancelButton, 0, SpringLayout.EAST, panel);	
		// Cancel sits flush with the right edge, and approve sits gap pixels to its left.
		layout.putConstraint(SpringLayout.EAST, approveButton, -gap, SpringLayout.WEST, cancelButton);

		// give all buttons the same width
		Spring width = Spring.constant(0);
		// The shared width spring is the maximum of both buttons' widths. Giving it to both keeps
		// them the same width.
		for (Component comp : panel.getComponents())
			width = Spring.max(width, layout.getConstraints(comp).getWidth());
		for (Component comp : panel.getComponents())
			layout.getConstraints(comp).setWidth(width);

		return panel;
	}

	// ------------------ protected methods --------------------------------------------


	protected Action createApproveAction() {
		return new ApproveAction(this);
	}

	protected Action createCancelAction() {
		return new CancelAction(this);
	}

	// -------------------

	static String fontStyleAsText(int style) {
		// Any value other than the four styles returns null.
		String result = null;
		if (style == Font.PLAIN)
			result = UIManager.getString("JYComboBox.fontPopup.style.plain");
		else if (style == Font.BOLD)
			result = UIManager.getString("JYComboBox.fontPopup.style.bold");
		else if (style == Font.ITALIC)
			result = UIManager.getString("JYComboBox.fontPopup.style.italic");
		else if (style == Font.BOLD + Font.ITALIC)
			result = UIManager.getString("JYComboBox.fontPopup.style.boldItalic");
		
		return result;
	}

	/**
	 * Comparison ignores case. Text that matches no configured style name yields PLAIN rather than
	 * an error.
	 */
	static int parseFontStyle(String style) {
		int result = Font.PLAIN;
		style = style.toLowerCase();
		if (style.equals(UIManager.getString("JYComboBox.fontPopup.style.plain").toLowerCase()))
			result = Font.PLAIN;
		else if (style.equals(UIManager.getString("JYComboBox.fontPopup.style.bold").toLowerCase()))
			result = Font.BOLD;
		else if (style.equals(UIManager.getString("JYComboBox.fontPopup.style.italic").toLowerCase()))
			result = Font.ITALIC;
		else if (style.equals(UIManager.getString("JYComboBox.fontPopup.style.boldItalic").toLowerCase()))
			result = Font.BOLD + Font.ITALIC;

		return result;
	}

	/**
	 * For example, family "Serif", style 1 and size 12 give "Serif, " plus the bold text, ", 12".
	 * parseFont trims the spaces back off.
	 */
	static String fontAsText(Font font) {
		if (font == null)
			return "";
		else
			return font.getFamily() + delimiter + " " + fontStyleAsText(font.getStyle()) + delimiter + " " + font.getSize();
	}

	/**
	 * Input must split into exactly three parts: family, style text, size. Offset -1 is used
	 * because no error position is tracked.
	 */
	static Font parseFont(String s) throws ParseException {
		
		int count = 3; 
		String[] split = s.split(delimiter);
		Object[] values = new Object[count];
		
		if (split.length != count)
			throw new ParseException("Required number: " + count, -1);
		
		for (int i=0; i<values.length; i++){
			if (i==0){
				values[i] = split[i].trim();
			}
			else if (i==1){
				values[i] = parseFontStyle(split[i].trim());
			}
			else if (i==2){
				try{
					int size = Integer.parseInt(split[i].trim());
					// These are the same bounds as the size spinner.
					if (size < 4 || size > 256)
						throw new NumberFormatException("Size has to be between 4 and 256");
					values[i] = size;
				}
				catch(NumberFormatException e){
					// Converted so callers handle a single exception type for every bad input.
					throw new ParseException(e.getMessage(), -1);
				}
			}
		}
		Font result = null;
		try {
			// values[1] is always an Integer because parseFontStyle never fails.
			result = new Font((String)values[0], (Integer)values[1], (Integer)values[2]);
		} catch (RuntimeException e) {
			throw new ParseException(e.getMessage(), -1);
		}
		
		return result;
	}

	/**
	 * A panel which contains a label showing the actual selected font and being updated
	 * depending on selection in the editor.
	 * <p>
	 * Following {@link UIManager} properties can be used to customize the panel:
	 * <ul>
	 * <li>JYComboBox.fontPopup.preview.text (String)</li>
	 * <li>JYComboBox.fontPopup.preview.string (String)</li>
	 * </ul>
	 * 
	 * @see JYComboBox
	 * @see FontPopupPanel
	 */
	public static class PreviewPanel extends JPanel {
		JLabel previewText;

		public PreviewPanel() {
			setLayout(new BorderLayout());
			setBorder(new TitledBorder(UIManager.getString("JYComboBox.fontPopup.preview.text")));

			// preview text
			previewText = new JLabel(UIManager.getString("JYComboBox.fontPopup.preview.string"));
			previewText.setHorizontalAlignment(SwingConstants.CENTER);
			
			setPreferredSize(new Dimension(200,80));
			// A zero minimum lets the GridBagLayout shrink the preview below 200x80 when the popup
			// is made smaller.
			setMinimumSize(new Dimension(0,0));
			
			add(previewText);
		}

		public void setPreviewFont(Font font) {
			previewText.setFont(font);		
		}	

		public Font getPreviewFont(){
			return previewText.getFont();
		}

	}
}
