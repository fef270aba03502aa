/*
 * Panel made of a title component at NORTH and a JXCollapsiblePane at CENTER. The usual add,
 * remove and layout calls are redirected to the collapsible pane's content pane, while
 * setTaskPaneLayout, getTaskPaneLayout and setTitlePane reach the panel's own layout through
 * super. The collapsed state lives in the collapsible pane. Title, mnemonic and the special flag
 * are plain fields that fire property changes. Appearance properties are lazy UIValue holders set
 * through WidgetUtils.setUIProperty, and each updateUI installs a fresh ContentPaneBorder.
 */
package de.javasoft.swing;

import de.javasoft.swing.plaf.JYTaskPaneUI;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYTaskPaneAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXCollapsiblePane.CollapsiblePaneContainer;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * <p>
 * A task pane consists of 2 parts: title pane and content pane.
 * </p>
 */
public class JYTaskPane extends JPanel implements IUIPropertySupport, CollapsiblePaneContainer {
	private static final long serialVersionUID = -6605673643641112747L;
	public static final String uiClassID = "JYTaskPaneUI";
	static {
		// Register JYTaskPane addon
		SyntheticaAddons.contribute(new JYTaskPaneAddon());
	}
	/**
	 * Field initializers run only after the JPanel constructor has already called the overridden
	 * setLayout and updateUI, so those paths must tolerate a null collapsePane or content pane.
	 */
	private JXCollapsiblePane collapsePane = new JXCollapsiblePane();
	private boolean special;
	private String title;
	private int mnemonic;
	private UIValue titleForeground;
	private UIValue specialTitleForeground;
	private UIValue titleFont;
	private UIValue titlePaneIcon;
	private UIValue expandedIcon;
	private UIValue collapsedIcon;
	private UIValue titlePaneMouseSensitive;
	private UIValue animationEnabled;
	
	/**
	 * Constructs a new JYTaskPane.
	 */
	public JYTaskPane() {
		// Animation follows the animationEnabled property from the start; setAnimationEnabled
		// keeps the two in step later.
		collapsePane.setAnimated(getAnimationEnabled());
		// Installed again here because the updateUI call made during super construction found no
		// content pane yet.
		updateContentPaneBorder();
		// super.addImpl bypasses the override below, which would otherwise put the collapsible
		// pane inside its own content pane.
		super.addImpl(collapsePane, BorderLayout.CENTER, -1);
	}
	public JYTaskPane(String title, Icon icon){
		// Title and icon are set after full construction, so both fire property changes on a
		// finished component.
		this();
		setTitle(title);
		setIcon(icon);
	}
	@Override
	public String getUIClassID() {
		return uiClassID;
	}
	@Override
	public void updateUI() {
		setUI((ComponentUI) LookAndFeelAddons.getUI(this, JYTaskPaneUI.class));
		// A new border on every UI change, since ContentPaneBorder picks between line and image
		// mode only when it is constructed.
		updateContentPaneBorder();
	}
	private void updateContentPaneBorder() {
		JComponent cp = getContentPane();
		if(cp!=null){
			cp.setBorder(createContentPaneBorder());
		}
	}
	/**
	 * Overridable hook, called from both the constructor and updateUI.
	 */
	protected Border createContentPaneBorder() {
		return new ContentPaneBorder(this);
	}
	/**
	 * Returns the content pane controlled by this collapsable container.
	 * 
	 * @return the content pane managed by this <code>JYTaskPane</code>.
	 */
	public JComponent getContentPane() {
		return collapsePane==null?null:(JComponent) collapsePane.getContentPane();
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		// Every child added through the usual add methods lands in the content pane with the given
		// constraints and index; the panel's own children are added only through super.addImpl.
		getContentPane().add(comp, constraints, index);		
		this.revalidate();
	}

	/**
	 * Constructs an action certain for this task pane
	 * based on the given <code>Action</code>.
	 * 
	 * @param a
	 *            the action to use to create the component
	 * @return the component created from the <code>Action</code>
	 */
	public Component add(Action a) {
		// The UI delegate builds the component for the action, and the cast requires that delegate
		// to be a JYTaskPaneUI.
		Component comp = ((JYTaskPaneUI) ui).createAction(a);
		add(comp);
		return comp;
	}
	
	@Override
	public void remove(Component c) {
		// Only content-pane children are removed, so the title pane and collapsible pane cannot be
		// removed this way; setTitlePane uses super.remove for that.
		if (getContentPane()!=null)
			getContentPane().remove(c);
	}
	
	@Override
	public void remove(int index) {
		if (getContentPane()!=null)
			getContentPane().remove(index);
	}
	
	@Override
	public void removeAll() {
		if (getContentPane()!=null)
			getContentPane().removeAll();
	}
	
	@Override
	public void setLayout(LayoutManager mgr) {
		// Ignored while the content pane does not exist yet, as when JPanel's constructor sets its
		// default layout.
		if (getContentPane()!=null)
			getContentPane().setLayout(mgr);
	}
	
	@Override
	public LayoutManager getLayout() {
		// Reports the content pane's layout; getTaskPaneLayout gives the panel's own layout.
		return getContentPane()!=null?getContentPane().getLayout():null;
	}
	/**
	 * Sets the layout of the task pane itself; only BorderLayout is accepted.
	 * 
	 * @see JYTaskPane
	 */
	public void setTaskPaneLayout(LayoutManager mgr) {
		// Other managers are dropped, so getTitlePane keeps finding its NORTH slot.
		if(mgr instanceof BorderLayout) {
			super.setLayout(mgr);
		}
	}
	public LayoutManager getTaskPaneLayout() {
		return super.getLayout();
	}
	public Container getValidatingContainer() {
		// JXCollapsiblePane uses this container for validation.
		return getParent();
	}
	
	public @Override void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public @Override boolean hasFocus() {
		// Focus is taken from the title pane, which must be present; otherwise getTitlePane
		// returns null and this call throws.
		return getTitlePane().hasFocus();
	}
	/**
	 * Sets the collapsed state for this task pane and fires a
	 * "collapsed" property change.
	 * 
	 * @param collapsed
	 *            whether this task is collapsed (<code>true</code>) or
	 *            expanded (<code>false</code>).
	 */
	public void setCollapsed(boolean collapsed) {
		// The old state is read before the change and re-read afterwards, so the event carries the
		// pane's actual state; equal values fire no event.
		boolean oldCollapsed = isCollapsed();
		collapsePane.setCollapsed(collapsed);
		firePropertyChange("collapsed", oldCollapsed, isCollapsed());
	}
	/**
	 * Get the collapsed state.
	 * 
	 * @return true if collapsed, false otherwise.
	 */
	public boolean isCollapsed() {
		return collapsePane.isCollapsed();
	}
	/**
	 * Associate a mnemonic with this task pane.
	 * 
	 * @param mnemonic
	 *            int key code
	 */
	public void setMnemonic(int mnemonic) {
		int old = this.mnemonic;
		this.mnemonic = mnemonic;
		// Unchanged key codes fire no event, because equal old and new values suppress property
		// change events.
		firePropertyChange("mnemonic", old, getMnemonic());
	}
	/**
	 * @return the mnemonic associated with this task pane.
	 */
	public int getMnemonic() {
		return mnemonic;
	}
	/**
	 * Sets the title pane for this task pane
	 * @param titlePane a preferrably JPanel with BorderLayout
	 * 			Note: currently no effect unless BorderLayout is used
	 */
	public void setTitlePane(JComponent titlePane){
		JComponent oldTitlePane = getTitlePane();
		if(oldTitlePane!=null){
			// Walks the panel's own children, since getComponentCount is not redirected, and
			// removes the old title pane by identity.
			for(int i=0; i<getComponentCount(); i++){
				if(getComponent(i)==oldTitlePane){
					super.remove(i);
				}
			}
		}
		// A null argument only removes the current title pane.
		if(titlePane!=null)
			super.addImpl(titlePane, BorderLayout.NORTH, -1);
		revalidate();
		repaint();
	}
	/**
	 * Gets the title pane for this task pane
	 * @return the title pane of this task pane or null
	 * 			Note: currently no effect unless BorderLayout is used
	 */
	public JComponent getTitlePane(){
		// Reads the NORTH slot of the panel's own layout, and returns null when that layout is not
		// a BorderLayout.
		return getTaskPaneLayout() instanceof BorderLayout?(JComponent)((BorderLayout)super.getLayout()).getLayoutComponent(BorderLayout.NORTH):null;
	}
	
	public void setTitle(String title) {
		String old = this.title;
		this.title = title;
		firePropertyChange("title", old, title);
	}
	/**
	 * get the task header title.
	 * 
	 * @return the title of this task header.
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Fires "special" so listeners can react to the changed emphasis.
	 */
	public void setSpecial(boolean special){
		boolean old = this.special;
		this.special = special;
		firePropertyChange("special", old, special);
	}
	public boolean isSpecial(){
		return special;
	}
	//--------------------Property setters / getters--------------------//
    public void setTitleForeground(Color foreground){
    	setTitleForeground(foreground, false);
    }
    public void setTitleForeground(Color foreground, boolean isUIResource){
    	// Colors pass false for both trailing flags, while the font and icons pass true.
    	WidgetUtils.setUIProperty(this, "titleForeground", titleForeground, getTitleForeground(), foreground, isUIResource, false, false);
    }
    
    public boolean titleForegroundIsUIResource(){
    	return getTitleForegroundUIValue().isUIResource();
    }
    
    public Color getTitleForeground(){
        return (Color)getTitleForegroundUIValue().get();
    }
    private UIValue getTitleForegroundUIValue(){
    	if(titleForeground==null)
    		titleForeground = new UIValue();
        return titleForeground;
    }
    //-----------
    public void setSpecialTitleForeground(Color foreground){
    	setSpecialTitleForeground(foreground, false);
    }
    public void setSpecialTitleForeground(Color foreground, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "specialTitleForeground", specialTitleForeground, getSpecialTitleForeground(), foreground, isUIResource, false, false);
    }
    public boolean specialTitleForegroundIsUIResource(){
    	return getSpecialTitleForegroundUIValue().isUIResource();
    }
    public Color getSpecialTitleForeground(){
        return (Color)getSpecialTitleForegroundUIValue().get();
    }
    private UIValue getSpecialTitleForegroundUIValue(){
    	if(specialTitleForeground==null)
    		specialTitleForeground = new UIValue();
        return specialTitleForeground;
    }
    //-----------
    public void setTitleFont(Font font){
    	setTitleFont(font, false);
    }
    public void setTitleFont(Font font, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "titleFont", titleFont, getTitleFont(), font, isUIResource, true, true);
    }
    public boolean titleFontIsUIResource(){
    	return getTitleFontUIValue().isUIResource();
    }
    public Font getTitleFont(){
        return (Font)getTitleFontUIValue().get();
    }
    private UIValue getTitleFontUIValue(){
    	if(titleFont==null)
    		titleFont = new UIValue();
        return titleFont;
    } 
    //-----------
    public void setIcon(Icon icon){
    	setIcon(icon, false);
    }
    public void setIcon(Icon icon, boolean isUIResource){
    	// Stored under the property name "icon" even though the field is titlePaneIcon, so
    	// listeners must watch "icon".
    	WidgetUtils.setUIProperty(this, "icon", titlePaneIcon, getIcon(), icon, isUIResource, true, true);
    }
    public boolean iconIsUIResource(){
    	return getIconUIValue().isUIResource();
    }
    public Icon getIcon(){
        return (Icon)getIconUIValue().get();
    }
    private UIValue getIconUIValue(){
    	if(titlePaneIcon==null)
    		titlePaneIcon = new UIValue();
        return titlePaneIcon;
    } 
    
    //-----------
    public void setCollapsedIcon(Icon icon){
    	setCollapsedIcon(icon, false);
    }
    public void setCollapsedIcon(Icon icon, boolean isUIResource){
    	// The collapsed and expanded icons are independent holders; neither falls back to the
    	// other here.
    	WidgetUtils.setUIProperty(this, "collapsedIcon", collapsedIcon, getCollapsedIcon(), icon, isUIResource, true, true);
    }
    public boolean collapsedIconIsUIResource(){
    	return getCollapsedIconUIValue().isUIResource();
    }
    public Icon getCollapsedIcon(){
        return (Icon)getCollapsedIconUIValue().get();
    }
    private UIValue getCollapsedIconUIValue(){
    	if(collapsedIcon==null)
    		collapsedIcon = new UIValue();
        return collapsedIcon;
    }
    
    //-----------
    public void setExpandedIcon(Icon icon){
    	setExpandedIcon(icon, false);
    }
    public void setExpandedIcon(Icon icon, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "expandedIcon", expandedIcon, getExpandedIcon(), icon, isUIResource, true, true);
    }
    public boolean expandedIconIsUIResource(){
    	return getExpandedIconUIValue().isUIResource();
    }
    public Icon getExpandedIcon(){
        return (Icon)getExpandedIconUIValue().get();
    }
    private UIValue getExpandedIconUIValue(){
    	if(expandedIcon==null)
    		expandedIcon = new UIValue();
        return expandedIcon;
    }
    
    //-----------
    public void setTitlePaneMouseSensitive(Boolean mouseSensitive){
    	setTitlePaneMouseSensitive(mouseSensitive, false);
    }
    public void setTitlePaneMouseSensitive(Boolean mouseSensitive, boolean isUIResource){
    	// Uses the same false/false flags as the colors.
    	WidgetUtils.setUIProperty(this, "titlePaneMouseSensitive", titlePaneMouseSensitive, getTitlePaneMouseSensitive(), mouseSensitive, isUIResource, false, false);
    }
    public boolean titlePaneMouseSensitiveIsUIResource(){
    	return getTitlePaneMouseSensitiveUIValue().isUIResource();
    }
    public Boolean getTitlePaneMouseSensitive(){
        return (Boolean)getTitlePaneMouseSensitiveUIValue().get();
    }
    private UIValue getTitlePaneMouseSensitiveUIValue(){
    	if(titlePaneMouseSensitive==null)
    		titlePaneMouseSensitive = new UIValue();
        return titlePaneMouseSensitive;
    }
    
    // -----------
    public void setAnimationEnabled(Boolean enabled){
    	setAnimationEnabled(enabled, false);
    }
    public void setAnimationEnabled(Boolean enabled, boolean isUIResource){
		// The holder is updated first, so the value read back below is the one just stored.
		WidgetUtils.setUIProperty(this, "animationEnabled", animationEnabled, getAnimationEnabled(), enabled, isUIResource, false, false);
        // Guards calls made while collapsePane is not yet assigned; the constructor copies the
        // value once it exists.
        if(collapsePane!=null)
        	collapsePane.setAnimated(getAnimationEnabled());
    }
    public boolean animationEnabledIsUIResource(){
    	return getAnimationEnabledUIValue().isUIResource();
    }
    public Boolean getAnimationEnabled(){
        // Returns a Boolean; the constructor and setter unbox it when passing it to setAnimated.
        return (Boolean)getAnimationEnabledUIValue().get();
    }
    private UIValue getAnimationEnabledUIValue(){
    	if(animationEnabled==null)
    		animationEnabled = new UIValue();
        return animationEnabled;
    }    
}
