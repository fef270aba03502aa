/*
 * Renders a text field with a leading panel, a trailing panel and a grey prompt label laid over
 * the editing area, and keeps that prompt in step with the field's text, focus and prompt
 * properties. installUI sets up the layout, focus listener, panels and label, and fills each
 * prompt property still marked as a UI resource from the Synthetica look-and-feel settings. From
 * then on, focus events and propertyChange show or blank the label. A style update re-runs
 * installDefaults, which replaces the label and listener instead of stacking new ones.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYFormattedTextField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.JYTextField.PromptStrategy;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYTextFieldUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

public class BasicJYTextFieldUI extends JYTextFieldUI {

    /**
     * Prompt overlay for the field; installDefaults creates a new instance each time it runs, so
     * the focus listener and propertyChange always reach it through this field.
     */
    JLabel promptLabel;
    private FocusListener focusListener;

    /**
     * Gets the name of the properties prefix.
     * 
     * @return the property prefix
     */
    @Override
    protected String getPropertyPrefix() {
        // A JYFormattedTextField takes its UI defaults under the formatted-text-field prefix and
        // every other field under the plain text-field prefix.
        return getComponent() instanceof JYFormattedTextField ? "FormattedTextField"
                : "TextField";
    }

    /**
     * Create the UI object for the component.
     * 
     * @param x
     *            JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent x) {
        return new BasicJYTextFieldUI();
    }

    /**
     * Configures the specified component appropriate for the look and feel.
     * 
     * @param c
     */
    @Override
    public void installUI(JComponent c) {
        // installComponents does nothing here, so the panels and the prompt label are added by
        // installDefaults, after the superclass has installed its own defaults.
        super.installUI(c);
        installComponents(c);
        installDefaults(c);
    }

    /**
     * Installs the components of the component
     * 
     * @param c
     *            The Component to add additional Components.
     */
    protected void installComponents(JComponent c) {

    }

    /**
     * Installs the UI's defaults
     * 
     * @param c
     */
    protected void installDefaults(JComponent c) {
        // The panels go to the line edges and the prompt label, added with no constraint, falls
        // into the BorderLayout centre over the text.
        c.setLayout(new BorderLayout());

        // A style update runs this again: the listener of the last run goes first.
        c.removeFocusListener(focusListener);
        focusListener = new FocusListener() {

            public void focusGained(FocusEvent e) {
                JYTextField comp = (JYTextField) getComponent();
                // getComponent returns null while this UI is not installed on a field, so a late
                // focus event does nothing.
                if (comp == null)
                    return;
                // With the no-text-and-no-focus strategy, an empty field hides its prompt while it
                // is being typed in.
                if (comp.getPromptStrategy() == PromptStrategy.NO_TEXT_AND_NO_FOCUS
                        && comp.getDocument().getLength() == 0) {
                    promptLabel.setText("");
                }
            }

            public void focusLost(FocusEvent e) {
                JYTextField comp = (JYTextField) getComponent();
                if (comp == null)
                    return;
                // Puts back the prompt that focusGained blanked, but only if the field is still
                // empty.
                if (comp.getPromptStrategy() == PromptStrategy.NO_TEXT_AND_NO_FOCUS
                        && comp.getDocument().getLength() == 0) {
                    promptLabel.setText(comp.getPromptText());
                }
            }
        };
        c.addFocusListener(focusListener);

        // The line-begin and line-end constraints follow component orientation, so in
        // right-to-left layout the leading panel sits on the right.
        c.add(((JYTextField) c).getLeadingPanel(), BorderLayout.BEFORE_LINE_BEGINS);
        c.add(((JYTextField) c).getTrailingPanel(), BorderLayout.AFTER_LINE_ENDS);

        JYTextField textField = (JYTextField) c;
        // A style update runs this again: the label of the last run goes first.
        if (promptLabel != null)
            c.remove(promptLabel);
        promptLabel = new JLabel();
        promptLabel.setFocusable(false);
        textField.add(promptLabel);

        // Only a prompt the application has not set is replaced; a missing look-and-feel value
        // becomes an empty prompt.
        if (textField.promptTextIsUIResource()) {
            String val = SyntheticaLookAndFeel.getString("JYTextField.promptText", c);
            if (val == null)
                val = "";
            textField.setPromptText(val, true);
        }
        // The first text shown ignores focus and strategy: any empty field starts with its prompt.
        promptLabel.setText(textField.getDocument().getLength() == 0 ? textField
                .getPromptText() : "");
        // A look-and-feel colour goes through the field's setter, with a grey fallback. A colour
        // the application set is copied straight onto the new label, because the label is new on
        // each run.
        if (textField.promptForegroundIsUIResource()) {
            textField.setPromptForeground(SyntheticaLookAndFeel.getColor(
                    "JYTextField.promptForeground", c, new Color(0xa0a0a0)), true);
        } else {
            promptLabel.setForeground(textField.getPromptForeground());
        }

        if (textField.promptAlignmentIsUIResource()) {
            textField.setPromptAlignment(Integer.valueOf(SyntheticaLookAndFeel.getInt(
                    "JYTextField.promptAlignment", c, SwingConstants.LEFT)), true);
        }
        // Runs after the default may have been applied, so the label gets the field's current
        // alignment either way.
        promptLabel.setHorizontalAlignment(textField.getPromptAlignment());

        if (textField.promptStrategyIsUIResource()) {
            String val = SyntheticaLookAndFeel.getString("JYTextField.promptStrategy", c);
            if (val == null)
                val = JYTextField.PromptStrategy.NO_TEXT_AND_NO_FOCUS.name();
            // valueOf needs the exact name of a PromptStrategy constant and throws
            // IllegalArgumentException for any other string.
            textField.setPromptStrategy(PromptStrategy.valueOf(val), true);
        }
    }

    /**
     * Uninstalls the UI's defaults
     */
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Removes the same listener instance that installDefaults registered last.
        getComponent().removeFocusListener(focusListener);
    }

    /**
     * Handles the Property Changes.
     * 
     * @param e
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);

        JYTextField source = (JYTextField) e.getSource();
        String propertyName = e.getPropertyName();
        if (WidgetUtils.shouldUpdateStyle(e)) {
            // Re-installs both the superclass defaults and this class's prompt setup when the
            // style changes.
            installDefaults();
            installDefaults(source);
        }
        if ("documentLength".equals(propertyName)) {
            // The new value is the document length; zero shows the prompt unless the strategy hides
            // it from the focused field, anything else hides it.
            if (((Integer) e.getNewValue()).intValue() == 0) {
                if (source.getPromptStrategy() != PromptStrategy.NO_TEXT_AND_NO_FOCUS
                        || !source.hasFocus()) {
                    promptLabel.setText(source.getPromptText());
                }
            } else {
                promptLabel.setText("");
            }
        } else if ("promptText".equals(propertyName)) {
            // A new prompt text is only shown at once when the field is empty and the strategy
            // does not hide it for the focused field.
            if (source.getDocument().getLength() == 0) {
                if (source.getPromptStrategy() != PromptStrategy.NO_TEXT_AND_NO_FOCUS
                        || !source.hasFocus()) {
                    promptLabel.setText((String) e.getNewValue());
                }
            }
        } else if ("promptForeground".equals(propertyName)) {
            if (e.getNewValue() != null) {
                // new Color(int) keeps only the RGB bits, so the label gets an opaque plain Color
                // even when the new value is translucent or a UIResource.
                promptLabel.setForeground(new Color(((Color) e.getNewValue()).getRGB()));
            }
        } else if ("promptAlignment".equals(propertyName)) {
            promptLabel.setHorizontalAlignment((Integer) e.getNewValue());
        } else if ("font".equals(propertyName)) {
            // Keeps the prompt in the same font as the field's text.
            promptLabel.setFont((Font) e.getNewValue());
        }

    }

    /**
     * Paints the Component.
     * 
     * @param c
     *            JComponent
     * @param g
     *            Graphics
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // Calls paint directly, so ComponentUI.update's fill of an opaque background is not done
        // here.
        paint(g, (JYTextField) c);
    }

    /**
     * Returns the editor area, excluding the insets and the leading and trailing panels.
     */
    @Override
    protected Rectangle getVisibleEditorRect() {
        // Example: bounds 200x30, insets 2 on each side, leading panel preferred width 20,
        // trailing 16. Left to right gives x 2+20=22, y 2, width 196-36=160, height 26; right to
        // left starts x at 2+16=18.
        JTextComponent c = getComponent();
        Rectangle alloc = c.getBounds();
        if ((alloc.width > 0) && (alloc.height > 0)) {
            // The result is in the field's own coordinates, so the location from getBounds is
            // dropped.
            alloc.x = alloc.y = 0;
            Insets insets = c.getInsets();
            alloc.x += insets.left;
            alloc.y += insets.top;
            alloc.width -= insets.left + insets.right;
            alloc.height -= insets.top + insets.bottom;
            Dimension prefWest = ((JYTextField) c).getLeadingPanel().getPreferredSize();
            Dimension prefEast = ((JYTextField) c).getTrailingPanel().getPreferredSize();
            alloc.x += c.getComponentOrientation().isLeftToRight() ? prefWest.width
                    : prefEast.width;
            alloc
                    .width
                    -= c.getComponentOrientation().isLeftToRight() ? prefWest.width
                            + prefEast.width : prefWest.width + prefEast.width;
            return alloc;
        }
        // A field with no width or no height yet has no editor area.
        return null;
    }

    /**
     * Hook taking the typed field; it only delegates to the superclass paint.
     */
    protected void paint(Graphics g, JYTextField c) {
        super.paint(g, c);
    }
}
