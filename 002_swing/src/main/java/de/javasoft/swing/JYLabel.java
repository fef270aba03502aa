/*
 * A label that can be edited in place: while it is editable, a double-click lays a JTextField over
 * it in the root pane's layered pane. Enter checks the text and copies it back, while Escape or
 * losing focus throws it away. Starting, committing and stopping fire the property changes
 * "editorStart", "editorCommit" and "editorStop". The editor field is the shared state: it is
 * non-null only while editing, and startEdit, stopEdit and commitEdit check it so that repeated
 * calls do nothing. The stored rotation decides whether startEdit swaps the label's width and
 * height.
 */
package de.javasoft.swing;

import de.javasoft.swing.plaf.JYLabelUI;
import de.javasoft.swing.plaf.addons.JYLabelAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYLabel extends JLabel implements IRotatableComponent {

	private static final long serialVersionUID = -5848260115739353584L;

	public static final String uiClassID = "JYLabelUI";
	
	static {
		// Registers the addon when the class loads, so LookAndFeelAddons can find JYLabelUI when
		// the first instance calls updateUI.
		SyntheticaAddons.contribute(new JYLabelAddon());
	}

	/**
	 * Non-null only between startEdit and stopEdit; every editing method and the focus listener
	 * test it first.
	 */
	protected JTextField editor;
	private MouseListener editMouseListener; 
	/**
	 * Column count given to the JTextField, which sets a minimum preferred width that startEdit
	 * respects through Math.max.
	 */
	private int minimumEditorColumns = 8;
	private IRotatableComponent.Rotation rotation = IRotatableComponent.Rotation.NONE;
	private boolean editable;
	
	public JYLabel() {
		this(null);
	}

	public JYLabel(String text) {
		super(text);
		// Built once, so that setEditable can add and remove the same listener instance.
		editMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount()==2 && isEditable() && isEnabled()) {
					startEdit();
					// Fired after startEdit, so editor.getText() holds the label's text.
					firePropertyChange("editorStart", null , editor.getText());
				}
						
			}

		};
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		setUI((ComponentUI) LookAndFeelAddons.getUI(this, JYLabelUI.class));
	}
	
	@Override
	public Color getForeground() {
		Color c = super.getForeground();
		// Only a null color or one supplied by the look and feel is looked up again under Synth; a
		// color the application set is returned unchanged. When disabled, the text color comes
		// from the style in the DISABLED state; when enabled, c is kept.
		if((c == null || c instanceof UIResource)
		&& UIManager.getLookAndFeel() instanceof javax.swing.plaf.synth.SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.LABEL);
			SynthContext context = new SynthContext(this, Region.LABEL, style, 
					isEnabled() ? 0 : SynthConstants.DISABLED);
			c = isEnabled() ? c : style.getColor(context, ColorType.TEXT_FOREGROUND);
		}
		return c;
	}

	public void startEdit() {
		if (editor != null) 
			return;

		editor = createEditor();
		
		// The label must sit in a JRootPane. The editor goes one layer above the default layer so
		// it paints over ordinary content.
		JLayeredPane layeredPane = getRootPane().getLayeredPane();
		layeredPane.setLayer(editor, JLayeredPane.DEFAULT_LAYER+1);
		layeredPane.add(editor);
		
		Insets insets = editor.getInsets();
		
		Rectangle bounds = getBounds();
		if(getRotation() == IRotatableComponent.Rotation.LEFT
		|| getRotation() == IRotatableComponent.Rotation.RIGHT) {
			// Swap in case of rotated component
			int w = bounds.width;
			bounds.width  = bounds.height;
			bounds.height = w;
		}
		
		// getBounds is in the parent's coordinates, so it is converted into layered-pane
		// coordinates before the editor is placed.
		Rectangle r = SwingUtilities.convertRectangle(getParent(), bounds, layeredPane);
		// Grows the rectangle by the editor's insets so the text lines up with the label's text;
		// e.g. bounds 100x16 with insets of 2 on every side give a height of 20 and a width of
		// max(preferred, 100+2+2+10=114).
		r.x -= insets.left;
		r.y -= insets.top;
		r.height += insets.top + insets.bottom;
		r.width = Math.max ( editor.getPreferredSize().width, r.width + insets.left + insets.right+10 );
		
		editor.setBounds(r);
		
		editor.setText(getText());
		// The editor needs focus so that its focusLost handler can later close it.
		editor.requestFocus();
	}
	
	protected JTextField createEditor() {
		JTextField ed = new JTextField(minimumEditorColumns);

		ed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelEdit");
		ed.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commitEdit");
		ed.getActionMap().put("cancelEdit", new AbstractAction() {
			private static final long serialVersionUID = 6493436037599401405L;
			public void actionPerformed(ActionEvent e) {
				stopEdit();
				// Cancelling never changes the label, so getText() here is the unchanged label
				// text, reported as the old value with null as the new one.
				JYLabel.this.firePropertyChange("editorStop", getText() , null);
			}
		});
		ed.getActionMap().put("commitEdit", new AbstractAction() {

			private static final long serialVersionUID = -6358104323591921133L;

			public void actionPerformed(ActionEvent e) {
				InputVerifier verifier = getInputVerifier();
				// The application's InputVerifier decides if one is set; otherwise the default one
				// rejects blank text. A rejected text leaves the editor open.
				if( (verifier == null && !getDefaultInputVerifier().verify(editor)) 
				|| (verifier != null && !verifier.verify(editor)) ) return;
				String oldValue = getText();
				// The old value is read first because commitEdit replaces the label's text.
				commitEdit();
				JYLabel.this.firePropertyChange("editorCommit", oldValue , getText());
			}
		});

		ed.addFocusListener(new FocusListener() {
			// Leaving the editor closes it without committing, like Escape. Removing the editor
			// can make it lose focus again; once editor is null that fires nothing.
			public void focusLost(FocusEvent e) {
				if (editor == null)
					return;
				stopEdit();
				firePropertyChange("editorStop", getText() , null);
			}

			public void focusGained(FocusEvent e) {
				
			}
		});
		return ed;
	}
	/**
	 * Returns a new verifier on every call that accepts only text with at least one non-whitespace
	 * character.
	 */
	final InputVerifier getDefaultInputVerifier() {
		return new InputVerifier() {
			public boolean verify(JComponent input) {
				String txt = ((JTextField)input).getText();
				return (txt != null && txt.trim().length()!=0);

			}
		};
	}

	public void stopEdit() {
		if (editor == null) {
			return;
		}
		// The editor normally belongs to the label's root pane.
		JRootPane rootPane = SwingUtilities.getRootPane(editor);
		if (rootPane == null) {
			// Once the editor is in no root pane, it is looked for in the active frame's or
			// dialog's root pane.
			Window window = FocusManager.getCurrentManager().getActiveWindow();
			if (window instanceof JFrame)
				rootPane = ((JFrame) window).getRootPane();
			else if (window instanceof JDialog)
				rootPane = ((JDialog) window).getRootPane();
			
		}
		
		rootPane.getLayeredPane().remove(editor);
		rootPane.getLayeredPane().repaint();
		// Clearing the field lets the next startEdit build a new editor.
		editor = null;
	}

	public void commitEdit() {
		if (editor == null) {
			return;
		}
		// The text is copied before stopEdit, which drops the editor.
		setText(editor.getText());
		stopEdit();
	}

	/* (non-Javadoc)
	 * @see de.javasoft.swing.IRotatableComponent#getRotation()
	 */
	public Rotation getRotation() {
		return rotation;
	}
	
	/* (non-Javadoc)
	 * @see de.javasoft.swing.IRotatableComponent#setRotation(de.javasoft.swing.IRotatableComponent.Rotation)
	 */
	public void setRotation(IRotatableComponent.Rotation rotation) {
		IRotatableComponent.Rotation oldValue = this.rotation;
		this.rotation = rotation;
		// Fires "rotation" so listeners can react to the new orientation.
		firePropertyChange( "rotation", oldValue, rotation );
	}

	/**
	 * @return the editable
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @param editable the editable to set
	 */
	public void setEditable(boolean editable) {
		// Adds or removes the double-click listener that starts editing, once.
		boolean wasEditable = this.editable;
		this.editable = editable;
		if(editable && !wasEditable)
			addMouseListener(editMouseListener);
		else
			removeMouseListener(editMouseListener);
	}
}
