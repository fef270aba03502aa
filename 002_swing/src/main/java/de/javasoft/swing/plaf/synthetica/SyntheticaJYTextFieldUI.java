/*
 * Supplies the Synthetica look for JYTextField in the same way as the search field UI. installUI
 * chains a new focused input map to the Synth text field or formatted text field bindings.
 * installDefaults sets the Synthetica font unless the application chose one. paint draws the
 * style's TEXT_FIELD background under the base painting.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.TextFieldPainter;
import de.javasoft.swing.JYFormattedTextField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.plaf.basic.BasicJYTextFieldUI;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * Synthetica implementation of the JYTextField UI class
 * 
 * @see {@link BasicJYTextFieldUI}
 *
 */
public class SyntheticaJYTextFieldUI extends BasicJYTextFieldUI {
    
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYTextFieldUI();
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
        InputMap km = new InputMapUIResource();
        SynthStyle style = SynthLookAndFeel.getStyle(getComponent(), Region.TEXT_FIELD);
        // JYFormattedTextField instances read FormattedTextField.focusInputMap, and all others
        // read TextField.focusInputMap; a null result leaves the new map without a parent.
        InputMap inputMap = (InputMap)style.get(new SynthContext(getComponent(), Region.TEXT_FIELD, style, 0),
                c instanceof JYFormattedTextField ? "FormattedTextField.focusInputMap" : "TextField.focusInputMap");
        if(inputMap != null) {
            km.setParent(inputMap);
        }
        // Replacing the UI map instead of setting the component map keeps any application bindings
        // above the look-and-feel ones.
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, km);
    }

    protected void installDefaults() {
        super.installDefaults();
        // install the font
        Font font = getComponent().getFont();
        // A font counts as replaceable only when it is null or a UIResource.
        if(font == null || font instanceof UIResource) {
            font = new FontUIResource(SyntheticaLookAndFeel.getFontName(), Font.PLAIN, SyntheticaLookAndFeel.getFontSize());
            getComponent().setFont(font);
        }
    }
    
    protected void paint(Graphics g, JYTextField c) {
        Rectangle b = c.getBounds();
        int x = 0;
        int y = 0;
        int wt = b.width;
        int ht = b.height;
        SynthStyle style = SynthLookAndFeel.getStyle(c, Region.TEXT_FIELD);
        // The painter gets DISABLED for a disabled field and 0 otherwise, drawn over the full
        // width and height.
        SynthContext context = new SynthContext(c, Region.TEXT_FIELD, style, c.isEnabled() ? 0 : SynthConstants.DISABLED);
        TextFieldPainter.getInstance(context).paintTextFieldBackground(context, g, x, y, wt, ht);
        super.paint(g, c);
    }

}
