/*
 * Paints a rotatable JYButton and computes its preferred size. paint first fills the background
 * through JYButtonPainter, using a SyntheticaState built from the button model and focus. It then
 * lays out icon and text in an unrotated frame, maps both rectangles back into component
 * coordinates and draws each one rotated about its own centre. The UI registers itself as a
 * property listener on the button, so style changes reinstall the defaults and rotation changes
 * trigger relayout and repaint.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.SyntheticaState.State;
import de.javasoft.plaf.synthetica.painter.JYButtonPainter;
import de.javasoft.swing.IRotatableComponent;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYButtonUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

/**
 * A C&L Basic implementation of a {@link ButtonUI} delegate
 * 
 */
public class BasicJYButtonUI extends JYButtonUI implements PropertyChangeListener {

    /**
     * Added to the x and y of both the text and icon rectangles while the model is pressed.
     * Nothing in this class assigns it, so it stays 0 unless a subclass sets it.
     */
    protected int textShiftOffset;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYButtonUI();
    }

    @Override
    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        // The same instance is removed in uninstallListeners, so install and uninstall must be
        // called in pairs on the same button.
        b.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removePropertyChangeListener(this);
    }
    
    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        Insets margin = new Insets(0, 0, 0, 0);
        Insets innerBorder = new Insets(0, 0, 0, 0);
        Insets m = b.getMargin();
        // The margin is replaced only when it is absent or is itself a UIResource, so a margin set
        // by application code survives reinstallation; the installed margin is zero on all sides.
        if (m == null || m instanceof UIResource) {
            b.setMargin(new InsetsUIResource(margin.top, margin.left, margin.bottom, margin.right));
        }

        Border border = b.getBorder();
        // The border follows the same rule as the margin: a rotatable empty border with zero
        // insets replaces only a null or UIResource border.
        if (border == null || border instanceof UIResource) {
            b.setBorder(WidgetUtils.createRotatableEmptyBorder(innerBorder, true));
        }

        // LookAndFeel.installProperty leaves the property alone if the client has already set it
        // explicitly.
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        JComponent c = (JComponent) evt.getSource();
        String prop = evt.getPropertyName();
        // Reinstalling the defaults reapplies the margin and border rules above, so only
        // UIResource values are refreshed on a style change.
        if (WidgetUtils.shouldUpdateStyle(evt)) {
            installDefaults((AbstractButton) c);
        }
        // A new rotation changes the preferred size and the layout, so revalidate and repaint are
        // both needed.
        if ("rotation".equals(prop)) {
            c.revalidate();
            c.repaint();
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JYButton b = (JYButton) c;
        int angle = b.getRotation().toAngle();

        int width = c.getWidth();
        int height = c.getHeight();

        ButtonModel bm = b.getModel();

        SyntheticaState state = new SyntheticaState();

        // Each model flag that holds is passed to setState in turn, so a button can be, for
        // example, pressed and hovered at once.
        if (!bm.isEnabled()) state.setState(State.DISABLED);
        if (bm.isSelected()) state.setState(State.SELECTED);
        if (bm.isPressed()) state.setState(State.PRESSED);
        if (bm.isRollover()) state.setState(State.HOVER);
        if (b.hasFocus()) state.setState(State.FOCUSED);

        // check if a segment button
        String position = (String) b.getClientProperty("JButton.segmentPosition");
        if (b.isContentAreaFilled()) {
            // For any angle other than 0, width and height are passed swapped, so the background
            // of a 30x100 rotated button is described to the painter as 100x30 along with the
            // angle.
            JYButtonPainter.getInstance().paintButtonBackground(c, state, position, angle, g, 0, 0, angle == 0 ? width : height, angle == 0 ? height : width);
        }

        Font f = b.getFont();
        FontMetrics fm = b.getFontMetrics(f);

        String text = b.getText();
        Icon icon = (b.isEnabled()) ? b.getIcon() : b.getDisabledIcon();

        // With neither icon nor text, only the background is painted.
        if ((icon == null) && (text == null)) return;

        Rotation rotation = b.getRotation();

        Insets i = b.getInsets();
        // The area inside the insets, in component coordinates; layoutButton rotates and restores
        // it in place.
        Rectangle bounds = new Rectangle(i.left, i.top, width - (i.left + i.right), height - (i.top + i.bottom));
        Rectangle textR = new Rectangle();
        Rectangle iconR = new Rectangle();
        // The returned text may be clipped by layoutCompoundLabel to fit the available width.
        text = layoutButton(b, fm, text, icon, bounds, iconR, textR);

        if (bm.isPressed()) {
            textR.x += textShiftOffset;
            textR.y += textShiftOffset;
            iconR.x += textShiftOffset;
            iconR.y += textShiftOffset;
        }

        if (icon != null) paintIcon(b, g, icon, iconR, rotation);

        paintText(b, g, f, fm, text, textR, rotation);
    }

    /**
     * For LEFT and RIGHT, the graphics are translated by half the difference between width and
     * height, rotated about the text rectangle's centre, and then restored in reverse order so
     * that later painting sees the original transform. For example, a 20x60 rectangle gives an
     * offset of (20-60)/2 = -20 for RIGHT and +20 for LEFT; the division is done on ints.
     */
    private void paintText(AbstractButton b, Graphics g, Font f, FontMetrics fm, String text, Rectangle textR, Rotation rotation) {
        if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
            Graphics2D g2d = (Graphics2D) g;
            double offset = rotation == Rotation.RIGHT ? (textR.width - textR.height) / 2 : -(textR.width - textR.height) / 2;
            g2d.translate(offset, offset);
            g2d.rotate(Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
            paintButtonText(b, text, g, textR);
            g2d.rotate(-Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
            g2d.translate(-offset, -offset);
        } else {
            paintButtonText(b, text, g, textR);
        }
    }

    /**
     * An HTML view stored in the "html" client property paints into the whole rectangle; plain
     * text goes to the inherited paintText.
     */
    protected void paintButtonText(AbstractButton b, String text, Graphics g, Rectangle textR) {
        // HTML text?
        View v = (View) b.getClientProperty("html");
        if (v != null) {
            v.paint(g, textR);
        } else {
            paintText(g, b, textR, text);
        }
    }

    
    /**
     * Uses the same translate, rotate and restore sequence as text painting, with an offset of
     * -(w-h)/2 for LEFT and (w-h)/2 otherwise, about the icon's centre.
     */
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
     * viewRect is rotated into the unrotated frame, laid out there, and rotated back. Each result
     * rectangle is then repositioned by rotatePosition and rotated last, because rotatePosition
     * reads the width and height as the layout produced them.
     */
    private String layoutButton(AbstractButton b, FontMetrics fm, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect) {
        Rotation rotation = ((JYButton) b).getRotation();

        WidgetUtils.rotateRectangle(viewRect, rotation);

        text = layoutButton_(b, fm, text, icon, viewRect, iconRect, textRect);

        // rotate 
        WidgetUtils.rotateRectangle(viewRect, rotation);

        rotatePosition(viewRect, textRect, rotation);
        WidgetUtils.rotateRectangle(textRect, rotation);

        rotatePosition(viewRect, iconRect, rotation);
        WidgetUtils.rotateRectangle(iconRect, rotation);
        return text;
    }
    
    private String layoutButton_(AbstractButton b,FontMetrics fm, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect) {
       // Uses the button's alignment, text position and icon gap, and fills iconRect and textRect
       // in place.
       return SwingUtilities.layoutCompoundLabel(
                b,
                fm,
                text,
                icon,
                b.getVerticalAlignment(),
                b.getHorizontalAlignment(),
                b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(),
                viewRect,
                iconRect,
                textRect,
                b.getIconTextGap());
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Returning null makes JComponent fall back to its layout manager when the button has
        // child components.
        if (c.getComponentCount() > 0)
            return null;
        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();
        String text = b.getText();

        FontMetrics fm = b.getFontMetrics(b.getFont());

        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // A very large view means the layout never clips the text, so iconR and textR give the
        // natural content size.
        Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

        // The gap is 0 when there is no text, so an icon-only button is not padded.
        SwingUtilities.layoutCompoundLabel(b, fm, text, icon,
                b.getVerticalAlignment(),
                b.getHorizontalAlignment(),
                b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(),
                viewR,
                iconR,
                textR,
                text == null ? 0 : b.getIconTextGap());
        // rotation stays null for buttons that are not IRotatableComponent.
        Rotation rotation = null;
        if (b instanceof IRotatableComponent) {
            rotation = ((IRotatableComponent) c).getRotation();
        }
        // Insets are added after the rotation, so they apply in the component frame. For example,
        // with no rotation, content of 60x16 and insets of 4 on each side gives 68x24.
        Rectangle size = iconR.union(textR);
        size = WidgetUtils.rotateRectangle(size, rotation);
        Insets insets = b.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;

        return size.getSize();

    }

    /**
     * Maps a rectangle's offset inside the view into the rotated frame. With view (0,0,30,100) and
     * a 40x14 rect at offset (10,5), LEFT gives x=0+5=5 and y=0-10+100-40=50, while RIGHT gives
     * x=0-5+30-14=11 and y=10. Any other rotation leaves the rect unchanged.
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
