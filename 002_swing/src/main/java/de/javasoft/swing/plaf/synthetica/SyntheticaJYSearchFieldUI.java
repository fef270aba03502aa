/*
 * Supplies the Synthetica look for JYSearchField. After the base install it gives the field a new
 * focused input map that inherits the Synth text field bindings, and it sets the Synthetica font
 * if the application chose none. It paints the style's text field background before the base
 * painting. A JYFormattedSearchField takes the formatted text field bindings instead.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.TextFieldPainter;
import de.javasoft.swing.JYFormattedSearchField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI;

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
 * Synthetica implementation of the JYSearchField UI class
 * 
 * @see {@link BasicJYSearchFieldUI}
 *
 */
public class SyntheticaJYSearchFieldUI extends BasicJYSearchFieldUI {
    
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYSearchFieldUI();
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
        // An empty UIResource map is installed even when the style has no bindings; when it has
        // them, they are reached through the parent link.
        InputMap km = new InputMapUIResource();
        SynthStyle style = SynthLookAndFeel.getStyle(getComponent(), Region.TEXT_FIELD);
        InputMap inputMap = (InputMap)style.get(new SynthContext(getComponent(), Region.TEXT_FIELD, style, 0),
                c instanceof JYFormattedSearchField ? "FormattedTextField.focusInputMap" : "TextField.focusInputMap");
        if(inputMap != null) {
            km.setParent(inputMap);
        }
        // replaceUIInputMap swaps only the look-and-feel map in the WHEN_FOCUSED chain and leaves
        // maps the application added in front of it.
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, km);
    }

    protected void installDefaults() {
        super.installDefaults();
        // install the font
        Font font = getComponent().getFont();
        if(font == null || font instanceof UIResource) {
            font = new FontUIResource(SyntheticaLookAndFeel.getFontName(), Font.PLAIN, SyntheticaLookAndFeel.getFontSize());
            getComponent().setFont(font);
        }
    }
    
    
    protected void paint(Graphics g, JYTextField c) {
        // Only the width and height are used; painting starts at 0,0 because the Graphics uses the
        // component's own coordinates.
        Rectangle b = c.getBounds();
        int x = 0;
        int y = 0;
        int wt = b.width;
        int ht = b.height;
        SynthStyle style = SynthLookAndFeel.getStyle(c, Region.TEXT_FIELD);
        SynthContext context = new SynthContext(c, Region.TEXT_FIELD, style, c.isEnabled() ? 0 : SynthConstants.DISABLED);
        TextFieldPainter.getInstance(context).paintTextFieldBackground(context, g, x, y, wt, ht);
        // The background is painted first so the base class draws on top of it.
        super.paint(g, c);
    }


}
