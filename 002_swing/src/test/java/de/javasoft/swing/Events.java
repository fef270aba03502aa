package de.javasoft.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** Drives components as Swing would: events dispatched to them, layout and painting done by hand. */
final class Events {

    static void click(Component c, int x, int y, int clicks) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * Runs the action bound to the key in the component's maps, as JComponent.processKeyBinding does
     * (the focus manager hands key events only to a showing component).
     */
    static boolean key(JComponent c, int keyCode, int modifiers) {
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        for (int condition : new int[] { JComponent.WHEN_FOCUSED, JComponent.WHEN_IN_FOCUSED_WINDOW }) {
            Object name = c.getInputMap(condition).get(ks);
            Action action = name == null ? null : c.getActionMap().get(name);
            if (action != null)
                return SwingUtilities.notifyAction(action, ks,
                        new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED), c, modifiers);
        }
        return false;
    }

    /** Sizes the component to its preferred size and lays out its whole tree. */
    static void layout(Component c) {
        c.setSize(c.getPreferredSize());
        doLayout(c);
    }

    static void doLayout(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component child : ((Container) c).getComponents())
                doLayout(child);
        }
    }

    /** An icon of the given size filled with the colour. */
    static ImageIcon filled(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return new ImageIcon(image);
    }

    static BufferedImage paint(Component c) {
        BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }
}
