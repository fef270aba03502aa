/*
 * Supplies the Synthetica look for JYButton. installDefaults takes the font, margin, border, text
 * shift offset and rollover setting from the Synth style for the BUTTON region. paintButtonText
 * draws the text through the style's SynthGraphicsUtils in a color chosen by enabled state, unless
 * an HTML view stored under the BasicHTML property paints it instead.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.basic.BasicJYButtonUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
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

/**
 * Synthetica implementation of the JYButton UI class
 * 
 * @see {@link BasicJYButtonUI}
 *
 */
public class SyntheticaJYButtonUI extends BasicJYButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYButtonUI();
    }
    
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // install the font
        Font font = b.getFont();
        // Only a null font or one marked UIResource (set by a look and feel) is replaced, so a
        // font the application set stays; the margin and border below follow the same rule.
        if(font == null || font instanceof UIResource) {
            font = new FontUIResource(SyntheticaLookAndFeel.getFontName(), Font.PLAIN, SyntheticaLookAndFeel.getFontSize());
            b.setFont(font);
        }
        // Left non-opaque, so Swing paints what lies behind the button.
        b.setOpaque(false);
        // margin and textShiftOffset
        SynthStyle style = SynthLookAndFeel.getStyle(b, Region.BUTTON);
        // State 0 sets no state flags, so the values read below come from the style's default
        // entries.
        SynthContext sContext = new SynthContext(b, Region.BUTTON, style, 0);

        Insets marginInsets = (Insets)style.get(sContext, "Button.margin");
        Insets buttonInsets = style.getInsets(sContext, null);
        this.textShiftOffset = style.getInt(sContext, "Button.textShiftOffset", 0);
        // Update the insets
        Insets m = b.getMargin();

        if(m == null || m instanceof UIResource) {
            // Copying into an InsetsUIResource marks the margin as owned by the look and feel, so
            // a later install may replace it.
            b.setMargin(new InsetsUIResource(marginInsets.top, marginInsets.left,
                    marginInsets.bottom, marginInsets.right));
        }
        Border buttonBorder = b.getBorder();
        if(buttonBorder == null || buttonBorder instanceof UIResource) {
            b.setBorder(WidgetUtils.createRotatableEmptyBorder(buttonInsets, true));
        }
        // installProperty does nothing if the application already set rolloverEnabled.
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }
    
    protected void paintButtonText(AbstractButton b, String itemString, Graphics g, Rectangle textRect) {
        View v = (View)b.getClientProperty(BasicHTML.propertyKey);
        if(v != null) {
            // html painting
            v.paint(g, textRect);
        } else {
            FontMetrics fm = b.getFontMetrics(b.getFont());
            // With equal fonts, y=4 and ascent 12 become 16 here and 4 again in the paintText call
            // below, so the top of the text stays at the original y; textRect keeps the shift
            // after return.
            textRect.y += fm.getAscent();
            
            SynthStyle style = SynthLookAndFeel.getStyle(b, Region.BUTTON);
            SynthContext sContext = new SynthContext(b, Region.BUTTON, style, b.isEnabled() ? 0 : SynthConstants.DISABLED);
            
            // Disabled text takes TEXT_FOREGROUND from the DISABLED context built above.
            g.setColor(b.isEnabled() ? b.getForeground() : style.getColor(sContext, ColorType.TEXT_FOREGROUND));
            
            SynthGraphicsUtils graphicsUtils = style.getGraphicsUtils(sContext);
            graphicsUtils.paintText(sContext, g, itemString, textRect.x, textRect.y - g.getFontMetrics().getAscent(),
                    b.getDisplayedMnemonicIndex());
        }
    }

}
