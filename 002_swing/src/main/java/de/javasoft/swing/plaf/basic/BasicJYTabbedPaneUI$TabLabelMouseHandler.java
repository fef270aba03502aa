package de.javasoft.swing.plaf.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/* package */class BasicJYTabbedPaneUI$TabLabelMouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {
    
    private Component target;
    final BasicJYTabbedPaneUI ui;

    BasicJYTabbedPaneUI$TabLabelMouseHandler(BasicJYTabbedPaneUI ui) {
        this.ui = ui;
        // The target is captured once here, so a viewport assigned to the UI later receives no
        // events.
        target = ui.tabsPanelViewport;
    }
    
    private void dispatchMouseEvent(MouseEvent e) {
        // Coordinates are converted from the source component into the target's space before
        // redispatch.
        target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
    }

    private void dispatchMouseWheelEvent(MouseWheelEvent e) {
        // convertMouseEvent keeps a wheel event a MouseWheelEvent, so rotation data reaches the
        // target.
        target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        // Every listener method forwards the event unchanged and consumes nothing.
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        dispatchMouseWheelEvent(e);
    }

}
