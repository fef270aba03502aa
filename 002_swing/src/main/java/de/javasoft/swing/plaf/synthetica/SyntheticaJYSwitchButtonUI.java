/*
 * Paints a switch button through the Synthetica look and feel. It maps the button's selected,
 * focus, rollover and enabled flags into a SyntheticaState and passes that state, with the
 * geometry from the basic UI, to the shared JYSwitchButtonPainter for the outer background, the
 * switch track and the knob. Its label text is drawn with the checkbox style of Synth.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYSwitchButtonPainter;
import de.javasoft.swing.plaf.basic.BasicJYSwitchButtonUI;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

public class SyntheticaJYSwitchButtonUI extends BasicJYSwitchButtonUI {
	
	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaJYSwitchButtonUI();
	}
	
	/* overrides */
	
   	protected void installDefaults(AbstractButton b) {
   		// A null font or one that came from the look and feel is swapped for "Label.font"; a font
   		// the application set itself is kept.
   		super.installDefaults(b);
   		
   		Font font = b.getFont();
   		if (font == null || font instanceof UIResource) {
   			b.setFont(UIManager.getFont("Label.font"));
   		}
   	}
   	
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		// An HTML label has a View stored under the BasicHTML key, and that view paints itself
		// into textRect instead of the Synth text path.
		View v = (View) c.getClientProperty(BasicHTML.propertyKey);
		if (v != null) {
			v.paint(g, textRect);
		} else {

			// The checkbox region's style and state are borrowed for text, with state 0 when
			// enabled and DISABLED otherwise.
			SynthStyle style = SynthLookAndFeel.getStyle(c, Region.CHECK_BOX);
			SynthContext context = new SynthContext(c, Region.CHECK_BOX, style, c.isEnabled() ? 0 : SynthConstants.DISABLED);

			// An enabled button uses its own foreground, and a disabled one takes the style's
			// TEXT_FOREGROUND for the DISABLED state.
			g.setColor(c.isEnabled() ? c.getForeground() : style.getColor(context,ColorType.TEXT_FOREGROUND));
			// The mnemonic index makes the Synth text painter underline that character of the
			// label.
			style.getGraphicsUtils(context).paintText(context, g, text, textRect.x, textRect.y, ((AbstractButton)c).getDisplayedMnemonicIndex());
		}
	}
	
	protected void paintBackground(JComponent c, Graphics g, int x, int y, int offsetX, int offsetY) {
		// The outer background always follows the button's own selected flag, while the two
		// methods below take selected as a parameter.
		SyntheticaState state = createState(c, ((AbstractButton)c).isSelected());
		
		JYSwitchButtonPainter.getInstance().paintBackground(c, state, g, x, y, offsetX, offsetY);
	}
	
	protected void paintSwitchBackground(JComponent c, boolean selected, Graphics g, int x, int y,int offsetX, int offsetY) {
		SyntheticaState state = createState(c, selected);
		
		JYSwitchButtonPainter.getInstance().paintSwitchBackground(c, state, g, x, y, offsetX, offsetY);
	}
	
	protected void paintSwitch(JComponent c, boolean selected, Graphics g, int x, int y, int offsetX, int offsetY) {
		SyntheticaState state = createState(c, selected);
		
		JYSwitchButtonPainter.getInstance().paintSwitch(c, state, g, x, y, offsetX, offsetY);
	}
	
	/**
	 * Each condition that holds, checked in the order selected, focused, hover, disabled, adds its
	 * own setState call, so several flags can be set at once. For example, a focused, selected
	 * button under the mouse gets SELECTED, FOCUSED and HOVER.
	 */
	private SyntheticaState createState(JComponent c, boolean selected) {
		AbstractButton b = (AbstractButton)c;
		SyntheticaState state = new SyntheticaState();
		
		if (selected) {
			state.setState(SyntheticaState.State.SELECTED);
		}
		if(b.hasFocus()) {
			state.setState(SyntheticaState.State.FOCUSED);
		}
		if (b.getModel().isRollover()) {
			state.setState(SyntheticaState.State.HOVER);
		}
		if (!b.isEnabled()) {
			state.setState(SyntheticaState.State.DISABLED);
		}
		return state;
	}
}
