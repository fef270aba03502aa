/*
 * Draws the edge of a task pane's content pane in one of two modes, chosen once when the border is
 * built. When the look and feel supplies no content-pane image, a matte line in the configured
 * border color is drawn on the left, right and bottom. Otherwise the task pane painter paints the
 * whole area. The insets add look-and-feel padding to whatever line widths are in use.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TaskPanePainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * This class is the contentpane border of the task pane
 * which uses the taskpane's border color
 * if image is not specified. Otherwise the image actually
 * re(paints) the entire content pane of the task pane
 */
class ContentPaneBorder implements Border {
	private Border delegate;
	final JYTaskPane taskPane;
	 
	public ContentPaneBorder(JYTaskPane taskPane){
		this.taskPane = taskPane;
		// The mode is decided only here, so a change to the image key takes effect only when a new
		// border is made; JYTaskPane makes one on each updateUI.
		if(SyntheticaLookAndFeel.get("Synthetica.taskPane.contentPane.image", taskPane)==null){
			Color borderColor = SyntheticaLookAndFeel.getColor("JYTaskPane.contentPane.border.color", taskPane, UIManager.getColor("TaskPane.borderColor"));
	        // A top width of 0 leaves the upper edge open, while the other three sides get a
	        // 1-pixel line.
	        delegate = new MatteBorder(0, 1, 1, 1, borderColor);
		}
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if(delegate!=null){
			delegate.paintBorder(c, g, x, y, width, height);
		} else {
			TaskPanePainter.getInstance().paintTaskPaneContentPaneBackground((JComponent) c, new SyntheticaState(0), g, x, y, width, height);
		}
	}
	@Override
	public Insets getBorderInsets(Component c) {
		// The padding is looked up against the stored task pane, not the component being painted.
		Insets imgInsets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.contentPane.insets", taskPane, new Insets(10,10,10,10));
		Insets lineInsets = delegate==null?new Insets(0,0,0,0):delegate.getBorderInsets(c);
		// Example: the default padding of 10 on each side plus the line insets (0,1,1,1) gives
		// (10,11,11,11); in image mode the padding alone gives (10,10,10,10).
		return new Insets(imgInsets.top+lineInsets.top, imgInsets.left+lineInsets.left, imgInsets.bottom+lineInsets.bottom, imgInsets.right+lineInsets.right);
	}
	@Override
	public boolean isBorderOpaque() {
		// Non-opaque, so Swing does not assume the border fills its whole area.
		return false;
	}

}
