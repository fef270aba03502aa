/*
 * Check box styled as a switch, with separate on and off texts, foreground colors, font sizes,
 * font styles and a text gap. Each of these is held in a UIValue created on first access. Setters
 * route through WidgetUtils.setUIProperty with a flag that marks the value as a look-and-feel
 * resource, and getters read the holder's current value. The static block contributes the addon
 * before any instance exists, so the first updateUI can resolve the UI through LookAndFeelAddons.
 * The preferred width is the measured icon and text box plus insets, plus a gap that also covers
 * the component placed at LINE_START.
 */
package de.javasoft.swing;

import de.javasoft.swing.plaf.JYSwitchButtonUI;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYSwitchButtonAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A toggle button that paints like a switch. Two different texts can
 * be assigned; which will be displayed depending on the selection state.
 */
public class JYSwitchButton extends JCheckBox implements IUIPropertySupport {
	private static final long serialVersionUID = -4359259856799859233L;
    static {
		// Register JYSwitchButton addon
		SyntheticaAddons.contribute(new JYSwitchButtonAddon());
	}
    /**
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    public static final String uiClassID = "JYSwitchButtonUI";

    /**
     * Each property holder stays null until its private getter first creates it.
     */
    private UIValue onText;
    private UIValue onForeground;
    private UIValue offText;
    private UIValue offForeground;
    private UIValue textGap;
    private UIValue onFontSize;
    private UIValue onFontStyle;
    private UIValue offFontSize;
    private UIValue offFontStyle;
    
    /**
     * Starts with a null text and unselected.
     */
    public JYSwitchButton() {
        this(null, false);
    }
    public JYSwitchButton(Action a) {
        this();
        setAction(a);
    }
    public JYSwitchButton(String text) {
        this(text, false);
    }
    public JYSwitchButton(String text, boolean selected) {
        // A 0x0 EmptyIcon replaces the default check box icon, so no check mark takes space in the
        // label layout.
        super(text, new EmptyIcon(0, 0), selected);
    }
    

    @Override
	public String getUIClassID() {
        return uiClassID;
    }

    @Override
	public void updateUI() {
        // Static initialization completes before any constructor body runs, so the addon
        // contribution precedes this call, which the JCheckBox constructor also triggers.
        setUI((ComponentUI)LookAndFeelAddons.getUI(this, JYSwitchButtonUI.class));
    }
    
    /**
     * Overridden to allow only BorderLayout; other layout managers are ignored.
     */
    public @Override void setLayout(LayoutManager mgr) {
        // Any other manager, null included, is dropped, so an earlier BorderLayout stays in place;
        // getIconTextGap depends on that.
        if(mgr instanceof BorderLayout) {
            super.setLayout(mgr);
        }
    }
    
    
    @Override
	public int getIconTextGap() {
    	// Adds the preferred width of the LINE_START component to the inherited gap. Example: a
    	// 40-pixel-wide component and a base gap of 4 give 44. This requires a BorderLayout
    	// holding a LINE_START component; without either one, the call throws.
    	return ((BorderLayout)getLayout()).getLayoutComponent(BorderLayout.LINE_START).getPreferredSize().width+super.getIconTextGap();
    }

    
    @Override
	public Font getFont() {
		Font f = super.getFont();
		// Falls back to the shared default font while none is set, so the font metrics in
		// getPreferredButtonSize always receive a font.
		return f!=null?f:WidgetUtils.getDefaultFont();
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = getPreferredButtonSize();
		// The widened gap is added only here, which reserves room for the LINE_START component
		// beside the text.
		d.width += getIconTextGap();
		// the height is taken from the check box's own preferred size
		d.height = super.getPreferredSize().height;
		return d;
	}
	
	private Dimension getPreferredButtonSize(){
        Icon icon = getIcon();
        String text = getText();
        
        FontMetrics fm = getFontMetrics(getFont());
        
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // Bounds of Short.MAX_VALUE on each side give the label layout enough room that the text
        // is measured unclipped.
        Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

        // A gap of 0 keeps the icon-text gap out of this measurement, because getPreferredSize
        // adds it once.
        SwingUtilities.layoutCompoundLabel(
            this,
            fm,
            text,
            icon,
            getVerticalAlignment(),
            getHorizontalAlignment(),
            getVerticalTextPosition(),
            getHorizontalTextPosition(),
            viewR,
            iconR,
            textR,
            0
        );
        
        // With the constructor's 0x0 icon, the union is essentially the text bounds.
        Rectangle r = iconR.union(textR);
        
        Insets insets = getInsets();
        r.width += insets.left + insets.right;
        // Example: a 30x16 text box and insets of 2 on every side give 34x20.
        r.height += insets.top + insets.bottom;
        
		return r.getSize();
	}
    
    
    /**
     * Widens the inherited protected method to public without adding behavior.
     */
    public @Override void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
    /**
     * Each one-argument setter passes isUIResource false, marking the value as not coming from the
     * look and feel.
     */
    public void setOnText(String text){
    	setOnText(text, false);
    }
    public void setOnText(String text, boolean isUIResource){
    	// Passes the property name, its holder, the current value and the new value to
    	// WidgetUtils.setUIProperty. The two trailing flags are true for the texts, font sizes,
    	// font styles and gap, and false for both foreground colors.
    	WidgetUtils.setUIProperty(this, "onText", onText, getOnText(), text, isUIResource, true, true);
    }
    
    /**
     * Reports whether the stored value was marked as a look-and-feel resource.
     */
    public boolean onTextIsUIResource(){
    	return getOnTextUIValue().isUIResource();
    }
    
    public String getOnText(){
        // Goes through the lazy getter, so reading never dereferences a null field.
        return (String)getOnTextUIValue().get();
    }
    private UIValue getOnTextUIValue(){
    	if(onText==null)
    		onText = new UIValue();
        return onText;
    }
    public void setOnForeground(Color color){
    	setOnForeground(color, false);
    }
    public void setOnForeground(Color color, boolean isUIResource){
    	// Colors pass false for both trailing flags, unlike the text properties.
    	WidgetUtils.setUIProperty(this, "onForeground", onForeground, getOnForeground(), color, isUIResource, false, false);
    }
    public boolean onForegroundIsUIResource(){
    	return getOnForegroundUIValue().isUIResource();
    }
    public Color getOnForeground(){
        return (Color)getOnForegroundUIValue().get();
    }
    private UIValue getOnForegroundUIValue(){
    	if(onForeground==null)
    		onForeground = new UIValue();
        return onForeground;
    }
    
    public void setOffText(String text){
    	setOffText(text, false);
    }
    public void setOffText(String text, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "offText", offText, getOffText(), text, isUIResource, true, true);
    }
    public boolean offTextIsUIResource(){
    	return getOffTextUIValue().isUIResource();
    }
    public String getOffText(){
        return (String)getOffTextUIValue().get();
    }
    private UIValue getOffTextUIValue(){
    	if(offText==null)
    		offText = new UIValue();
        return offText;
    }
    public void setOffForeground(Color color){
    	setOffForeground(color, false);
    }
    public void setOffForeground(Color color, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "offForeground", offForeground, getOffForeground(), color, isUIResource, false, false);
    }
    public boolean offForegroundIsUIResource(){
    	return getOffForegroundUIValue().isUIResource();
    }
    public Color getOffForeground(){
        return (Color)getOffForegroundUIValue().get();
    }
    private UIValue getOffForegroundUIValue(){
    	if(offForeground==null)
    		offForeground = new UIValue();
        return offForeground;
    }    
    public void setTextGap(Integer size){
    	setTextGap(size, false);
    }
    public void setTextGap(Integer size, boolean isUIResource){
    	// The gap is an Integer, so callers that unbox it must expect a holder that has never been
    	// set.
    	WidgetUtils.setUIProperty(this, "textGap", textGap, getTextGap(), size, isUIResource, true, true);
    }
    public boolean textGapIsUIResource(){
    	return getTextGapUIValue().isUIResource();
    }
    public Integer getTextGap(){
        // The cast assumes only Integer values are stored, which the typed setter guarantees for
        // calls made through this class.
        return (Integer)getTextGapUIValue().get();
    }
    private UIValue getTextGapUIValue(){
    	if(textGap==null)
    		textGap = new UIValue();
        return textGap;
    }    
    public void setOnFontSize(Integer size){
    	setOnFontSize(size, false);
    }
    public void setOnFontSize(Integer size, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "onFontSize", onFontSize, getOnFontSize(), size, isUIResource, true, true);
    }
    public boolean onFontSizeIsUIResource(){
    	return getOnFontSizeUIValue().isUIResource();
    }
    public Integer getOnFontSize(){
        return (Integer)getOnFontSizeUIValue().get();
    }
    private UIValue getOnFontSizeUIValue(){
    	if(onFontSize==null)
    		onFontSize = new UIValue();
        return onFontSize;
    }    
    public void setOnFontStyle(Integer style){
    	setOnFontStyle(style, false);
    }
    public void setOnFontStyle(Integer style, boolean isUIResource){
    	// The style is passed through as a plain Integer; no range check is made here.
    	WidgetUtils.setUIProperty(this, "onFontStyle", onFontStyle, getOnFontStyle(), style, isUIResource, true, true);
    }
    public boolean onFontStyleIsUIResource(){
    	return getOnFontStyleUIValue().isUIResource();
    }
    public Integer getOnFontStyle(){
        return (Integer)getOnFontStyleUIValue().get();
    }
    private UIValue getOnFontStyleUIValue(){
    	if(onFontStyle==null)
    		onFontStyle = new UIValue();
        return onFontStyle;
    }
    
    public void setOffFontSize(Integer size){
    	setOffFontSize(size, false);
    }
    public void setOffFontSize(Integer size, boolean isUIResource){
    	WidgetUtils.setUIProperty(this, "offFontSize", offFontSize, getOffFontSize(), size, isUIResource, true, true);
    }
    public boolean offFontSizeIsUIResource(){
    	return getOffFontSizeUIValue().isUIResource();
    }
    public Integer getOffFontSize(){
        return (Integer)getOffFontSizeUIValue().get();
    }
    private UIValue getOffFontSizeUIValue(){
    	if(offFontSize==null)
    		offFontSize = new UIValue();
        return offFontSize;
    }    
    public void setOffFontStyle(Integer style){
    	setOffFontStyle(style, false);
    }
    public void setOffFontStyle(Integer style, boolean isUIResource){
    	// Same flag pattern as the other font and text properties.
    	WidgetUtils.setUIProperty(this, "offFontStyle", offFontStyle, getOffFontStyle(), style, isUIResource, true, true);
    }
    public boolean offFontStyleIsUIResource(){
    	return getOffFontStyleUIValue().isUIResource();
    }
    public Integer getOffFontStyle(){
        return (Integer)getOffFontStyleUIValue().get();
    }
    /**
     * The same lazy creation as the other holders, so every getter in this class is usable before
     * any setter has run.
     */
    private UIValue getOffFontStyleUIValue(){
    	if(offFontStyle==null)
    		offFontStyle = new UIValue();
        return offFontStyle;
    }    

}
