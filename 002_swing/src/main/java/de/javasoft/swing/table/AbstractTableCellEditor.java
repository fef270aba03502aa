package de.javasoft.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor that edits the value in a component of its own. The parent editor decides
 * which events start an edit (JTable's default editor: a double click).
 */
public abstract class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	protected TableCellEditor parentEditor;
	protected JComponent editorComponent;
	/** Whether null is a value the edit may end with. */
	protected boolean acceptNullValue;
	/** Whether the cell value is a model that the editor component edits as a whole. */
	protected boolean modelDriven;
	private Border border;

	/**
	 * Creates the editor component through {@link #createEditorComponent()}, so a subclass can
	 * use it right after this call.
	 */
	public AbstractTableCellEditor(TableCellEditor parentEditor, boolean acceptNullValue) {
		this.parentEditor = parentEditor;
		this.acceptNullValue = acceptNullValue;
		editorComponent = createEditorComponent();
		border = editorComponent.getBorder();
	}

	public abstract JComponent createEditorComponent();

	public abstract void setCellEditorValue(Object value);

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// drops an error border left by the last edit
		editorComponent.setBorder(border);
		setCellEditorValue(value);
		return editorComponent;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		return parentEditor.isCellEditable(e);
	}

	/**
	 * Marks a value that cannot be stored, as JTable's own editors do; the edit goes on.
	 */
	protected void applyErrorBorder() {
		editorComponent.setBorder(new LineBorder(Color.red));
	}
}
