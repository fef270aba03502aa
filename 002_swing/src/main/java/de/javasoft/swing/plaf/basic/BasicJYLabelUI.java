/*
 * Paints a rotatable JYLabel. The overridden layoutCL rotates the view into an unrotated frame,
 * runs the standard compound-label layout there and maps the icon and text rectangles back into
 * component coordinates. paint then draws the icon and the text, each rotated about its own centre
 * for LEFT or RIGHT. Plain text is shifted by the font ascent so that it lands on its baseline,
 * while HTML views paint into the rectangle unshifted. Rotation changes cause relayout and
 * repaint.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYLabelUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

/**
 * A C&L Basic implementation for a {@link LabelUI} delegate.
 * 
 */
public class BasicJYLabelUI extends JYLabelUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYLabelUI();
    }

    protected void installDefaults(JLabel c) {
        super.installDefaults(c);
    }

    /**
     * Calls super first, then reinstalls the defaults when WidgetUtils reports a style change, and
     * revalidates and repaints on a rotation change because the size and layout depend on it.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        JComponent c = (JComponent) evt.getSource();
        String prop = evt.getPropertyName();
        if (WidgetUtils.shouldUpdateStyle(evt)) {
            installDefaults((JLabel) c);
        }
        if ("rotation".equals(prop)) {
            c.revalidate();
            c.repaint();
        }
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        JYLabel label = (JYLabel) c;

        Font f = label.getFont();

        FontMetrics fm = label.getFontMetrics(f);

        int width = label.getWidth();
        int height = label.getHeight();

        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        // Nothing is painted when there is neither an icon nor text.
        if ((icon == null) && (text == null)) return;

        Rotation rotation = label.getRotation();

        Insets i = label.getInsets();
        // The area inside the insets; layoutCL rotates and restores it in place.
        Rectangle bounds = new Rectangle(i.left, i.top, width - (i.left + i.right), height - (i.top + i.bottom));
        Rectangle textR = new Rectangle();
        Rectangle iconR = new Rectangle();

        text = layoutCL(label, fm, text, icon, bounds, iconR, textR);

        if (icon != null) paintIcon(label, g, icon, iconR, rotation);

        paintText(label, g, f, fm, text, textR, rotation);
    }

    private void paintText(JLabel label, Graphics g, Font f, FontMetrics fm, String text, Rectangle textR, Rotation rotation) {
        boolean withHTML = (label.getClientProperty("html") != null);
        if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
            // Plain text is drawn from a baseline, while the layout rectangle starts at the top,
            // so the text is moved by the ascent. In the rotated case the move is along x (minus
            // for RIGHT, plus for LEFT) because x becomes the vertical axis of the text; otherwise
            // y grows, e.g. a top of 4 with an ascent of 12 gives a baseline of 16. HTML views
            // paint into the rectangle itself and need no shift.
            if (!withHTML) textR.x += rotation == Rotation.RIGHT ? -fm.getAscent() : fm.getAscent();
            Graphics2D g2d = (Graphics2D) g;
            // Uses the same translate, rotate and undo-in-reverse sequence as the icon, so the
            // graphics transform is restored after the text is painted.
            double offset = rotation == Rotation.RIGHT ? (textR.width - textR.height) / 2 : -(textR.width - textR.height) / 2;
            g2d.translate(offset, offset);
            g2d.rotate(Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
            paintLabelText(label, text, g, textR);
            g2d.rotate(-Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
            g2d.translate(-offset, -offset);
        } else {
            if (!withHTML) textR.y += fm.getAscent();
            paintLabelText(label, text, g, textR);
        }

    }

    /**
     * An HTML view paints into textR. Otherwise the enabled or disabled routine receives textR.x
     * and textR.y, which paintText has already moved onto the baseline.
     */
    protected void paintLabelText(JLabel l, String text, Graphics g, Rectangle textR) {
        // HTML text?
        View v = (View) l.getClientProperty("html");
        if (v != null) {
            v.paint(g, textR);
        } else {
            if (l.isEnabled()) {
                paintEnabledText(l, g, text, textR.x, textR.y);
            } else {
                paintDisabledText(l, g, text, textR.x, textR.y);
            }
        }
    }

    private void paintIcon(JComponent c, Graphics g, Icon icon, Rectangle iconR, Rotation rotation) {
        if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
            Graphics2D g2d = (Graphics2D) g;
            double offset = rotation == Rotation.LEFT ? -(iconR.width - iconR.height) / 2 : (iconR.width - iconR.height) / 2;
            g2d.translate(offset, offset);
            g2d.rotate(Math.toRadians(rotation.toAngle()), iconR.x + iconR.width / 2, iconR.y + iconR.height / 2);
            icon.paintIcon(c, g, iconR.x, iconR.y);
            g2d.rotate(-Math.toRadians(rotation.toAngle()), iconR.x + iconR.width / 2, iconR.y + iconR.height / 2);
            g2d.translate(-offset, -offset);
        } else {
            icon.paintIcon(c, g, iconR.x, iconR.y);
        }
    }

    /**
     * Overrides the label layout, so any caller of layoutCL receives rectangles in rotated
     * component coordinates. The order matters: rotatePosition reads each rectangle's unrotated
     * width and height, so it runs before that rectangle is rotated.
     */
    @Override
    protected String layoutCL(JLabel label, FontMetrics fm, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect) {
        Rotation rotation = ((JYLabel) label).getRotation();

        WidgetUtils.rotateRectangle(viewRect, rotation);

        text = layoutLabel_(label, fm, text, icon, viewRect, iconRect, textRect, rotation);

        // rotate 
        WidgetUtils.rotateRectangle(viewRect, rotation);

        rotatePosition(viewRect, textRect, rotation);
        WidgetUtils.rotateRectangle(textRect, rotation);

        rotatePosition(viewRect, iconRect, rotation);
        WidgetUtils.rotateRectangle(iconRect, rotation);
        return text;
    }

    private String layoutLabel_(JLabel label, FontMetrics fm, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect, Rotation rotation) {
        // Fills iconRect and textRect from the label's alignment, text position and icon gap, and
        // returns text that may be clipped to fit.
        return SwingUtilities.layoutCompoundLabel(
                    label,
                    fm,
                    text,
                    icon,
                    label.getVerticalAlignment(),
                    label.getHorizontalAlignment(),
                    label.getVerticalTextPosition(),
                    label.getHorizontalTextPosition(),
                    viewRect,
                    iconRect,
                    textRect,
                    label.getIconTextGap());

    }

    /**
     * Same mapping as in the button UI: for LEFT, x takes the vertical offset and y is measured
     * back from the view's bottom; for RIGHT, x is measured back from the view's right edge and y
     * takes the horizontal offset.
     */
    private void rotatePosition(Rectangle viewRect, Rectangle rect, Rotation rotation) {
        int offsetx = rect.x - viewRect.x;
        int offsety = rect.y - viewRect.y;
        if (rotation == Rotation.LEFT) {
            rect.x = viewRect.x + offsety;
            rect.y = viewRect.y - offsetx + viewRect.height - rect.width;
        } else if (rotation == Rotation.RIGHT) {
            rect.x = viewRect.x - offsety + viewRect.width - rect.height;
            rect.y = viewRect.y + offsetx;
        }
    }
}
