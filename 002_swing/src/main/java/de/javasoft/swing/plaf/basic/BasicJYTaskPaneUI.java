/*
 * UI delegate for JYTaskPane. Installing it forces a BorderLayout, registers the delegate as
 * property and container listener, and builds a default title pane: an icon label, a title label
 * and an arrow button in one GridBag row. It also binds a toggle action. Style defaults come from
 * SyntheticaLookAndFeel keys and only replace values the pane still flags as UI resources; they
 * are applied again on style updates. Later property changes are mirrored onto the default title
 * pane's labels. The protected paint hooks draw a flat grey title shape and a double chevron, and
 * subclasses may override them.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYTaskPane;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYTaskPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.SwingXUtilities;

public class BasicJYTaskPaneUI extends JYTaskPaneUI implements
		ContainerListener, PropertyChangeListener {

	private static final String CONTENT_PANE_DEFAULT_NAME = "JYTaskPane.contentPane";
	
	protected JYTaskPane taskPane;
	protected JComponent titlePane;
	protected JLabel titleLabel;
	protected JLabel iconLabel;
	protected JButton arrowButton;
	ArrowIcon arrowIcon;
	Icon arrowIconHover;
	
	public static ComponentUI createUI(JComponent c){
		return new BasicJYTaskPaneUI();
	}

	public void installUI(JComponent c) {
		taskPane = (JYTaskPane) c;
		// An existing BorderLayout is kept; any other layout is replaced.
		if(!(taskPane.getTaskPaneLayout() instanceof BorderLayout)) 
			taskPane.setTaskPaneLayout(new BorderLayout());
		// Registered here, once: installDefaults runs again on every style update.
		taskPane.addPropertyChangeListener(this);
		taskPane.addContainerListener(this);
		super.installUI(c);
		
		// Registered under the same name that the mnemonic branch of propertyChange passes to
		// updateMnemonicBinding.
		taskPane.getActionMap().put("toggleCollapsed", new ToggleCollapsedAction(this));
		// Only the default title panel gets the SPACE binding; a title pane supplied by the
		// application keeps its own input map.
		if(titlePane instanceof TitlePanel){
			//space toggles the pane while the default title panel has the focus
			titlePane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),"toggleCollapsed");
			titlePane.getActionMap().put("toggleCollapsed", new ToggleCollapsedAction(this));
		}
	}

	protected void installDefaults(JPanel panel) {
		// Recreated on every call, style updates included. Both read pane state when painting; the
		// hover one is the arrow button's rollover fallback.
		arrowIcon = new ArrowIcon(this, false);
		arrowIconHover = new ArrowIcon(this, true);
		// A title pane is built only when none is set. createTitlePane alone fills titlePane,
		// titleLabel, iconLabel and arrowButton, so they stay null with a custom pane, which is
		// why the checks below test titleLabel.
		if(taskPane.getTitlePane() == null)
			taskPane.setTitlePane(createTitlePane());
		taskPane.setOpaque(false);
		
		//defaults from properties
		if(taskPane.titleForegroundIsUIResource())
			taskPane.setTitleForeground(SyntheticaLookAndFeel.getColor("JYTaskPane.titlePane.title.foreground", taskPane, UIManager.getColor("TaskPane.titleForeground")), true);
		else if(titleLabel != null && !taskPane.titleForegroundIsUIResource() && !taskPane.isSpecial())
				titleLabel.setForeground(taskPane.getTitleForeground());
		if(taskPane.specialTitleForegroundIsUIResource())
			taskPane.setSpecialTitleForeground(SyntheticaLookAndFeel.getColor("JYTaskPane.titlePane.title.specialForeground", taskPane, UIManager.getColor("TaskPane.specialTitleForeground")), true);
		else if(titleLabel != null && !taskPane.specialTitleForegroundIsUIResource() && taskPane.isSpecial())
			titleLabel.setForeground(taskPane.getSpecialTitleForeground());
		// Same pattern for the font, except that a user font is applied whatever the special flag.
		if(taskPane.titleFontIsUIResource())
			taskPane.setTitleFont((Font) SyntheticaLookAndFeel.get("JYTaskPane.font", taskPane), true);
		else if(titleLabel != null) titleLabel.setFont(taskPane.getTitleFont());
		if(taskPane.titlePaneMouseSensitiveIsUIResource())
			taskPane.setTitlePaneMouseSensitive(SyntheticaLookAndFeel.getBoolean("JYTaskPane.titlePane.mouseSensitive", taskPane,true),true);
		if(taskPane.animationEnabledIsUIResource())
			taskPane.setAnimationEnabled(SyntheticaLookAndFeel.getBoolean("JYTaskPane.animation.enabled", taskPane,true),true);
		if(taskPane.collapsedIconIsUIResource())
			taskPane.setCollapsedIcon(SyntheticaLookAndFeel.loadIcon("JYTaskPane.titlePane.collapsedIcon", taskPane),true);
		if(taskPane.expandedIconIsUIResource())
			taskPane.setExpandedIcon(SyntheticaLookAndFeel.loadIcon("JYTaskPane.titlePane.expandedIcon", taskPane),true);	
	}

	protected void uninstallDefaults(JPanel panel) {
		// Only the panel this UI built (TitlePanel is a UIResource) is removed; an application's
		// own title pane stays.
		if(taskPane.getTitlePane() instanceof UIResource){
			taskPane.setTitlePane(null);
		}
		taskPane.removePropertyChangeListener(this);
		taskPane.removeContainerListener(this);
	}

	
	/************************************** 
	 ********* Listeners ******************
	 **************************************/
	public void propertyChange(PropertyChangeEvent evt) {
		JComponent source = (JComponent)evt.getSource();
		String name = evt.getPropertyName();
		// A style update reapplies all defaults before the single property is handled below.
		if (WidgetUtils.shouldUpdateStyle(evt))
			installDefaults((JPanel)source);
		// Every branch below writes to components built by createTitlePane, so they apply only to
		// the default title panel.
		if(!(titlePane instanceof TitlePanel)) return;

		// A colour change reaches the label only if it is the colour on show; for example, a new
		// specialTitleForeground on a non-special pane leaves the label alone.
		if("title".equals(name)) titleLabel.setText(evt.getNewValue()+"");
		else if	(("titleForeground".equals(name) && !taskPane.isSpecial()) ||
				("specialTitleForeground".equals(name) && taskPane.isSpecial()))
			setTitleForeground((Color)evt.getNewValue());
		else if("titleFont".equals(name)) {
			Font newFont = (Font) evt.getNewValue();
			// The label gets a font derived with the same style instead of the event's own
			// instance; null passes through.
			titleLabel.setFont(newFont==null?null:newFont.deriveFont(newFont.getStyle()));
		}
		else if	("mnemonic".equals(evt.getPropertyName())){
			// Refreshes the key binding for the toggle action before the label underlines the new
			// mnemonic character.
			SwingXUtilities.updateMnemonicBinding(taskPane, "toggleCollapsed");
			titleLabel.setDisplayedMnemonic((Integer)evt.getNewValue());
		}
		else if("icon".equals(name)) iconLabel.setIcon((Icon)evt.getNewValue());
		else if("special".equals(name)){
			// Switching special swaps the label between the two foregrounds and repaints the
			// title, since its background is painted with the special flag.
			setTitleForeground( taskPane.isSpecial() ? 
					taskPane.getSpecialTitleForeground() : taskPane.getTitleForeground());
			titlePane.repaint();
		} else if("titlePaneMouseSensitive".equals(name) && titlePane instanceof TitlePanel)
			((TitlePanel)titlePane).setMouseSensitive((Boolean)evt.getNewValue());
		else if ("name".equals(name)) taskPane.getContentPane().setName(CONTENT_PANE_DEFAULT_NAME+"."+evt.getNewValue());
	}
	
	public void componentAdded(ContainerEvent e) {
		// When a collapsible pane is added, the content pane gets the base name, with no suffix.
		if(e.getChild() instanceof JXCollapsiblePane){
			taskPane.getContentPane().setName(CONTENT_PANE_DEFAULT_NAME);
		}
	}
	public void componentRemoved(ContainerEvent e) {}


	/************************************** 
	 ********* Creating Components ********
	 **************************************/
	final void setTitleForeground(Color color){
		// The one-argument Color constructor yields a plain, opaque colour, not a UIResource, so a
		// later look-and-feel install on the label, which replaces only null or UIResource
		// colours, leaves it in place.
		titleLabel.setForeground(color==null?null:new Color(color.getRGB()));
	}

	public Component createAction(Action a) {
		// updateUI resets border and colours, so the override runs configureHyperlink again after
		// each look-and-feel change.
		JXHyperlink link = new JXHyperlink(a) {
			private static final long serialVersionUID = 411631211475663711L;
			@Override
			public void updateUI() {
				super.updateUI();
				configureHyperlink(this);
			}
		};
		configureHyperlink(link);
		return link;
	}
	
	protected void configureHyperlink(JXHyperlink link){
		link.setOpaque(false);
		// The insets default to 2 on each side when the key is absent.
		Insets linkInsets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.link.insets", taskPane, new Insets(2, 2, 2, 2));
		link.setBorder(new EmptyBorder(linkInsets));
		link.setBorderPainted(false);
		link.setFocusPainted(true);
		link.setForeground(SyntheticaLookAndFeel.getColor("Synthetica.taskPane.link.foreground", taskPane, UIManager.getColor("TaskPane.titleForeground")));
	}

	protected JComponent createTitlePane(){
		// Besides returning the panel, this fills the titlePane, titleLabel, iconLabel and
		// arrowButton fields that propertyChange and TitlePanel use.
		titlePane = new TitlePanel(this);
		
		titleLabel = new JLabel(taskPane.getTitle());
		titleLabel.setFocusable(false);
		titleLabel.setIconTextGap(0);
		titleLabel.setBorder(new EmptyBorder(0,0,0,0));
		titleLabel.setDisplayedMnemonic(taskPane.getMnemonic());
		titleLabel.setName("JYTaskPane.titleLabel");
		
		iconLabel = new JLabel(taskPane.getIcon());
		iconLabel.setFocusable(false);
		iconLabel.setIconTextGap(0);
		iconLabel.setBorder(new EmptyBorder(0,0,0,0));
		iconLabel.setName("JYTaskPane.iconLabel");
		
		arrowButton = new ArrowButton(this); 
		
		// The gap is added to both sides of the title label; title insets of 0 with the default
		// gap of 8 give (0, 8, 0, 8).
		int gap = SyntheticaLookAndFeel.getInt("JYTaskPane.titlePane.gap", taskPane, 8);
		// The title in column 1 alone has weight and fills horizontally, so it takes up extra
		// width and pushes the arrow button to the right edge.
		titlePane.add(iconLabel,  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,getIconLabelInsets(), 0, 0));
		titlePane.add(titleLabel,  new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL,getTitleLabelInsets(gap), 0, 0));
		titlePane.add(arrowButton,  new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,getArrowButtonInsets(), 0, 0));
		return titlePane;
	}
	
	private Insets getIconLabelInsets() {
		return SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.icon.insets", taskPane, false);
	}
	
	private Insets getTitleLabelInsets(int gap) {
		Insets in = SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.title.insets", taskPane, false);
		return new Insets(in.top, in.left+gap, in.bottom, in.right+gap);
	}
	
	private Insets getArrowButtonInsets() {
		return SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.arrowButton.insets", taskPane, new Insets(2, 0, 2, 6));
	}
	
	
	
	
	
	/************************************** 
	 ********* UI-Methods *****************
	 **************************************/
	protected void paintTitlePaneBackground(Graphics g,SyntheticaState state, boolean special, boolean expanded, 
			int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D)g;
		Shape shape;
		
		// An arc of 4 rounds the top corners with a 2-pixel corner size.
		shape = createTitleShape(x, y, w, h, 4, expanded);
       	g2.setPaint(new Color(0xDDDDDD));
       	g2.fill(shape);
	}

	/**
	 * Left empty: the base UI draws no focus mark, and TitlePanel calls this hook only while it
	 * has focus.
	 */
	protected void paintTitlePaneFocus(Graphics g,SyntheticaState state,
			boolean special, boolean expanded,int x, int y, int w, int h) {			
	}
	
	protected void paintArrowIcon(Graphics g,SyntheticaState state,
			boolean special, boolean expanded,int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D)g;
		// The chevrons are placed from the box size only; a 16×16 box starts them at (8, 6).
		Shape shape = expanded?createUpShape(w/2, h/2-2):createDownShape(w/2, h/2-2);
		g2.setPaint(Color.BLACK);
		g2.draw(shape);
	}
	
	/**
	 * The outline runs up the left side, across the rounded top corners and down the right side.
	 * The bottom edge is added only when collapsed; fill closes an open path itself, so this
	 * changes the shape only when it is drawn.
	 */
	private Shape createTitleShape(float x, float y, float w, float h, float arc, boolean expanded) {
		float cornerSize = arc/2;
		GeneralPath p= new GeneralPath();
		p.moveTo(x, y+h);        		
		p.lineTo(x,y+cornerSize);
		p.quadTo(x, y, x+cornerSize, y);
		p.lineTo(x+w-cornerSize, y);
		p.quadTo(x+w, y, x+w, y+cornerSize);
		p.lineTo(x+w, y+h);
		if(!expanded) p.closePath();
		return p;
	}
	
	
	/**
	 * Two upward chevrons, 6 wide and 3 tall, stacked 3 apart; from (8, 6) their tips are at (11,
	 * 6) and (11, 9).
	 */
	private Shape createUpShape(float x, float y) {
		GeneralPath p= new GeneralPath();
		
		p.moveTo(x, y+3);
		p.lineTo(x+3, y);
		p.lineTo(x+6, y+3);
		
		p.moveTo(x, y+6);
		p.lineTo(x+3, y+3);
		p.lineTo(x+6, y+6);
		
		return p;
	}
	
	/**
	 * The mirror of the up shape: from (8, 6) the downward tips are at (11, 9) and (11, 12).
	 */
	private Shape createDownShape(float x, float y) {
		GeneralPath p= new GeneralPath();
		
		p.moveTo(x, y);
		p.lineTo(x+3, y+3);
		p.lineTo(x+6, y);
		
		p.moveTo(x, y+3);
		p.lineTo(x+3, y+6);
		p.lineTo(x+6, y+3);
		
		return p;
	}
}
