/*
 * Tests the property table and its key/value model without a display: the model's change events,
 * adding and removing under a row sorter, editing each value type back into the model, error
 * handling for text that does not parse, and renderer and editor lookup by type, superclass or
 * property key. A fresh table field per test starts empty. The helpers row, rendered, edit, text
 * and enter locate rows by key in model coordinates and drive the cell editors in column 1.
 */
package de.javasoft.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.table.DefaultPropertyTableModel;
import de.javasoft.swing.table.ObjectTableCellRenderer;
import de.javasoft.swing.table.TableSeparator;
import de.javasoft.swing.table.UneditableTableCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The property table and its model, driven without a display.
 */
@RunWith(OnEventDispatchThread.class)
public class JYPropertyTableTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own empty table.
     */
    final JYPropertyTable table = new JYPropertyTable();

    /**
     * Returns a model row, which can differ from the view row once a sorter filters rows.
     */
    int row(Object key) {
        return table.getModel().getPropertyRow(key);
    }

    Component rendered(Object key) {
        // Column 1 holds the value; prepareRenderer returns the component configured for that
        // cell.
        return table.prepareRenderer(table.getCellRenderer(row(key), 1), row(key), 1);
    }

    /** Starts an edit of the value, lets the change work on the editor component, and stops the edit. */
    Object edit(Object key, Object value, Class<?> editorType, Change change) throws Exception {
        table.addProperty(key, value);
        // The edit must start; the editor component is then cast to the expected type, so a wrong
        // editor fails here.
        assertTrue(table.editCellAt(row(key), 1));
        change.on(editorType.cast(table.getEditorComponent()));
        // Some editors end the edit themselves when changed, so stopping is attempted only if the
        // edit is still open; either way it must be closed afterwards.
        if (table.isEditing())
            assertTrue(table.getCellEditor().stopCellEditing());
        assertFalse(table.isEditing());
        // The result is read from the model, so it shows what the editor wrote back.
        return table.getModel().getValueAt(row(key), 1);
    }

    interface Change {
        void on(Object editorComponent) throws Exception;
    }

    static Change text(final String text) {
        // Combo-box editors receive the text in their own editor component; any other editor
        // component must itself be a text field.
        return c -> ((JTextField) (c instanceof JComboBox ? ((JComboBox) c).getEditor().getEditorComponent() : c)).setText(text);
    }

    @Test
    public void modelReportsInsertsUpdatesAndDeletes() {
        DefaultPropertyTableModel model = new DefaultPropertyTableModel();
        final List<String> events = new ArrayList<String>();
        // Each event is written as type:first-last:column, where type 1 is insert, 0 update and -1
        // delete, and column -1 stands for all columns.
        model.addTableModelListener(e -> events.add(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow() + ":" + e.getColumn()));
        model.addProperty("a", 1);
        model.addProperty("b", 2);
        model.setProperty(0, "a", 3);
        model.removeProperty("a");
        // setProperty on row 0 fires two updates, one for column 0 and one for column 1; removing
        // "a" fires a delete of row 0.
        assertEquals("[1:0-0:-1, 1:1-1:-1, 0:0-0:0, 0:0-0:1, -1:0-0:-1]", events.toString());
        // With "a" gone, "b" moves up to row 0.
        assertEquals(0, model.getPropertyRow("b"));
        assertEquals(2, model.getPropertyValue(0));
        new JYPropertyTable(model);
        assertEquals("Property", model.getColumnName(0));
        // Once a table has been built on the model, the column names are "Property" and "Value".
        assertEquals("Value", model.getColumnName(1));
    }

    @Test
    public void addAppendsToTheModelWhenTheViewShowsFewerRows() throws Exception {
        table.addProperty("a", "1");
        table.addProperty("b", "2");
        table.addProperty("c", "3");
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
        // The filter shows only rows whose key contains a or b, so the view has 2 rows while the
        // model has 3.
        sorter.setRowFilter(RowFilter.regexFilter("[ab]", 0));
        table.setRowSorter(sorter);
        table.addProperty("x", "4");
        assertEquals(4, table.getModel().getRowCount());
        // "x" is appended at the end of the model and "c" stays at model row 2.
        assertEquals("3", table.getModel().getValueAt(2, 1));
        table.removeProperty(0);
        // After the removal, the filter shows one row.
        assertEquals(1, table.getRowCount());
        table.addSeparator();
        table.addProperty("link", new URL("http://localhost/"));
        table.setRowSorter(null);
        // With the sorter gone, view rows match the model: b, c, x, then the separator at row 3
        // and the link at row 4.
        assertTrue(table.getModel().getValueAt(3, 0) instanceof TableSeparator);
        // A URL value renders as underlined HTML text.
        assertEquals("<html><u>http://localhost/</u></html>", ((JLabel) rendered("link")).getText());
        assertFalse(table.editCellAt(3, 1));
        assertFalse(table.editCellAt(4, 1));
        // Neither the separator row nor the link row can be edited, while the ordinary row 2 can.
        assertTrue(table.editCellAt(2, 1));
    }

    @Test
    public void eachTypeIsEditedBackIntoTheModel() throws Exception {
        assertEquals(Boolean.TRUE, edit("bool", false, JComboBox.class, c -> ((JComboBox) c).setSelectedItem(Boolean.TRUE)));
        assertEquals(7, edit("int", 5, JTextField.class, text("7")));
        assertEquals(2.25, edit("double", 1.5, JTextField.class, text("2.25")));
        // Points and dimensions parse with or without a space after the comma.
        assertEquals(new Point(3, 4), edit("point", new Point(1, 2), JTextField.class, text("3, 4")));
        assertEquals(new Dimension(3, 4), edit("dim", new Dimension(1, 2), JTextField.class, text("3,4")));
        assertEquals(new Rectangle(1, 2, 3, 4), edit("rect", new Rectangle(), JTextField.class, text("1, 2, 3, 4")));
        assertEquals(new Insets(1, 2, 3, 4), edit("insets", new Insets(0, 0, 0, 0), JTextField.class, text("1, 2, 3, 4")));
        assertEquals("y", edit("string", "x", JTextField.class, text("y")));
        // Colour, font and date values are edited in combo boxes whose text field takes the typed
        // text.
        assertEquals(new Color(1, 2, 3), edit("color", Color.RED, JComboBox.class, text("1, 2, 3")));
        assertEquals(new Font("Serif", Font.BOLD, 14), edit("font", new Font("Dialog", Font.PLAIN, 12), JComboBox.class,
                text("Serif, Bold, 14")));
        Date date = JYComboBoxTest.day(2024, Calendar.MAY, 17);
        assertEquals(date, edit("date", new Date(0), JComboBox.class,
                text(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date))));
        DefaultComboBoxModel items = new DefaultComboBoxModel(new Object[] {"a", "b", "c"});
        DefaultComboBoxModel edited = (DefaultComboBoxModel) edit("items", items, JComboBox.class, c -> ((JComboBox) c).setSelectedItem("b"));
        assertEquals("b", edited.getSelectedItem());
        // The value written back is a different model from the one added, which still selects "a".
        assertEquals("a", items.getSelectedItem());
        assertTrue(((DefaultButtonModel) edit("check", new DefaultButtonModel(), JCheckBox.class, c -> ((JCheckBox) c).doClick())).isSelected());
        assertEquals(6, ((SpinnerNumberModel) edit("spin", new SpinnerNumberModel(5, 0, 10, 1), JSpinner.class, c -> ((JSpinner) c).setValue(6))).getValue());
        // The check box, spinner and slider editors write back their models with the new state,
        // value 6 and value 40.
        assertEquals(40, ((DefaultBoundedRangeModel) edit("slide", new DefaultBoundedRangeModel(), JSlider.class, c -> ((JSlider) c).setValue(40))).getValue());
    }

    @Test
    public void badTextKeepsTheEditOpenWithAnErrorBorder() throws Exception {
        table.addProperty("int", 5);
        table.addProperty("color", Color.RED);
        for (String key : new String[] {"int", "color"}) {
            assertTrue(table.editCellAt(row(key), 1));
            text("x, y").on(table.getEditorComponent());
            // Text that does not parse makes stopCellEditing return false and keeps the edit open
            // with a red line border, for both a plain field and a combo editor.
            assertFalse(table.getCellEditor().stopCellEditing());
            assertEquals(Color.red, ((javax.swing.border.LineBorder) ((JComponent) table.getEditorComponent()).getBorder()).getLineColor());
            table.getCellEditor().cancelCellEditing();
        }
        // After cancelling, the model keeps its old value 5.
        assertEquals(5, table.getModel().getValueAt(0, 1));
    }

    /** Starts an edit of the value, types the text into the focused editor and presses Enter there. */
    void enter(Object key, String text) {
        assertTrue(table.editCellAt(row(key), 1));
        JTextField editor = (JTextField) table.getEditorComponent();
        for (FocusListener l : editor.getFocusListeners())
            l.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
        editor.setText(text);
        // Enter is routed through the key bindings, as a real key press in the editor would be.
        SwingUtilities.processKeyBindings(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    @Test
    public void oneEnterEndsATextEditAndBadTextStaysOpen() {
        table.addProperty("Title", "Quarterly report");
        table.addProperty("int", 5);
        enter("Title", "Annual summary");
        // A single Enter commits the valid text and ends the edit.
        assertFalse(table.isEditing());
        assertEquals("Annual summary", table.getModel().getValueAt(row("Title"), 1));
        enter("int", "x");
        assertTrue(table.isEditing());
        // Bad text keeps the edit open and marks the field with the red border.
        assertEquals(Color.red, ((javax.swing.border.LineBorder) ((JComponent) table.getEditorComponent()).getBorder()).getLineColor());
    }

    @Test
    public void valuesAreRenderedByTypeSuperclassOrProperty() {
        table.addProperty("int", 1234);
        table.addProperty("rect", new Rectangle(1, 2, 3, 4));
        table.addProperty("color", new ColorUIResource(Color.RED));
        table.addProperty("check", new DefaultButtonModel());
        table.addProperty("other", new Object());
        assertEquals("1, 2, 3, 4", ((JLabel) rendered("rect")).getText());
        // A ColorUIResource has no renderer of its own and is shown by the one for its superclass
        // Color.
        assertTrue(rendered("color") instanceof JYComboBox);
        assertTrue(rendered("check") instanceof JCheckBox);
        // A value of no known type falls back to the table's default renderer.
        assertSame(table.getDefaultRenderer(), rendered("other"));
        DefaultTableCellRenderer own = new DefaultTableCellRenderer();
        table.setPropertyRenderer(Integer.class, own);
        // A renderer registered for a type is used for every value of that type.
        assertSame(own, rendered("int"));
        table.setPropertyRenderer("rect", own);
        assertSame(own, table.getPropertyRenderer("rect"));
        // A renderer can also be registered for a single property key.
        assertSame(own, rendered("rect"));
        table.setPropertyRenderer(Integer.class, null);
        // Removing the type renderer with null brings back a built-in label renderer.
        assertTrue(rendered("int") instanceof JLabel && rendered("int") != own);
        table.setPropertyEditor("int", new UneditableTableCellEditor(null));
        // A per-key editor can block editing; null removes it and editing works again.
        assertFalse(table.editCellAt(row("int"), 1));
        table.setPropertyEditor("int", null);
        assertTrue(table.editCellAt(row("int"), 1));
    }

    @Test
    public void updateUIKeepsOneWrapperAndTheOverrides() {
        table.addProperty("int", 1);
        DefaultTableCellRenderer own = new DefaultTableCellRenderer();
        table.setPropertyRenderer("int", own);
        table.updateUI();
        // Calling updateUI twice checks that the Object renderer is wrapped only once.
        table.updateUI();
        assertTrue(table.getDefaultRenderer(Object.class) instanceof ObjectTableCellRenderer);
        assertFalse(table.getDefaultRenderer() instanceof ObjectTableCellRenderer);
        assertFalse(table.getDefaultEditor() instanceof de.javasoft.swing.table.ObjectTableCellEditor);
        // The per-key renderer survives the UI updates.
        assertSame(own, rendered("int"));
    }
}
