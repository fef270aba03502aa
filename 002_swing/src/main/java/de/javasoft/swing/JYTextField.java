package de.javasoft.swing;

import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYTextFieldAddon;
import de.javasoft.swing.plaf.basic.BasicJYTextFieldUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Document;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Text field with a prompt shown over it while it is empty, and with a leading and a trailing
 * panel for extra components beside the text. Every document change fires the bound property
 * "documentLength".
 * <p>
 * The UI is installed by the constructor of JTextComponent, before the fields of this class are
 * initialized; that is why no field here has an initializer and the panels and holders are created
 * on first use.
 */
public class JYTextField extends JFormattedTextField implements IUIPropertySupport {

	private static final long serialVersionUID = 3184620533912465728L;

	static {
		// Registers the addon so LookAndFeelAddons can resolve a UI for uiClassID.
		SyntheticaAddons.contribute(new JYTextFieldAddon());
	}

	/**
	 * When the prompt is shown: NO_TEXT_AND_NO_FOCUS hides it while the field has the focus,
	 * NO_TEXT shows it whenever the field is empty.
	 */
	public enum PromptStrategy {
		NO_TEXT_AND_NO_FOCUS,
		NO_TEXT
	}

	public static final String uiClassID = "JYTextFieldUI";

	private JPanel leadingPanel;
	private JPanel trailingPanel;
	private DocumentListener documentHandler;
	private boolean emptyFieldCommittedAsNullValue;

	private UIValue promptText;
	private UIValue promptForeground;
	private UIValue promptAlignment;
	private UIValue promptStrategy;

	public JYTextField() {
		this(null, 0);
	}

	public JYTextField(String text, int columns) {
		super();
		setColumns(columns);
		if (text != null) {
			setText(text);
		}
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		setUI((ComponentUI) LookAndFeelAddons.getUI(this, BasicJYTextFieldUI.class));
	}

	/**
	 * Widens the protected Component method, so the property helper can fire change events.
	 */
	@Override
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Moves the listener that fires "documentLength" from the old document to the new one.
	 */
	@Override
	public void setDocument(Document doc) {
		if (getDocument() != null) {
			getDocument().removeDocumentListener(getDocumentHandler());
		}
		super.setDocument(doc);
		if (doc != null) {
			doc.addDocumentListener(getDocumentHandler());
		}
	}

	private DocumentListener getDocumentHandler() {
		if (documentHandler == null) {
			documentHandler = new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					int length = e.getDocument().getLength();
					firePropertyChange("documentLength", Integer.valueOf(length - e.getLength()), Integer.valueOf(length));
				}

				public void removeUpdate(DocumentEvent e) {
					int length = e.getDocument().getLength();
					firePropertyChange("documentLength", Integer.valueOf(length + e.getLength()), Integer.valueOf(length));
				}

				public void changedUpdate(DocumentEvent e) {
				}
			};
		}
		return documentHandler;
	}

	/**
	 * With the flag set, an empty field commits null instead of handing the empty text to the
	 * formatter.
	 */
	@Override
	public void commitEdit() throws ParseException {
		if (emptyFieldCommittedAsNullValue && getDocument().getLength() == 0) {
			setValue(null);
		} else {
			super.commitEdit();
		}
	}

	public void setEmptyFieldCommittedAsNullValue(boolean emptyFieldCommittedAsNullValue) {
		this.emptyFieldCommittedAsNullValue = emptyFieldCommittedAsNullValue;
	}

	/**
	 * The text, or its columns, with the leading and trailing panels beside it, and as tall as the
	 * taller of the text and the panels. The UI's editor area leaves the panels out of the width;
	 * the UI cannot add them, since JTextField sets the width itself when columns are set.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (isPreferredSizeSet())
			return size;
		Dimension leading = getLeadingPanel().getPreferredSize();
		Dimension trailing = getTrailingPanel().getPreferredSize();
		Insets insets = getInsets();
		size.width += leading.width + trailing.width;
		size.height = Math.max(size.height, Math.max(leading.height, trailing.height) + insets.top + insets.bottom);
		return size;
	}

	/**
	 * The panel the UI places at the start of the line; its components sit in a row.
	 */
	public JPanel getLeadingPanel() {
		if (leadingPanel == null) {
			leadingPanel = createPanel();
		}
		return leadingPanel;
	}

	public JPanel getTrailingPanel() {
		if (trailingPanel == null) {
			trailingPanel = createPanel();
		}
		return trailingPanel;
	}

	private JPanel createPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.LINE_AXIS));
		pnl.setOpaque(false);
		return pnl;
	}

	/**
	 * Appends the component to the leading panel.
	 */
	public void addLeadingComponent(JComponent c) {
		getLeadingPanel().add(c);
		initComponent(c);
		revalidate();
	}

	/**
	 * Appends the component to the trailing panel.
	 */
	public void addTrailingComponent(JComponent c) {
		getTrailingPanel().add(c);
		initComponent(c);
		revalidate();
	}

	/**
	 * A component without a cursor of its own would show the field's text cursor.
	 */
	protected void initComponent(JComponent c) {
		if (!c.isCursorSet()) {
			c.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void setPromptText(String text) {
		setPromptText(text, false);
	}

	public void setPromptText(String text, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "promptText", getPromptTextUIValue(), getPromptText(), text, isUIResource, false, true);
	}

	public boolean promptTextIsUIResource() {
		return getPromptTextUIValue().isUIResource();
	}

	public String getPromptText() {
		return (String) getPromptTextUIValue().get();
	}

	private UIValue getPromptTextUIValue() {
		if (promptText == null) {
			promptText = new UIValue();
		}
		return promptText;
	}

	public void setPromptForeground(Color color) {
		setPromptForeground(color, false);
	}

	public void setPromptForeground(Color color, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "promptForeground", getPromptForegroundUIValue(), getPromptForeground(), color, isUIResource, false, true);
	}

	public boolean promptForegroundIsUIResource() {
		return getPromptForegroundUIValue().isUIResource();
	}

	public Color getPromptForeground() {
		return (Color) getPromptForegroundUIValue().get();
	}

	private UIValue getPromptForegroundUIValue() {
		if (promptForeground == null) {
			promptForeground = new UIValue();
		}
		return promptForeground;
	}

	/**
	 * A horizontal alignment of SwingConstants, such as LEFT, CENTER or TRAILING.
	 */
	public void setPromptAlignment(Integer alignment) {
		setPromptAlignment(alignment, false);
	}

	public void setPromptAlignment(Integer alignment, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "promptAlignment", getPromptAlignmentUIValue(), getPromptAlignment(), alignment, isUIResource, false, true);
	}

	public boolean promptAlignmentIsUIResource() {
		return getPromptAlignmentUIValue().isUIResource();
	}

	public Integer getPromptAlignment() {
		return (Integer) getPromptAlignmentUIValue().get();
	}

	private UIValue getPromptAlignmentUIValue() {
		if (promptAlignment == null) {
			promptAlignment = new UIValue();
		}
		return promptAlignment;
	}

	public void setPromptStrategy(PromptStrategy strategy) {
		setPromptStrategy(strategy, false);
	}

	public void setPromptStrategy(PromptStrategy strategy, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "promptStrategy", getPromptStrategyUIValue(), getPromptStrategy(), strategy, isUIResource, false, true);
	}

	public boolean promptStrategyIsUIResource() {
		return getPromptStrategyUIValue().isUIResource();
	}

	public PromptStrategy getPromptStrategy() {
		return (PromptStrategy) getPromptStrategyUIValue().get();
	}

	private UIValue getPromptStrategyUIValue() {
		if (promptStrategy == null) {
			promptStrategy = new UIValue();
		}
		return promptStrategy;
	}
}
