/*
 * Draws a tree in which every row carries a tri-state check box whose check state is held in a
 * CheckBoxSelectionModel, kept apart from the tree's ordinary row selection. Mouse presses and
 * releases on a row, and the space key on the selected rows, toggle a path through doSelection and
 * selectCheckBoxPath. The model then checks or unchecks the whole subtree and recomputes each
 * ancestor. A listener on the model calls treeDidChange so the rows repaint. CheckBoxRenderer
 * turns the model state into SELECTED, HALF_SELECTED or DESELECTED and uses the fields the mouse
 * listener shares to draw a pressed box.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.renderer.JRendererLabel;

/**
 * A simple tri state check box tree implementation. Additional check for parent nodes. 
 */
public class JYCheckBoxTree extends JTree {
	private static final long	serialVersionUID	= 4472927255942543844L;

	// selection model holding the check box state of each tree node; a parent
	// is selected when all of its children are selected
	public static class CheckBoxSelectionModel extends DefaultTreeSelectionModel {
		private static final long	serialVersionUID	= -1526281621712666620L;
		/**
		 * The model is fetched from this tree on every call, so a model swapped in through
		 * setModel is picked up without building a new selection model.
		 */
		protected JTree				tree;

		public CheckBoxSelectionModel(JTree tree) {
			this.tree = tree;
			// Discontiguous mode lets any set of checked nodes coexist, not only one contiguous
			// run of rows.
			setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		}

		/**
		 * Walks all descendants and returns true as soon as any of them is checked. For a parent
		 * with children A (checked) and B (unchecked), A matches and the result is true, so the
		 * renderer shows HALF_SELECTED. It also returns true for a fully checked node, which is
		 * why the renderer tests isPathSelected first. With no model it returns false.
		 */
		public boolean isPartiallySelected(TreePath path) {
			Object node = path.getLastPathComponent();

			TreeModel model = tree.getModel();
			if (model == null)
				return false;

			int childCount = model.getChildCount(node);

			for (int i = 0; i < childCount; i++) {
				TreePath childPath = path.pathByAddingChild(model.getChild(node, i));

				if (isPathSelected(childPath) || isPartiallySelected(childPath))
					return true;
			}
			return false;
		}

		/**
		 * Only add and remove go through the cascade below, so a wholesale replacement of the
		 * check state is refused.
		 */
		@Override
		public void setSelectionPaths(TreePath[] pPaths) {
			throw new UnsupportedOperationException();
		}

		/**
		 * The given paths are stored first, then propagated. Only the first path met under each
		 * parent goes through selectPath, which cascades into its descendants and recomputes the
		 * shared ancestors. A root path has no parent and is always propagated.
		 */
		@Override
		public void addSelectionPaths(TreePath[] paths) {
			addSuperSelectionPaths(paths);
			HashSet<TreePath> parents = new HashSet<TreePath>();
			for (TreePath path : paths) {
				TreePath parentPath = path.getParentPath();
				if (parentPath == null) {
					selectPath(path, true);
				} else if (!parents.contains(parentPath)) {
					selectPath(path, true);
					parents.add(parentPath);
				}
			}
		}

		/**
		 * Stores paths through the base class without any cascade. selectPath and selectPath_ use
		 * it so that their own updates do not re-enter the overridden addSelectionPaths.
		 */
		protected void addSuperSelectionPaths(TreePath[] pPaths) {
			super.addSelectionPaths(pPaths);
		}

		@Override
		public void removeSelectionPaths(TreePath[] paths) {
			removeSuperSelectionPaths(paths);
			HashSet<TreePath> parents = new HashSet<TreePath>();
			for (TreePath path : paths) {
				TreePath parentPath = path.getParentPath();
				if (parentPath == null) {
					selectPath(path, false);
				} else if (!parents.contains(parentPath)) {
					selectPath(path, false);
					parents.add(parentPath);
				}
			}
		}

		protected void removeSuperSelectionPaths(TreePath[] pPaths) {
			super.removeSelectionPaths(pPaths);
		}

		/**
		 * Sets the path and its whole subtree to the requested state, then walks up to the root.
		 * Each ancestor ends up checked exactly when every one of its direct children is checked.
		 * Does nothing when the tree has no model.
		 */
		protected void selectPath(TreePath path, boolean select) {
			TreeModel model = tree.getModel();
			if (model == null)
				return;

			selectPath_(path, select);
			
			TreePath parent = path.getParentPath(); 
			while (parent != null) {
				// The parent is added first and removed again below if any child is unchecked.
				// Either way it ends in the right state whatever it was before.
				addSuperSelectionPaths(new TreePath[] {parent} );
				Object changedNode = parent.getLastPathComponent();
				int childCount = model.getChildCount(changedNode);
				boolean allSelected = true;
				
				for (int i = 0; i < childCount; i++) {
					TreePath childPath = parent.pathByAddingChild(model.getChild(changedNode, i));
					if (!isPathSelected(childPath)) {
						allSelected = false;
						break;
					}
				}
				
				if (!allSelected)
					removeSuperSelectionPaths(new TreePath[] {parent} );

				parent = parent.getParentPath();
			}

		}

		/**
		 * Recursion sets each non-leaf child's subtree. Leaf children are gathered and changed in
		 * one call per level, so each level fires a single change for its leaves.
		 */
		private void selectPath_(TreePath path, boolean select) {
			Object changedNode = path.getLastPathComponent();

			if (select)
				addSuperSelectionPaths(new TreePath[] { path });
			else
				removeSuperSelectionPaths(new TreePath[] { path });

			TreeModel model = tree.getModel();
			int childCount = model.getChildCount(changedNode);
			// Slots of children that have their own children are left null in this array, because
			// those children were already handled by the recursive call.
			TreePath[] childPaths = new TreePath[childCount];

			for (int i = 0; i < childCount; i++) {
				Object child = model.getChild(changedNode, i);
				TreePath childPath = path.pathByAddingChild(child);

				// recursively check all children
				if (model.getChildCount(child) > 0)
					selectPath_(childPath, select);
				else
					// all the leaf childPaths will be added at once
					childPaths[i] = childPath;
			}

			if (select)
				addSuperSelectionPaths(childPaths);
			else
				removeSuperSelectionPaths(childPaths);
		}

	}

	/**
	 * These fields are written by the mouse listener and read by CheckBoxRenderer to draw the
	 * pressed look. The clicked node and the pressed flag are cleared on release.
	 */
	boolean				mousePressed;
	Object				clickedNode;
	boolean				checkBoxClicked;
	int					checkBoxWidth;

	public JYCheckBoxTree() {
		this(new DefaultMutableTreeNode("RootNode"));
	}

	/**
	 * Constructor
	 * 
	 * @param root Root Tree Node
	 */
	public JYCheckBoxTree(TreeNode root) {
		super(root);

		// By default a click anywhere on the row toggles its check box, not only a click on the
		// box itself.
		setCheckBoxSelectableByNodeClick(true);
		
		setCheckBoxSelectionModel(new CheckBoxSelectionModel(this));
		setCellRenderer(new CheckBoxRenderer(this, getCellRenderer()));

		Icon cbIcon = UIManager.getIcon("CheckBox.icon");
		Insets insets = SyntheticaLookAndFeel.getInsets("JYCheckBoxTree.cell.insets", this, false);
		// This is the width of the clickable box area at the left of a row's bounds. For example,
		// a 13 px icon with a left inset of 2 gives 15 px, and a missing icon leaves only the
		// inset.
		checkBoxWidth = (cbIcon == null ? 0 : cbIcon.getIconWidth()) + insets.left; 
		// No click count equals -1, so clicking a row never expands or collapses it and clicks are
		// left free for checking.
		setToggleClickCount(-1);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() != MouseEvent.BUTTON1)
					return;

				mousePressed = true;
				
				// A press outside any row returns before clickedNode is set, so the release that
				// follows will not toggle anything.
				TreePath path = getPathForLocation(evt.getX(), evt.getY());

				if (path == null)
					return;
				clickedNode = path.getLastPathComponent();

				Rectangle rect = getPathBounds(path);

				if (rect != null) {
					// The row bounds are narrowed to the box width, so checkBoxClicked is true
					// only for a press on the box itself.
					rect.width = checkBoxWidth;
					checkBoxClicked = rect.contains(evt.getPoint());
				}

				((JComponent) evt.getComponent()).repaint(rect);
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() != MouseEvent.BUTTON1)
					return;

				// update the model if the mouse is released inside the check box bounds
				// (or the whole node if node clicks select) after a press on a node
				TreePath path = getPathForLocation(evt.getX(), evt.getY());

				// When node clicks are allowed the whole row counts as the hit area. Otherwise
				// only the leading checkBoxWidth pixels count.
				Rectangle rect = getPathBounds(path);
				if (rect != null  && !isCheckBoxSelectableByNodeClick())
					rect.width = checkBoxWidth;
				if (path != null) {
					if (rect.contains(evt.getPoint())) {
						if (clickedNode != null)
							doSelection(path);
					}
				}
				
				mousePressed = false;
				clickedNode = null;
				evt.getComponent().repaint();
			}	
		});
		
		// Space toggles the check box of each path in the tree's ordinary selection. When nothing
		// is selected, getSelectionPaths returns null and the action does nothing.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "selectCheckBox");
		getActionMap().put("selectCheckBox", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				TreePath[] paths = getSelectionPaths();
				if (paths == null)
					return;
				for (TreePath path : paths) {
					doSelection(path);
				}
			}
		});
	}
	

	/**
	 * Flips the current check state of the path. Disabled trees ignore clicks and keys.
	 */
	void doSelection(TreePath path) {
		if (isEnabled()) {
			selectCheckBoxPath(path, !checkBoxSelectionModel.isPathSelected(path));
		}
	}

	@Override
	public void setModel(TreeModel model) {
		// The stored paths refer to nodes of the old model, so they are cleared before the new
		// model is installed.
		clearCheckBoxSelection();
		super.setModel(model);
	}
	
	public void clearCheckBoxSelection() {
		CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
		// The null test is needed because super(root) calls setModel before the constructor
		// assigns the check box selection model.
		if (selectionModel != null)
			selectionModel.clearSelection();
	}
	
	/**
	 * DefaultTreeSelectionModel forwards these single-path calls to addSelectionPaths and
	 * removeSelectionPaths, so the subtree and ancestor cascade runs.
	 */
	protected void selectCheckBoxPath(TreePath path, boolean select) {
		if (select)
			checkBoxSelectionModel.addSelectionPath(path);
		else
			checkBoxSelectionModel.removeSelectionPath(path);
	}
	
	private boolean checkBoxSelectableByNodeClick;
	
	public void setCheckBoxSelectableByNodeClick(boolean checkBoxSelectableByNodeClick) {
		this.checkBoxSelectableByNodeClick = checkBoxSelectableByNodeClick;
	}

	public boolean isCheckBoxSelectableByNodeClick() {
		return checkBoxSelectableByNodeClick;
	}

	CheckBoxSelectionModel checkBoxSelectionModel;

	public CheckBoxSelectionModel getCheckBoxSelectionModel() {
		return checkBoxSelectionModel;
	}

	/**
	 * Each change to the check state calls treeDidChange, so row sizes and painting follow the
	 * model.
	 */
	public void setCheckBoxSelectionModel(CheckBoxSelectionModel checkBoxSelectionModel) {
		this.checkBoxSelectionModel = checkBoxSelectionModel;
		this.checkBoxSelectionModel.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				treeDidChange();
			}
		});
	}

	/**
	 * Wraps the tree's previous renderer. That renderer supplies the text, font and colours, while
	 * this check box supplies the state, and the same instance is returned for every row.
	 */
	public static class CheckBoxRenderer extends JYCheckBox implements UIResource, TreeCellRenderer {
		private static final long	serialVersionUID	= 6353437826308600712L;
		private TreeCellRenderer	defaultRenderer;
		final JYCheckBoxTree		owner;

		/**
		 * super() may run updateUI before defaultRenderer is assigned. There the instanceof test
		 * fails on null and skips the copy.
		 */
		public CheckBoxRenderer(JYCheckBoxTree tree, TreeCellRenderer defaultRenderer) {
			super();
			owner = tree;
			this.defaultRenderer = defaultRenderer;
			setName("JYCheckBoxTree.cellRenderer");
		}

		@Override
		public void updateUI() {
			super.updateUI();
			if (defaultRenderer instanceof DefaultTreeCellRenderer) {
				DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) defaultRenderer;
				// A fresh DefaultTreeCellRenderer picks up the current look-and-feel defaults.
				// Copying its colours and font keeps the wrapped renderer in step after a
				// look-and-feel change.
				DefaultTreeCellRenderer def = new DefaultTreeCellRenderer();
				r.setTextNonSelectionColor(def.getTextNonSelectionColor());
				r.setTextSelectionColor(def.getTextSelectionColor());
				r.setBackgroundNonSelectionColor(def.getBackgroundNonSelectionColor());
				r.setBackgroundSelectionColor(def.getBackgroundSelectionColor());
				r.setFont(def.getFont());
			}
		}

		/**
		 * These icon getters return null unless the wrapped renderer is a DefaultTreeCellRenderer.
		 */
		public Icon getDefaultTreeLeafIcon() {
			return (defaultRenderer instanceof DefaultTreeCellRenderer) ? ((DefaultTreeCellRenderer) defaultRenderer)
					.getDefaultLeafIcon() : null;
		}

		public Icon getDefaultTreeOpenIcon() {
			return (defaultRenderer instanceof DefaultTreeCellRenderer) ? ((DefaultTreeCellRenderer) defaultRenderer)
					.getDefaultOpenIcon() : null;
		}

		public Icon getDefaultTreeClosedIcon() {
			return (defaultRenderer instanceof DefaultTreeCellRenderer) ? ((DefaultTreeCellRenderer) defaultRenderer)
					.getDefaultClosedIcon() : null;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			// The wrapped renderer must return a DefaultTreeCellRenderer component, because this
			// cast throws otherwise.
			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) defaultRenderer.getTreeCellRendererComponent(
					tree, value, selected, expanded, leaf, row, hasFocus);

			// The check state is looked up by the row's path. If the row has no path, the state
			// left over from the previous row stays.
			TreePath path = tree.getPathForRow(row);
			if (path != null) {
				if (owner.checkBoxSelectionModel.isPathSelected(path))
					setState(State.SELECTED);
				else
					setState(owner.checkBoxSelectionModel.isPartiallySelected(path) ? State.HALF_SELECTED
							: State.DESELECTED);
			
				// Only the node the mouse is held on draws armed and pressed. Every other row is
				// reset to unpressed, but only after the press landed on a check box.
				if (owner.checkBoxClicked) {
					boolean mousePressed = owner.clickedNode == value && owner.mousePressed;
					getModel().setArmed(mousePressed);
					getModel().setPressed(mousePressed);
				}
			}

			setText(renderer.getText());
			setFont(renderer.getFont());
			setForeground(selected ? renderer.getTextSelectionColor() : renderer.getTextNonSelectionColor());
			setBackground(selected ? renderer.getBackgroundSelectionColor() : renderer.getBackgroundNonSelectionColor());
			
			// The cell insets from SyntheticaLookAndFeel take precedence. When there are none, the
			// wrapped renderer's border is kept.
			Insets insets = SyntheticaLookAndFeel.getInsets("JYCheckBoxTree.cell.insets", tree);
			setBorder(insets == null ? renderer.getBorder() : new EmptyBorder(insets));
			
			return this;
		}

		// The renderer is only used for painting, so layout and repaint requests are ignored

		public void validate() {
		}

		public void invalidate() {
		}

		public void revalidate() {
		}

		public void repaint(long tm, int x, int y, int width, int height) {
		}

		public void repaint(Rectangle r) {
		}

		public void repaint() {
		}

		/**
		 * Only fires for text changes and for font or foreground changes of HTML content.
		 */
		public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
			// Strings get interned...
			if (propertyName == "text"
					|| ((propertyName == "font" || propertyName == "foreground") && oldValue != newValue && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {

				super.firePropertyChange(propertyName, oldValue, newValue);
			}
		}

		// Property changes of primitive values are not fired

		public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
		}

		public void firePropertyChange(String propertyName, char oldValue, char newValue) {
		}

		public void firePropertyChange(String propertyName, short oldValue, short newValue) {
		}

		public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		}

		public void firePropertyChange(String propertyName, long oldValue, long newValue) {
		}

		public void firePropertyChange(String propertyName, float oldValue, float newValue) {
		}

		public void firePropertyChange(String propertyName, double oldValue, double newValue) {
		}

		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		}
	}

	public void updateUI() {
		// On the first call, during construction, no UI is installed yet. On later calls the new
		// UI is uninstalled and installed again on this tree, which requires it to be a
		// BasicTreeUI.
		boolean uiInstalled = (this.ui != null);
		super.updateUI();
		if (uiInstalled) {
			((BasicTreeUI) getUI()).uninstallUI(this);
			((BasicTreeUI) getUI()).installUI(this);
		}
	}

	/**
	 * Creates a tree cell renderer for a JYCheckBoxTree
	 */
	public static class CheckBoxTreeRenderer implements TreeCellRenderer {
		/**
		 * Draws the check box with its text cleared at WEST in the panel, with a label carrying
		 * the node text and icon beside it. Icons set here override the wrapped renderer's
		 * defaults.
		 */
		private CheckBoxRenderer	checkBoxRenderer;
		private Icon				openIcon, closedIcon, leafIcon;

		/**
		 * Hash of the last inputs that rebuilt the panel. When it matches, only the label text is
		 * refreshed.
		 */
		private int					cacheHash;
		JPanel						panel;
		private JLabel				label;
		
		
		/**
		 * Constructor
		 *  
		 * @param checkBoxRenderer the renderer to be used to render the check boxes
		 */
		public CheckBoxTreeRenderer(CheckBoxRenderer checkBoxRenderer) {
			this.checkBoxRenderer = checkBoxRenderer;
			label = new JRendererLabel();
			label.setOpaque(!SyntheticaLookAndFeel.getBoolean("Synthetica.cellRenderer.selectionBackground.enabled",
					null));
			panel = new JPanel(new BorderLayout()) {

				@Override
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					// The preferred width is the panel's horizontal insets plus the sum of its
					// children's preferred widths. The height comes from BorderLayout.
					d.width = getInsets().left + getInsets().right;
					for (Component c : panel.getComponents())
						d.width += c.getPreferredSize().width;
					return d;
				}

			};
			panel.setOpaque(false);
			panel.add(label);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			JYCheckBox cb = (JYCheckBox) checkBoxRenderer.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			cb.setText("");

			int hash = calcCacheHash(cb, value, selected, expanded, leaf, row, hasFocus);

			// The hash does not include the check state, the value or the colours, so the icon,
			// check box and colours from the last rebuild are reused.
			if (hash == cacheHash) {
				label.setText(value.toString());
				return panel;
			}

			cacheHash = hash;
			// The renderer returns the same check box each time, so adding it again only keeps it
			// in the WEST slot.
			panel.add(cb, BorderLayout.WEST);
			label.setText(value.toString());
			if (leaf) {
				label.setIcon((leafIcon == null) ? checkBoxRenderer.getDefaultTreeLeafIcon() : leafIcon);
			}

			else {
				// For a non-leaf row the open icon applies when it is expanded and the closed icon
				// otherwise. A null custom icon falls back to the wrapped renderer's default.
				label.setIcon((expanded) ? (openIcon == null ? checkBoxRenderer.getDefaultTreeOpenIcon() : openIcon)
						: (closedIcon == null ? checkBoxRenderer.getDefaultTreeClosedIcon() : closedIcon));
			}

			label.setForeground(cb.getForeground());
			label.setBackground(cb.getBackground());
			return panel;
		}

		/**
		 * For example, row 2, not pressed, selected, collapsed, leaf and unfocused gives 2, then
		 * 63, 1953, 60544, 1876864 and finally 58182785.
		 */
		private int calcCacheHash(JYCheckBox cb, Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			int hash = 0;
			hash = 31 * hash + row;
			hash = 31 * hash + ((cb.getModel().isPressed()) ? 0 : 1);
			hash = 31 * hash + ((selected) ? 0 : 1);
			hash = 31 * hash + ((expanded) ? 0 : 1);
			hash = 31 * hash + ((leaf) ? 0 : 1);
			hash = 31 * hash + ((hasFocus) ? 0 : 1);
			return hash;
		}

		/**
		 * These icon setters take effect the next time the cache hash changes, and a null icon
		 * restores the default.
		 */
		public void setOpenIcon(Icon newIcon) {
			openIcon = newIcon;
		}

		public Icon getOpenIcon() {
			return openIcon;
		}

		public void setClosedIcon(Icon newIcon) {
			closedIcon = newIcon;
		}

		public Icon getClosedIcon() {
			return closedIcon;
		}

		public void setLeafIcon(Icon newIcon) {
			leafIcon = newIcon;
		}

		public Icon getLeafIcon() {
			return leafIcon;
		}
	}

}
