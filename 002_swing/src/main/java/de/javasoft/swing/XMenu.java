/*
 * A menu whose items sit in a row inside a JXCollapsiblePane that slides open to the right, in
 * place of the popup JMenu would show. init builds the pane and puts it in the menu's CENTER slot.
 * From then on, the overridden add, remove and layout methods act on the pane's content pane,
 * while super.addImpl and the menu-layout accessors reach the menu itself. A button set through
 * setMenuButton sits at the line start beside the pane. Opening and closing go through
 * setCollapsed, and animation follows the animationEnabled property.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.XMenuUI;
import de.javasoft.swing.plaf.addons.XMenuAddon;
import de.javasoft.swing.plaf.basic.BasicXMenuUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXCollapsiblePane.CollapsiblePaneContainer;
import org.jdesktop.swingx.JXCollapsiblePane.Direction;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * <code>XMenu</code> extends {@code JMenu} and implements
 * {@code CollapsiblePaneContainer}: its items are held in a
 * {@code JXCollapsiblePane} which slides open to the right instead of
 * showing a popup menu.
 * 
 * @see CollapsiblePaneContainer
 * @see JXCollapsiblePane
 */

public class XMenu extends JMenu implements IUIPropertySupport, CollapsiblePaneContainer {

	public static final String uiClassID = "XMenuUI";

	private JXCollapsiblePane collapsePane;
	private UIValue animationEnabled;

	static {
		// Runs once at class load, so the addon that supplies XMenuUI is registered before any
		// instance's updateUI asks LookAndFeelAddons for it.
		SyntheticaAddons.contribute(new XMenuAddon());
	}

	public XMenu() {
		super();
		init();
	}

	public XMenu(String text) {
		super(text);
		init();
	}

	public XMenu(Action a) {
		super(a);
		init();
	}

	/**
	 * Runs after the superclass constructor, which has already called updateUI while collapsePane
	 * was still null; that is why updateUI and getContentPane check for null. Opacity and item gap
	 * come from Synthetica settings and default to false and 0.
	 */
	private void init() {
		collapsePane = new JXCollapsiblePane(Direction.RIGHT);
		collapsePane.setName("XMenu.collapsePane");
		collapsePane.setCollapsed(true);
		collapsePane.setAnimated(getAnimationEnabled());
		collapsePane.setOpaque(SyntheticaLookAndFeel.getBoolean("XMenu.collapsePane.opaque", this, false));
		getContentPane().setLayout(new HorizontalLayout(SyntheticaLookAndFeel.getInt("XMenu.itemGap", this, 0)));
		getContentPane().setName("XMenu.contentPane");
		updateContentPaneBorder();

		// super.addImpl is required because this class's addImpl would put the pane inside its own
		// content pane; the CENTER constraint only takes effect when the menu's layout is a
		// BorderLayout.
		super.addImpl(collapsePane, BorderLayout.CENTER, -1);
		setName("XMenu");
	}

	public String getUIClassID() {
		return uiClassID;
	}

	public void updateUI() {
		setUI((ComponentUI)LookAndFeelAddons.getUI(this, XMenuUI.class));
		updateContentPaneBorder();
		if (collapsePane != null) SyntheticaAddonsUtilities.updateChildrenUI(collapsePane);
	}
	
	private void updateContentPaneBorder(){
		JComponent pane = getContentPane();
		if (pane != null) pane.setBorder(createContentPaneBorder());
	}
	
	protected Border createContentPaneBorder(){
		// Requires the installed UI to be a BasicXMenuUI; with any other UI this cast fails.
		return ((BasicXMenuUI)getUI()).createContentPaneBorder();
	}

	public JComponent getContentPane() {
		return collapsePane == null ? null : (JComponent)collapsePane.getContentPane();
	}

	/**
	 * Every Container.add variant ends here, so children of an XMenu land in the content pane,
	 * appended when index is -1, and the menu is revalidated for its new size.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		getContentPane().add(comp, constraints, index);
		revalidate();
	}

	public JMenuItem add(JMenuItem menuItem) {
		addImpl(menuItem, null, -1);
		return menuItem;
	}

	public JMenuItem add(String s) {
		return add(new JMenuItem(s));
	}

	public JMenuItem add(Action a) {
		JMenuItem mi = createActionComponent(a);
		mi.setAction(a);
		add(mi);
		return mi;
	}

	protected JMenuItem createActionComponent(Action a) {
		// Items use JMenu's action change listener and fall back to the item's default listener
		// when that returns null.
		JMenuItem mi = new XMenuItem() {
			protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
				PropertyChangeListener pcl = createActionChangeListener(this);
				if (pcl == null) {
					pcl = super.createActionPropertyChangeListener(a);
				}
				return pcl;
			}
		};

		mi.setHorizontalTextPosition(SwingConstants.TRAILING);
		mi.setVerticalTextPosition(SwingConstants.CENTER);

		return mi;
	}

	public void addSeparator() {
		// The separator is vertical because the content pane lays its items out in a row.
		addImpl(new XMenuSeparator(SwingConstants.VERTICAL), null, -1);
	}

	public void menuSelectionChanged(boolean isIncluded) {
		super.menuSelectionChanged(isIncluded);
	}

	public JPopupMenu getPopupMenu() {
		return super.getPopupMenu();
	}

	public void setPopupMenuVisible(boolean b) {
		// Always passes false, so the popup menu never opens; the items are shown by expanding the
		// collapsible pane.
		super.setPopupMenuVisible(false);
	}

	public void remove(Component c) {
		if (getContentPane() != null) getContentPane().remove(c);
	}

	/**
	 * JMenu's form for items would look in the popup menu; the items are in the content pane.
	 */
	public void remove(JMenuItem item) {
		remove((Component) item);
	}

	public void remove(int pos) {
		if (getContentPane() != null) getContentPane().remove(pos);
	}

	/**
	 * Clears only the content pane; the collapsible pane and the menu button stay.
	 */
	public void removeAll() {
		if (getContentPane() != null) getContentPane().removeAll();
	}

	/**
	 * The generic layout calls refer to the content pane, while setMenuLayout and getMenuLayout
	 * reach the menu's own layout.
	 */
	public void setLayout(LayoutManager mgr) {
		if (getContentPane() != null) getContentPane().setLayout(mgr);
	}

	public LayoutManager getLayout() {
		return getContentPane() != null ? getContentPane().getLayout() : null;
	}

	public void setMenuLayout(LayoutManager mgr) {
		// Layouts other than BorderLayout are ignored, because getMenuButton and the CENTER and
		// BEFORE_LINE_BEGINS slots depend on one.
		if (mgr instanceof BorderLayout) {
			super.setLayout(mgr);
		}
	}

	public LayoutManager getMenuLayout() {
		return super.getLayout();
	}

	/* ###################################### */
	/* CollapsiblePaneContainer IMPLEMENTATION */
	/* ###################################### */

	public void setCollapsed(boolean collapsed) {
		boolean old = isCollapsed();
		collapsePane.setCollapsed(collapsed);
		// Compares the state read before and after, so no event is fired when the state does not
		// change.
		firePropertyChange("collapsed", old, isCollapsed());
	}

	public boolean isCollapsed() {
		return collapsePane.isCollapsed();
	}

	public void setMenuButton(AbstractButton button) {
		AbstractButton old = getMenuButton();
		// The old button is taken out only when a new one is given; passing null leaves the
		// current button in place.
		if (old != null && button != null) {
			for (Component c : getComponents()) {
				// JMenu sends remove to its popup menu, so the old button is moved into the content
				// pane and taken out of it there.
				if (c == old) {
					getContentPane().setComponentZOrder(c, 0);
					remove(c);
					break;
				}
			}
		}
		if (button != null) {
			// The button goes into the menu itself, at the line start beside the pane.
			super.addImpl(button, BorderLayout.BEFORE_LINE_BEGINS, -1);
		}
		revalidate();
		repaint();
	}

	public AbstractButton getMenuButton() {
		// Reads the BEFORE_LINE_BEGINS slot, giving null when the menu's layout is not a
		// BorderLayout or the slot is empty.
		return getMenuLayout() instanceof BorderLayout ? (AbstractButton)((BorderLayout)super.getLayout())
				.getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS) : null;
	}

	public Container getValidatingContainer() {
		// The parent is the container that is revalidated when the pane expands or collapses.
		return getParent();
	}

	@Override
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	// #########################################
	// IUIPropertySupport IMPLEMENTATION
	// #########################################

	public void setAnimationEnabled(Boolean animationEnabled) {
		setAnimationEnabled(animationEnabled, false);
	}

	public void setAnimationEnabled(Boolean animationEnabled, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "animationEnabled", this.animationEnabled, getAnimationEnabled(),
				animationEnabled, isUIResource, false, false);

		// Pushes the resulting value into the pane; the null check covers calls made before init
		// has created it.
		if (collapsePane != null) collapsePane.setAnimated(getAnimationEnabled());
	}

	public boolean animationEnabledIsUIResource() {
		return getAnimationEnabledUIValue().isUIResource();
	}

	public Boolean getAnimationEnabled() {
		return (Boolean)getAnimationEnabledUIValue().get();
	}

	private UIValue getAnimationEnabledUIValue() {
		// The value is created on first use, since init reads it during construction and nothing
		// assigns the field earlier.
		if (animationEnabled == null) animationEnabled = new UIValue();
		return animationEnabled;
	}

}
