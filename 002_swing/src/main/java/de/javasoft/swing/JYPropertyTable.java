/*
 * A JTable that lists properties from a PropertyTableModel and picks a cell renderer and editor
 * for each cell by the value's type, or by a property's own row. Each updateUI recomputes the row
 * height, wraps the look-and-feel's Object renderer and editor once in ObjectTableCellRenderer and
 * ObjectTableCellEditor, and then registers type-specific renderers and editors built on the
 * wrapped defaults. The setPropertyRenderer and setPropertyEditor overloads write into those
 * wrappers, keyed either by Class or by the row the model reports for a property at column 1.
 * Properties are appended at the model's row count, and a separator is a row whose name and value
 * are both the shared TableSeparator. Loading the class contributes a JYPropertyTableAddon to
 * SyntheticaAddons.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.addons.JYPropertyTableAddon;
import de.javasoft.swing.table.BooleanComboBoxTableCellEditor;
import de.javasoft.swing.table.BooleanComboBoxTableCellRenderer;
import de.javasoft.swing.table.CheckBoxTableCellEditor;
import de.javasoft.swing.table.CheckBoxTableCellRenderer;
import de.javasoft.swing.table.ColorComboBoxTableCellEditor;
import de.javasoft.swing.table.ColorComboBoxTableCellRenderer;
import de.javasoft.swing.table.DateComboBoxTableCellEditor;
import de.javasoft.swing.table.DateComboBoxTableCellRenderer;
import de.javasoft.swing.table.DefaultPropertyTableModel;
import de.javasoft.swing.table.FontComboBoxTableCellEditor;
import de.javasoft.swing.table.FontComboBoxTableCellRenderer;
import de.javasoft.swing.table.HyperlinkTableCellRenderer;
import de.javasoft.swing.table.IntegerGroupTableCellEditor;
import de.javasoft.swing.table.IntegerGroupTableCellRenderer;
import de.javasoft.swing.table.JYComboBoxTableCellEditor;
import de.javasoft.swing.table.JYComboBoxTableCellRenderer;
import de.javasoft.swing.table.NumberTableCellEditor;
import de.javasoft.swing.table.NumberTableCellRenderer;
import de.javasoft.swing.table.ObjectTableCellEditor;
import de.javasoft.swing.table.ObjectTableCellRenderer;
import de.javasoft.swing.table.PropertyTableModel;
import de.javasoft.swing.table.SeparatorTableCellRenderer;
import de.javasoft.swing.table.SliderTableCellEditor;
import de.javasoft.swing.table.SliderTableCellRenderer;
import de.javasoft.swing.table.SpinnerTableCellEditor;
import de.javasoft.swing.table.SpinnerTableCellRenderer;
import de.javasoft.swing.table.TableSeparator;
import de.javasoft.swing.table.TextFieldTableCellEditor;
import de.javasoft.swing.table.UneditableTableCellEditor;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Date;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JYPropertyTable extends JTable {

	/** <code>serialVersionUID</code> */
	private static final long serialVersionUID = -5094635508334830971L;

	static {
		//install the PropertyTableAddon to the SyntheticaAddons
		SyntheticaAddons.contribute(new JYPropertyTableAddon());
	}
	
	/** The default table cell renderer for the <code>Object</code> class */
	protected TableCellRenderer defaultRenderer;

	/** The default cell editor for the <code>Object</code> class */
	protected TableCellEditor defaultEditor;

	/**
	 * Set during the JTable constructor's updateUI call, which runs before this class's field
	 * initializers. Giving this field or cellEditor an initializer would overwrite the wrapper
	 * after construction, and the property setters and getters would then dereference null.
	 */
	private ObjectTableCellRenderer cellRenderer;
	private ObjectTableCellEditor cellEditor;
	/**
	 * One shared instance serves as both name and value for every separator row added by
	 * addSeparator.
	 */
	private TableSeparator tableSeparator = new TableSeparator();

	public JYPropertyTable() {
		// JTable swaps a null model for createDefaultDataModel(), so this constructor ends up with
		// a DefaultPropertyTableModel.
		this(null);
	}

	public JYPropertyTable(PropertyTableModel model) {
		super(model);
		setRowSelectionAllowed(true);
	}

	@Override
	protected TableModel createDefaultDataModel() {
		// The JTable constructor passes this model through setModel below, so it must pass that
		// instanceof check.
		return new DefaultPropertyTableModel();
	}

	@Override
	public PropertyTableModel getModel() {
		// The cast holds because setModel lets only PropertyTableModel instances through.
		return (PropertyTableModel) super.getModel();
	}

	@Override
	public void setModel(TableModel model) {
		// A null model also fails instanceof, so it gets this IllegalArgumentException rather than
		// JTable's own null check.
		if (!(model instanceof PropertyTableModel)) {
			throw new IllegalArgumentException("Model type has to be an instance of " + PropertyTableModel.class);
		}
		super.setModel(model);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Falls back to an increment of 3 when the look-and-feel sets no value.
		int rowHeightIncrement =
				SyntheticaLookAndFeel.getInt("JYPropertyTable.relativeRowHeight", this, 3);
		
		// The base height comes from a fresh empty JTable rather than getRowHeight(), so repeated
		// updateUI calls don't keep adding the increment. For example, a base of 16 plus 3 gives
		// 19 on every call.
		setRowHeight(new JTable(0, 0).getRowHeight() + rowHeightIncrement);

		// The wrappers and the captured defaults have to exist before installRenderers and
		// installEditors, which pass them to each type-specific instance.
		installDefaultRenderer();
		installDefaultEditor();
		installRenderers();
		installEditors();
	}

	/**
	 * Wraps the renderer registered for Object at the first call and registers the wrapper in
	 * its place; later calls keep that wrapper. The wrapped renderer stays available to the
	 * type-specific renderers.
	 */
	private void installDefaultRenderer() {
		if (cellRenderer == null) {
			defaultRenderer = getDefaultRenderer(Object.class);
			cellRenderer = new ObjectTableCellRenderer(defaultRenderer);
		}
		super.setDefaultRenderer(Object.class, cellRenderer);
	}

	/**
	 * Mirrors installDefaultRenderer for editors: the Object editor is wrapped on the first call,
	 * and the same wrapper is registered again on later calls.
	 */
	private void installDefaultEditor() {
		if (cellEditor == null) {
			defaultEditor = getDefaultEditor(Object.class);
			cellEditor = new ObjectTableCellEditor(defaultEditor);
		}
		super.setDefaultEditor(Object.class, cellEditor);
	}

	/**
	 * Runs again on every updateUI, so these per-type registrations are redone after a
	 * look-and-feel change; subclasses can override it to change the set.
	 */
	protected void installRenderers() {
		setPropertyRenderer(Boolean.class, new BooleanComboBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(Integer.class, new NumberTableCellRenderer(defaultRenderer, Integer.class, 0, 0));
		setPropertyRenderer(Long.class, new NumberTableCellRenderer(defaultRenderer, Long.class, 0, 0));
		setPropertyRenderer(Float.class, new NumberTableCellRenderer(defaultRenderer, Float.class, 0, 4));
		setPropertyRenderer(Double.class, new NumberTableCellRenderer(defaultRenderer, Double.class, 0, 4));
		// One renderer instance is shared by the four geometry types, while installEditors builds
		// a separate editor for each of them.
		IntegerGroupTableCellRenderer renderer = new IntegerGroupTableCellRenderer(defaultRenderer);
		setPropertyRenderer(Point.class, renderer);
		setPropertyRenderer(Dimension.class, renderer);
		setPropertyRenderer(Rectangle.class, renderer);
		setPropertyRenderer(Insets.class, renderer);
		setPropertyRenderer(Color.class, new ColorComboBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(Date.class, new DateComboBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(Font.class, new FontComboBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(DefaultComboBoxModel.class, new JYComboBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(DefaultButtonModel.class, new CheckBoxTableCellRenderer(defaultRenderer));
		setPropertyRenderer(SpinnerNumberModel.class, new SpinnerTableCellRenderer(defaultRenderer));
		setPropertyRenderer(DefaultBoundedRangeModel.class, new SliderTableCellRenderer(defaultRenderer));
		setPropertyRenderer(TableSeparator.class, new SeparatorTableCellRenderer(defaultRenderer));
		setPropertyRenderer(URL.class, new HyperlinkTableCellRenderer(defaultRenderer));
	}

	protected void installEditors() {
		setPropertyEditor(Boolean.class, new BooleanComboBoxTableCellEditor(defaultEditor));
		setPropertyEditor(Integer.class, new NumberTableCellEditor(defaultEditor, Integer.class, 0, 0));
		setPropertyEditor(Long.class, new NumberTableCellEditor(defaultEditor, Long.class, 0, 0));
		setPropertyEditor(Float.class, new NumberTableCellEditor(defaultEditor, Float.class, 0, 4));
		setPropertyEditor(Double.class, new NumberTableCellEditor(defaultEditor, Double.class, 0, 4));
		setPropertyEditor(String.class, new TextFieldTableCellEditor(defaultEditor));
		// The count is 2 for Point and Dimension and 4 for Rectangle and Insets.
		setPropertyEditor(Point.class, new IntegerGroupTableCellEditor(defaultEditor, Point.class, 2));
		setPropertyEditor(Dimension.class, new IntegerGroupTableCellEditor(defaultEditor, Dimension.class, 2));
		setPropertyEditor(Rectangle.class, new IntegerGroupTableCellEditor(defaultEditor, Rectangle.class, 4));
		setPropertyEditor(Insets.class, new IntegerGroupTableCellEditor(defaultEditor, Insets.class, 4));
		// Read once per installEditors call, and applied to the Color, Date, Font and
		// DefaultComboBoxModel editors; it defaults to true.
		boolean isEditable = SyntheticaLookAndFeel.getBoolean("JYPropertyTable.comboBoxEditor.editable", this, true);
		setPropertyEditor(Color.class, new ColorComboBoxTableCellEditor(defaultEditor, isEditable, false, false));
		setPropertyEditor(Date.class, new DateComboBoxTableCellEditor(defaultEditor, isEditable, false));
		setPropertyEditor(Font.class, new FontComboBoxTableCellEditor(defaultEditor, isEditable, false));
		setPropertyEditor(DefaultComboBoxModel.class, new JYComboBoxTableCellEditor(defaultEditor, isEditable, true));
		setPropertyEditor(DefaultButtonModel.class, new CheckBoxTableCellEditor(defaultEditor));
		setPropertyEditor(SpinnerNumberModel.class, new SpinnerTableCellEditor(defaultEditor));
		setPropertyEditor(DefaultBoundedRangeModel.class, new SliderTableCellEditor(defaultEditor));
		// Separator and URL cells get an UneditableTableCellEditor rather than an input editor.
		setPropertyEditor(TableSeparator.class, new UneditableTableCellEditor(defaultEditor));
		setPropertyEditor(URL.class, new UneditableTableCellEditor(defaultEditor));
	}

	/**
	 * Returns the renderer captured before wrapping, not the ObjectTableCellRenderer now
	 * registered for Object.class.
	 */
	public TableCellRenderer getDefaultRenderer() {
		return defaultRenderer;
	}

	public TableCellEditor getDefaultEditor() {
		return defaultEditor;
	}

	/**
	 * A null renderer removes the registration for that type instead of storing null.
	 */
	public void setPropertyRenderer(Class type, TableCellRenderer renderer) {
		if (renderer == null) {
			cellRenderer.removeRenderer(type);
		} else {
			cellRenderer.addRenderer(type, renderer);
		}
	}

	public TableCellRenderer getPropertyRenderer(Class type) {
		return cellRenderer.getRenderer(type);
	}

	/**
	 * The property is turned into a row through the model once, at call time, and the renderer is
	 * stored for that row at column 1; a null renderer removes the entry.
	 */
	public void setPropertyRenderer(Object property, TableCellRenderer renderer) {
		int row = getModel().getPropertyRow(property);
		if (renderer == null) {
			cellRenderer.removeRenderer(row, 1);
		} else {
			cellRenderer.addRenderer(row, 1, renderer);
		}
	}

	public TableCellRenderer getPropertyRenderer(Object property) {
		int row = getModel().getPropertyRow(property);
		return cellRenderer.getRenderer(row, 1);
	}

	public void setPropertyEditor(Class type, TableCellEditor editor) {
		if (editor == null) {
			cellEditor.removeEditor(type);
		} else {
			cellEditor.addEditor(type, editor);
		}
	}

	public TableCellEditor getPropertyEditor(Class type) {
		return cellEditor.getEditor(type);
	}

	/**
	 * Works like the row-keyed setPropertyRenderer: it uses the model's row for the property at
	 * column 1, and null removes the entry.
	 */
	public void setPropertyEditor(Object property, TableCellEditor editor) {
		int row = getModel().getPropertyRow(property);
		if (editor == null) {
			cellEditor.removeEditor(row, 1);
		} else {
			cellEditor.addEditor(row, 1, editor);
		}
	}

	public TableCellEditor getPropertyEditor(Object property) {
		int row = getModel().getPropertyRow(property);
		return cellEditor.getEditor(row, 1);
	}

	/**
	 * Always appends, using the model's row count as the new row index (the view may show fewer).
	 */
	public void addProperty(Object name, Object value) {
		getModel().setProperty(getModel().getRowCount(), name, value);
	}

	/**
	 * The row is handed to the model unchanged, so it is a model index, not a view index.
	 */
	public void removeProperty(int row) {
		getModel().removeProperty(row);
	}

	public void addSeparator() {
		// TableSeparator.class has a separator renderer and an uneditable editor registered in
		// installRenderers and installEditors.
		addProperty(tableSeparator, tableSeparator);
	}
}
