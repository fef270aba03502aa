package de.javasoft.swing.table;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.table.TableCellEditor;

/**
 * Edits a BoundedRangeModel in a slider, which changes the cell's model itself.
 */
public class SliderTableCellEditor extends AbstractTableCellEditor {

	public SliderTableCellEditor(TableCellEditor parentEditor) {
		super(parentEditor, false);
		modelDriven = true;
	}

	@Override
	public JComponent createEditorComponent() {
		return new JSlider();
	}

	@Override
	public void setCellEditorValue(Object value) {
		((JSlider)editorComponent).setModel((BoundedRangeModel)value);
	}

	public Object getCellEditorValue() {
		return ((JSlider)editorComponent).getModel();
	}
}
