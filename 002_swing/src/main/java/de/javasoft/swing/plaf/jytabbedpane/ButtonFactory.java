/*
 * Builds and styles the close, popup-menu, scroll and plus buttons of a JYTabbedPane, each with a
 * vector icon drawn in code. Each create method makes an anonymous button subclass, sets its fixed
 * properties and a component name, then calls a protected set...Defaults method for the tool tip,
 * border insets and icon; updateUI calls the same method again when the look and feel changes.
 * Scroll and plus icons are kept in fields shared by every button from one factory, and those
 * buttons read the fields on each getIcon call. Each icon's cache hash also takes in the pane
 * state that changes its drawing.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.JYPopupMenu;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.synth.SynthContext;

/**
 * Class responsible for creating buttons used on {@link JYTabbedPane} components
 */
public class ButtonFactory implements IButtonFactory, SwingConstants {
	/**
	 * Written by setScrollButtonDefaults, where the forward button sets right and down and the
	 * backward button sets left and up. Read by the getIcon of every scroll button from this
	 * factory, so each field holds whichever icon was made last.
	 */
	Icon		scrollIconLeft;
	Icon		scrollIconRight;
	Icon		scrollIconUp;
	Icon		scrollIconDown;
	/**
	 * Replaced by each setPlusButtonDefaults call and returned by the plus button's getIcon.
	 */
	Icon		plusIcon;

	/**
	 * The button takes its enabled and selected state from the tab itself, both on the button and
	 * on its model. It starts hidden and gets the pane's Synthetica style so it is painted like
	 * the pane.
	 */
	public JButton createCloseTabButton(final JYTabbedPane pane, final Tab tab, Action action) {
		final JYButton setupButton = new JYButton(action){
			private static final long	serialVersionUID	= 8203468458830011176L;
			// Keeps the same icon when disabled, because the icon picks its own colors from the
			// tab's state.
			public Icon getDisabledIcon() {return getIcon();}
			public boolean isEnabled() { return tab.isEnabled(); }
			// tool tip is taken from the action's short description
			public String getToolTipText(MouseEvent e) { return (String)this.getAction().getValue(Action.SHORT_DESCRIPTION); }
			public void updateUI() {
				super.updateUI();
				setCloseTabButtonDefaults(this, pane, tab);}
		};
		// The model also answers from the tab, so rendering driven by the model follows the tab's
		// enabled and selected flags.
		setupButton.setModel(new DefaultButtonModel(){
			private static final long	serialVersionUID	= 8214819089269580673L;
			public boolean isEnabled() {return tab.isEnabled();}
			public boolean isSelected() {return tab.isSelected();}
		});
		// Turns the button to match the tab placement, using the pane UI's rotation for that
		// placement.
		setupButton.setRotation(((BasicJYTabbedPaneUI)pane.getUI()).placementToRotation(pane.getTabPlacement()));
		setupButton.setMargin(new Insets(0, 0, 0, 0));
		setupButton.setContentAreaFilled(false);
		setupButton.setVisible(false);
		setupButton.setFocusable(false);
		setupButton.setName("JYTabbedPane.CloseButton");
		String pane_styleKey = (String)pane.getClientProperty("Synthetica.style");
		// Uses the pane's own style key when set, otherwise the pane's name.
		setupButton.putClientProperty("Synthetica.style", pane_styleKey != null ? pane_styleKey : pane.getName());
		setCloseTabButtonDefaults(setupButton, pane,tab); 
		return setupButton;
	}
	
	/**
	 * Runs once at creation and again after each updateUI, because super.updateUI would otherwise
	 * leave the look-and-feel defaults in place of this tool tip, icon and border.
	 */
	protected void setCloseTabButtonDefaults(AbstractButton button, JYTabbedPane pane, final Tab tab){
		button.setToolTipText(UIManager.getString("JYTabbedPane.closeButton.toolTip"));
		button.setIcon(createCloseIcon(button, pane, tab));
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tab.closeButton.insets", button, false);
		button.setBorder(new EmptyBorder(insets));
	}
	
	private Icon createCloseIcon(AbstractButton button, final JYTabbedPane pane, final Tab tab){
		return new JYButtonIcon(button, "JYTabbedPane.tab.closeButton.icon", 10, 10){
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state,  Graphics2D g2d, float x, float y, float width, final float height) {
				// Enablement comes from the pane's flag for this tab's index, not from the state
				// argument. A disabled tab gets the first color whatever the hover or pressed
				// state; otherwise pressed wins over hover.
				if( !pane.isEnabledAt(tab.getTabIndex()))
					g2d.setPaint(new Color(0x00a0a0a0));
				else {
					if( state.isSet(SyntheticaState.State.PRESSED))
						g2d.setPaint(new Color(0x00606060));
					else if( state.isSet(SyntheticaState.State.HOVER))
						g2d.setPaint(new Color(0x00e70000));
					else
						g2d.setPaint(new Color(0x00000000));
				}
				// Two crossing strokes in the 10 by 10 box: (3,2) to (8,7) and (8,2) to (3,7).
				GeneralPath path = new GeneralPath();
				path.moveTo(3, 2);
				path.lineTo(8, 7);
				path.moveTo(8, 2);
				path.lineTo(3, 7);
				g2d.draw(path);
			}
			public int getCacheHash(SynthContext ctx, int width, int height, int thickness, String key) {
				// Mixes the tab's enabled flag into the hash, so an enabled and a disabled tab
				// give different hash values for the same size and key.
				return 31 * super.getCacheHash(ctx, width, height, thickness, key) + (pane.isEnabledAt(tab.getTabIndex()) ? 0 : 1);
			} 
		};
	}
	
	public SimpleDropDownButton createPopupButton(final JYTabbedPane pane) {
		SimpleDropDownButton setupComp = new SimpleDropDownButton(){
			private static final long	serialVersionUID	= 1437991807270111435L;
			// Alignment within the tab controls comes from the pane UI, with true for the x axis
			// and false for the y axis.
			public float getAlignmentX() {return ((BasicJYTabbedPaneUI)pane.getUI()).getTabControlsAlignment(true);}
			public float getAlignmentY() {return ((BasicJYTabbedPaneUI)pane.getUI()).getTabControlsAlignment(false);}
			public Icon getDisabledIcon() {return getIcon();}
			// Gives the drop-down's menu a fixed name so it can be styled apart from other popup
			// menus.
			protected JPopupMenu createPopupMenu() {
				JYPopupMenu menu = new JYPopupMenu();
				menu.setName("JYTabbedPane.PopupMenu");
				return menu;
			}
			public void updateUI() {
				super.updateUI();
				setPopupButtonDefaults(this, pane);
			}
		};
		// The arrow is hidden, so the double-chevron icon is the button's only marker.
		setupComp.setArrowVisible(false);
		setupComp.setMargin(new Insets(0, 0, 0, 0));
		setupComp.setBorderPainted(false);
		setupComp.setContentAreaFilled(false);
		setupComp.setFocusable(false);
		setupComp.setName("JYTabbedPane.PopupButton");
		setPopupButtonDefaults(setupComp, pane);
		return setupComp;
	}
	
	protected void setPopupButtonDefaults(AbstractButton button, JYTabbedPane pane){
		button.setToolTipText(UIManager.getString("JYTabbedPane.popupButton.toolTip"));
		button.setIcon(createPopupIcon(button, pane));
		// Supplies 4 pixels on each side as the default when the key gives no insets.
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.popupButton.insets", button, new Insets(4, 4, 4, 4));
		button.setBorder(new EmptyBorder(insets));
	}
	
	private Icon createPopupIcon(AbstractButton button, final JYTabbedPane pane){
		return new JYButtonIcon(button, "JYTabbedPane.popupButton.icon", 12, 12){
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state,  Graphics2D g2d, float x, float y, float width, final float height) {
				g2d.setPaint(getPaintColor(state));
				// Two chevrons: left to right they point right and span x 0 to 7; right to left
				// they are mirrored and span x 4 to 11 of the 12-pixel width.
				boolean ltr = pane.getComponentOrientation().isLeftToRight();
				GeneralPath path = new GeneralPath();
				if( ltr ){
					path.moveTo(0, 1);
					path.lineTo(3, 3);
					path.lineTo(0, 5);
					path.moveTo(4, 1);
					path.lineTo(7, 3);
					path.lineTo(4, 5);
				} else {
					path.moveTo(11, 1);
					path.lineTo(8,  3);
					path.lineTo(11, 5);
					path.moveTo(7, 1);
					path.lineTo(4, 3);
					path.lineTo(7, 5);					
				}
				g2d.draw(path);
			}
			public int getCacheHash(SynthContext ctx, int width, int height, int thickness, String key) {
				// Orientation changes the drawing, so it is folded into the hash.
				return 31 * super.getCacheHash(ctx, width, height, thickness, key) + (pane.getComponentOrientation().isLeftToRight() ? 0 : 1);
			} 
		};
	}
	
	public JButton createScrollForwardButton(JYTabbedPane pane, Action action) {
		return createScrollButton(pane, action, true);
	}

	public JButton createScrollBackwardButton(JYTabbedPane pane, Action action) {
		return createScrollButton(pane, action, false);
	}
	
	/**
	 * One method serves both directions, and forwardButton picks the tool tip, the icon pair and
	 * the component name.
	 */
	private JButton createScrollButton(final JYTabbedPane  pane, Action action, final boolean forwardButton) {
		JButton setupButton = new JButton(action) {
			private static final long	serialVersionUID	= 6140418110240325555L;
			public float getAlignmentX() {return ((BasicJYTabbedPaneUI)pane.getUI()).getTabControlsAlignment(true);}
			public float getAlignmentY() {return ((BasicJYTabbedPaneUI)pane.getUI()).getTabControlsAlignment(false);}
			// tool tip is taken from the action's short description
			public String getToolTipText(MouseEvent e) { return (String) this.getAction().getValue(Action.SHORT_DESCRIPTION);}
			public Icon getIcon() {
				boolean ltr = pane.getComponentOrientation().isLeftToRight();
				int placement = pane.getTabPlacement();
				// Placements other than TOP and BOTTOM scroll vertically. For example, with LEFT
				// placement the forward button shows the down icon.
				if (placement != TOP && placement != BOTTOM) {
					return forwardButton ? scrollIconDown : scrollIconUp;
				} else { // placement == TOP || placement == BOTTOM
					// Horizontal scrolling follows the reading direction. With TOP placement,
					// right to left and forward: (false && true) || (true && false) is false, so
					// it shows scrollIconLeft. That icon is set by the backward button's defaults,
					// so this needs both buttons made by this factory.
					return ((ltr && forwardButton) || (!ltr && !forwardButton)) ? scrollIconRight : scrollIconLeft;
				}
			}
			public Icon getDisabledIcon() {return getIcon();}
			public void updateUI() {
				super.updateUI();
				setScrollButtonDefaults(this, pane, forwardButton);
			}
		};
		setupButton.setMargin(new Insets(0, 0, 0, 0));
		setupButton.setBorderPainted(false);
		setupButton.setContentAreaFilled(false);
		setupButton.setFocusable(false);
		if(forwardButton)
			setupButton.setName("JYTabbedPane.ScrollForwardButton");
		else
			setupButton.setName("JYTabbedPane.ScrollBackwardButton");
		
		setScrollButtonDefaults(setupButton, pane, forwardButton);
		return setupButton;
	}
	
	/**
	 * Sets only the two icons for this button's direction. The matching reverse icons come from
	 * the other scroll button's defaults call.
	 */
	protected void setScrollButtonDefaults(AbstractButton button, JYTabbedPane pane, boolean forwardButton){
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.scrollButton.insets", button, new Insets(4, 4, 4, 4));
		button.setBorder(new EmptyBorder(insets)); 
		if(forwardButton){
			button.setToolTipText(UIManager.getString("JYTabbedPane.scrollButton.forward.toolTip"));
			scrollIconRight = getScrollIcon(button, pane, "right");
			scrollIconDown = getScrollIcon(button, pane, "down");
		} else {
			button.setToolTipText(UIManager.getString("JYTabbedPane.scrollButton.backward.toolTip"));
			scrollIconLeft = getScrollIcon(button, pane, "left");
			scrollIconUp = getScrollIcon(button, pane, "up");
		}
	}
	
	protected Icon getScrollIcon(AbstractButton button, final JYTabbedPane pane, String type){
		// Builds keys such as "JYTabbedPane.scrollButton.icon.right" from the type.
		String uiKey = "JYTabbedPane.scrollButton.icon."+type;
		return new JYButtonIcon(button, uiKey, 12, 12){
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state,  Graphics2D g2d, float x, float y, float width, final float height) {
				g2d.setPaint(getPaintColor(state));
				GeneralPath path = new GeneralPath();
				// direction is the last part of the UI key
				String type = getUIKey().split("\\.")[3];
				if( type.equals("left") ){
					path.moveTo(9, 2);
					path.lineTo(2, 5.5f);
					path.lineTo(9, 9);
				} else if( type.equals("right") ) {
					path.moveTo(2, 2);
					path.lineTo(9, 5.5f);
					path.lineTo(2, 9);
				} else if( type.equals("up") ) {
					path.moveTo(2, 9);
					path.lineTo(5.5f, 2);
					path.lineTo(9, 9);
				} else if( type.equals("down") ) {
					path.moveTo(2, 2);
					path.lineTo(5.5f, 9);
					path.lineTo(9, 2);
				} 
				// Filled rather than stroked, giving solid triangles about 7 pixels wide.
				g2d.fill(path);
			}
			public int getCacheHash(SynthContext ctx, int width, int height, int thickness, String key) {
				// Placement and orientation are both mixed in, each step multiplying by 31 before
				// adding the next value.
				return 31 * (31 * super.getCacheHash(ctx, width, height, thickness, key)+ pane.getTabPlacement()) + (pane.getComponentOrientation().isLeftToRight() ? 0 : 1);
			} 
		};
	}
	
	public JButton createPlusButton(final JYTabbedPane pane, Action action) {
		JButton setupButton = new JYButton(action){
			private static final long	serialVersionUID	= -8491794353997273950L;
			public String getToolTipText(MouseEvent e) { return (String) this.getAction().getValue(Action.SHORT_DESCRIPTION); }
			public Icon getIcon() {return plusIcon;}
			public Icon getDisabledIcon() {return getIcon();}
			public void updateUI() {
				super.updateUI();
				setPlusButtonDefaults(this, pane);
			}
		};
		setupButton.setMargin(new Insets(0, 0, 0, 0));
		setupButton.setFocusable(false);
		setupButton.setName("JYTabbedPane.PlusButton");
		setPlusButtonDefaults(setupButton, pane);
		return setupButton;
	}
	
	/**
	 * Stores the new icon in plusIcon rather than on the button, because the button's getIcon
	 * returns that field.
	 */
	protected void setPlusButtonDefaults(AbstractButton button, JYTabbedPane pane){
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.insets", button, new Insets(4, 4, 4, 4));
		button.setBorder(new EmptyBorder(insets));
		plusIcon = createPlusIcon(button, pane);
	}
	
	private Icon createPlusIcon(AbstractButton button, final JYTabbedPane pane){
		return new JYButtonIcon(button, "JYTabbedPane.plusButton.icon", 12, 12){
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state,  Graphics2D g2d, float x, float y, float width, final float height) {
				// Clears HOVER in the given state first, so hovering does not change the plus
				// color; disabled and pressed still choose it in getPaintColor.
				state.resetState(SyntheticaState.State.HOVER);
				g2d.setPaint(getPaintColor(state));
				GeneralPath path = new GeneralPath();
				path.moveTo(5.5, 2.0);
				path.lineTo(5.5, 9.0);
				path.moveTo(2.0, 5.5);
				path.lineTo(9.0, 5.5);
				g2d.draw(path);
			}
			// Draws a 1.2-pixel stroke in place of the default from createStroke.
			protected BasicStroke createStroke(SynthContext ctx) {return new BasicStroke(1.2f);}
			public int getCacheHash(SynthContext ctx, int width, int height, int thickness, String key) {
				return 31 * (31 * super.getCacheHash(ctx, width, height, thickness, key) + pane.getTabPlacement()) + (pane.getComponentOrientation().isLeftToRight() ? 0 : 1);
			} 
		};
	}

	/**
	 * DISABLED is checked before PRESSED and PRESSED before HOVER, so with no matching flag the
	 * color stays black.
	 */
	final Color getPaintColor(SyntheticaState state){
		Color color = Color.BLACK;
		if( state.isSet(SyntheticaState.State.DISABLED) ) color = new Color(0xAAAAAA);
		else if (state.isSet(SyntheticaState.State.PRESSED) ) color = Color.BLACK;
		else if (state.isSet(SyntheticaState.State.HOVER) )   color = new Color(0x606060);
		return color;
	}
	
}
