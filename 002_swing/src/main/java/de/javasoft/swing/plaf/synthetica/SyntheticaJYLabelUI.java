/*
 * Supplies the Synthetica look for JYLabel. installDefaults gives the label the Synthetica font
 * unless the application set its own. paintLabelText draws the text either through an HTML view
 * stored under the BasicHTML property or through the Synth style's graphics utilities for the
 * LABEL region, colored by enabled state.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.basic.BasicJYLabelUI;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthGraphicsUtils;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

public class SyntheticaJYLabelUI extends BasicJYLabelUI {

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYLabelUI();
    }
    
    protected void installDefaults(JLabel l) {
        super.installDefaults(l); 
        // install the font
        Font font = l.getFont();
        // A null or UIResource font is replaced, so an application font survives UI reinstalls.
        if(font == null || font instanceof UIResource) {
            font = new FontUIResource(SyntheticaLookAndFeel.getFontName(), Font.PLAIN, SyntheticaLookAndFeel.getFontSize());
            l.setFont(font);
        }
    }

    protected void paintLabelText(JLabel label, String itemString, Graphics g, Rectangle textRect) {
        View v = (View) label.getClientProperty(BasicHTML.propertyKey);
        if(v != null) {
            // html painting
            v.paint(g, textRect);
        } else {
            SynthStyle style = SynthLookAndFeel.getStyle(label, Region.LABEL);
            // The context state is DISABLED for a disabled label and 0 otherwise, so the color
            // lookup below reads the disabled entry only when needed.
            SynthContext sContext = new SynthContext(label, Region.LABEL, style, label.isEnabled() ? 0 : SynthConstants.DISABLED);

            g.setColor(label.isEnabled() ? label.getForeground() : style.getColor(sContext, ColorType.TEXT_FOREGROUND));
            
            SynthGraphicsUtils graphicsUtils = style.getGraphicsUtils(sContext);
            // The y passed is textRect.y less the Graphics font's ascent: textRect.y 20 and ascent
            // 12 give 8.
            graphicsUtils.paintText(sContext, g, itemString, textRect.x, textRect.y - g.getFontMetrics().getAscent(),
                    label.getDisplayedMnemonicIndex());
        }
    }

}
