/*
 * Builds an on/off switch inside a switch button and keeps it in step with the button's
 * properties. installUI adds a panel at the line start of the button's BorderLayout holding two
 * OnOffSwitch panels, each wrapping one centered label, and then fills the button's on/off text,
 * colors, fonts, gap and insets from look-and-feel defaults. A property change listener copies
 * later changes of those properties onto the two labels. getSwitch finds the labels purely by
 * their position in that structure. Painting fills the switch panel by selection state and covers
 * the inactive side with a gray knob.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYSwitchButton;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYSwitchButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class BasicJYSwitchButtonUI extends JYSwitchButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new BasicJYSwitchButtonUI();
	}
	
	private PropertyChangeListener propertyChangeListener;
	
	@Override
	public void installUI(JComponent c) {
		// installComponents must run before installDefaults(JComponent), because getSwitch there
		// looks up the panel it adds.
		super.installUI(c);
		installComponents(c);
		installDefaults(c);
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		// removeAll drops the switch panel together with any other children of the button.
		uninstallComponents(c);
	}
	
	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
		b.setLayout(new BorderLayout());
	}
	
	@Override
	protected void installListeners(AbstractButton b) {
		super.installListeners( b );
		propertyChangeListener = createPropertyChangeListener(); 
		b.addPropertyChangeListener(propertyChangeListener);
	}
	
	protected void installDefaults(JComponent c) {
		JYSwitchButton b = (JYSwitchButton)c;
		
		JLabel labelOn  = getSwitch( b, true  );
		JLabel labelOff = getSwitch( b, false );
		
		b.setOpaque(SyntheticaLookAndFeel.getBoolean("JYSwitchButton.opaque", b));

		// A border set by the caller (not a UIResource) is kept; only a missing or look-and-feel
		// border is replaced, with default insets 4 on each side.
		if (b.getBorder() == null || b.getBorder() instanceof UIResource) {
			b.setBorder(WidgetUtils.createOrientationAwareEmptyBorder(
					SyntheticaLookAndFeel.getInsets("JYSwitchButton.insets", c, new Insets(4, 4, 4, 4)), true));
		}
		
		// When the value still comes from the look and feel, the default is pushed into the
		// button; otherwise the caller's value is copied straight onto the label.
		if( b.onForegroundIsUIResource() ){
			b.setOnForeground( SyntheticaLookAndFeel.getColor("JYSwitchButton.switch.onForeground", b, new Color(0xFFFFFF) ), true);
		}else{
			labelOn.setForeground( getSwitchForeground( b, true ) );
		}
		
		if( b.onTextIsUIResource() ){
			b.setOnText( SyntheticaLookAndFeel.getString("JYSwitchButton.switch.onText", b ), true);
		}else{
			labelOn.setText(b.getOnText());
		}

		if( b.onFontSizeIsUIResource() ){
			int fz = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.onFontSize", b, SyntheticaLookAndFeel.getFontSize() );
			// A configured size of 0 means "derive it": a 12 pt button font gives an 11 pt switch
			// font.
			if (fz == 0) {
				fz = b.getFont().getSize() - 1;
			}
			b.setOnFontSize( fz , true);
		}else{
			// The font is rebuilt from both the current style and size, so a size change keeps the
			// style and vice versa.
			labelOn.setFont( new Font( SyntheticaLookAndFeel.getFontName(), b.getOnFontStyle(), b.getOnFontSize()) );
		}
		
		if( b.onFontStyleIsUIResource() ){
			b.setOnFontStyle( SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.onFontStyle", b, Font.PLAIN), true);
		}else{
			labelOn.setFont( new Font( SyntheticaLookAndFeel.getFontName(), b.getOnFontStyle(), b.getOnFontSize()) );
		}

		
		if( b.offForegroundIsUIResource() ){
			b.setOffForeground( SyntheticaLookAndFeel.getColor("JYSwitchButton.switch.offForeground", b, new Color(0x000000) ), true);
		}else{
			labelOff.setForeground( getSwitchForeground( b, false ) );
		}
		
		if( b.offTextIsUIResource() ){
			b.setOffText( SyntheticaLookAndFeel.getString("JYSwitchButton.switch.offText", b ), true);
		}else{
			labelOff.setText(b.getOffText());
		}

		if( b.offFontSizeIsUIResource() ){
			int fz = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.offFontSize", b, SyntheticaLookAndFeel.getFontSize() );
			if (fz == 0) {
				fz = b.getFont().getSize() - 1;
			}
			b.setOffFontSize( fz , true);
		}else{
			labelOff.setFont( new Font( SyntheticaLookAndFeel.getFontName(), b.getOffFontStyle(), b.getOffFontSize()) );
		}
		
		if( b.offFontStyleIsUIResource() ){
			b.setOffFontStyle( SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.offFontStyle", b, Font.PLAIN), true);
		}else{
			labelOff.setFont( new Font( SyntheticaLookAndFeel.getFontName(), b.getOffFontStyle(), b.getOffFontSize()) );
		}

		if( b.textGapIsUIResource() ){
			// Only the button's value is set here; the listener maps textGap onto the icon-text
			// gap.
			b.setTextGap( SyntheticaLookAndFeel.getInt("JYSwitchButton.textGap", b, 6 ) );
		}

		// Both labels get an inner empty border, by default 1 above and below and 6 at each side.
		Insets switchInsets = SyntheticaLookAndFeel.getInsets("JYSwitchButton.switch.onInsets", b, new Insets(1, 6, 1, 6));
		getSwitch(b, true).setBorder( WidgetUtils.createOrientationAwareEmptyBorder( switchInsets, false) );

		switchInsets = SyntheticaLookAndFeel.getInsets("JYSwitchButton.switch.offInsets", b, new Insets(1, 6, 1, 6));
		getSwitch(b, false).setBorder( WidgetUtils.createOrientationAwareEmptyBorder( switchInsets, false) );
	}
	
	@Override
	protected void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		b.removePropertyChangeListener(propertyChangeListener);
	}
	
	private void installComponents( JComponent c ){
		final AbstractButton b = (AbstractButton)c;
		JPanel p = new JPanel() {
			private static final long serialVersionUID = 5641577238552939577L;

			@Override
			protected void paintComponent(Graphics g) {
				// The whole switch area is filled from the button's selection, not from this
				// panel's own state.
				paintSwitchBackground( b, b.isSelected(), g, 0, 0, getWidth(), getHeight());
			}
			
			@Override
			public boolean hasFocus() {
				// Reports the button's focus instead of its own, and false while detached.
				Component parent = getParent();
				return parent == null ? false : parent.hasFocus();
			}
		};
		p.setName("JYSwitchButton.SwitchPanel"); 
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		// The on switch is added first and the off switch second; getSwitch relies on indices 0
		// and 1.
		p.add(new OnOffSwitch(true));
		p.add(new OnOffSwitch(false));
		c.add(p, BorderLayout.BEFORE_LINE_BEGINS);
	}

	private void uninstallComponents(JComponent c) {
		c.removeAll();
	}

	/**
	 * Returns the label color for one side, dimmed when the button is disabled and dimming is
	 * enabled.
	 */
	final Color getSwitchForeground(JYSwitchButton b, boolean onSwitch) {
		Color bColor = onSwitch ? b.getOnForeground() : b.getOffForeground();
		boolean disabledForegroundSupport = SyntheticaLookAndFeel.getBoolean("JYSwitchButton.switch.disabledForegroundSupport.enabled", b, true);
		Color labelColor;
		if (!b.isEnabled() && disabledForegroundSupport) {
			int alpha = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.disabledForegroundAlpha", b, 128);
			// Replaces the alpha byte and keeps the RGB bits: alpha 128 with 0x336699 gives
			// 0x80336699.
			labelColor = new Color(alpha << 24 | 0xFFFFFF & bColor.getRGB(), true);
		} else {
			// Alpha is kept only when the color is translucent; an opaque color stays opaque.
			labelColor = new Color(bColor.getRGB(), bColor.getAlpha() < 255);
		} 
		return labelColor;
	}
	
	protected PropertyChangeListener createPropertyChangeListener(){
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				JYSwitchButton b = (JYSwitchButton) evt.getSource();
				String propertyName = evt.getPropertyName();
				if ("onForeground".equals(propertyName)) {
					getSwitch(b, true).setForeground(getSwitchForeground( b, true ));
				} else if ("onText".equals(propertyName)) {
					getSwitch(b, true).setText((String) evt.getNewValue());
				} else if ("offForeground".equals(propertyName)) {
					getSwitch(b, false).setForeground(getSwitchForeground( b, false));
				} else if ("offText".equals(propertyName)) {
					getSwitch(b, false).setText((String) evt.getNewValue());
				} else if ("enabled".equals(propertyName)) {
					getSwitch(b,  true).setForeground(getSwitchForeground( b,  true ));
					getSwitch(b, false).setForeground(getSwitchForeground( b, false ));
				} else if ("textGap".equals(propertyName)) {
					// The button's textGap property is applied as its icon-text gap.
					b.setIconTextGap( (Integer)evt.getNewValue() );
				} else if ("onFontSize".equals(propertyName) || "onFontStyle".equals(propertyName) ){
					int onFontSize = b.getOnFontSize();
					Integer onFontStyle = b.getOnFontStyle();
					// A null style falls back to plain; the size is read fresh from the button,
					// not from the event.
					Font fnt = new Font(SyntheticaLookAndFeel.getFontName(), onFontStyle == null ? Font.PLAIN : onFontStyle, onFontSize);
					getSwitch(b, true).setFont( fnt );
				} else if ("offFontSize".equals(propertyName)  || "offFontStyle".equals(propertyName) ) {
					int offFontSize = b.getOffFontSize();
					Integer offFontStyle = b.getOffFontStyle();
					Font fnt = new Font(SyntheticaLookAndFeel.getFontName(), offFontStyle == null ? Font.PLAIN : offFontStyle, offFontSize);
					getSwitch(b, false).setFont( fnt );
				}
			}
		};
	}
					
	/**
	 * Walks button layout, then switch panel, then OnOffSwitch, then its first child; this throws
	 * if installComponents has not run or the layout was replaced.
	 */
	final JLabel getSwitch( JYSwitchButton b, boolean onSwitch ){
		BorderLayout layout = (BorderLayout)b.getLayout();
		Container switchPanel = (Container)layout.getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS);
		// jump into panel
		OnOffSwitch panel = (OnOffSwitch)switchPanel.getComponent(onSwitch ? 0 : 1 );
		// return label
		return (JLabel)panel.getComponent(0); 
	}
	
	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		paintBackground( c, g, 0, 0, c.getWidth(), c.getHeight() );
		super.paint(g, c);
	}
	
	protected void paintBackground( JComponent c, Graphics g, int x, int y, int width, int height ){
	}
	
	protected void paintSwitchBackground( JComponent c, boolean selected, Graphics g, int x, int y, int width, int height ){
		// Selected fills the switch area with 0x0088CC, unselected with light gray.
		g.setColor( selected ? new Color(0x88CC) : new Color(0xCCCCCC) );
		g.fillRect(x, y, width, height);
	}
	
	protected void paintSwitch( JComponent c, boolean selected, Graphics g, int x, int y, int width, int height ){
		// Fills the whole label area, covering the label's text.
		g.setColor( Color.GRAY );
		g.fillRect(x, y, width, height);
	}
	
	/**
	 * Holds one label and makes both halves of the switch equally wide.
	 */
	class OnOffSwitch extends JPanel {
		private static final long serialVersionUID = -9102350711337593954L;
		boolean isOnSwitch;
		public OnOffSwitch( boolean isOnSwitch ) {
			this.isOnSwitch = isOnSwitch;
			setLayout( new BorderLayout() );
			add( createLabel( isOnSwitch ) );			
			setOpaque(false);
		}
		
		final JYSwitchButton getSwitchButton(){
			// The parent is the switch panel, and its parent is the button.
			return (JYSwitchButton)getParent().getParent();
		}
		
		private JLabel createLabel( final boolean isOnSwitch ){
			// The single space gives the label a text height before its real text is set.
			JLabel lab = new JLabel(" ") {
				private static final long serialVersionUID = 4027249822886417331L;
				
				@Override
				protected void paintComponent(Graphics g) {
					// With dynamic foreground on, both labels take the color of the active side:
					// for the on label, the on label's color when selected and the off label's
					// color otherwise.
					boolean dynamicForeground = SyntheticaLookAndFeel.getBoolean("JYSwitchButton.switch.dynamicForeground.enabled", getSwitchButton(), false);
					Color c = getForeground();
					if( dynamicForeground ){
						setForeground(getSwitch(getSwitchButton(), isOnSwitch ? getSwitchButton().isSelected() : !getSwitchButton().isSelected()).getForeground());
					}
					super.paintComponent(g);
					boolean selected = getSwitchButton().isSelected();
					// The knob is drawn over the side that does not match the selection: over the
					// on label when unselected, over the off label when selected.
					if( !((isOnSwitch && selected) || (!isOnSwitch && !selected)) ){
						paintSwitch( getSwitchButton(), selected, g, 0, 0, getWidth(), getHeight() );
					}
					if( dynamicForeground ){
						// Restores the stored foreground so the temporary color does not outlast
						// this paint.
						setForeground(c);
					}
				}
			};
			lab.setHorizontalAlignment( SwingConstants.CENTER );
			// The label cannot take focus itself.
			lab.setFocusable(false);
			lab.setName( isOnSwitch  ? "JYSwitchButton.OnSwitch" : "JYSwitchButton.OffSwitch"  );
			return lab;
		}
		
		@Override
		public Dimension getPreferredSize() {
			JYSwitchButton b = getSwitchButton();
			// Both halves take the wider label's width: preferred widths 30 and 42 give 42 each.
			int maxWidth = Math.max( getSwitch( b, true ).getPreferredSize().width, getSwitch( b, false ).getPreferredSize().width);
			return new Dimension( maxWidth, super.getPreferredSize().height );
		}
	}	
}
