/*
 * Drives each kind of column filter through its filtering component as a user would: typing into
 * documents, invoking key bindings, clicking popup menu items and picking dates. It then checks
 * which model rows a JTable still shows. The table helper plays the caller's part: it listens to
 * each filter's "rowFilter" property and gives the sorter the AND of all current row filters, so
 * each assertion sees every filter of that table combined. All tests share one four-row model and
 * run on the event dispatch thread through the runner.
 */
package de.javasoft.swing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.DateComboBox;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.OnEventDispatchThread;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.filter.ColumnFilterFactories.BooleanColumnFilterFactory;
import de.javasoft.swing.filter.ColumnFilterFactories.CollectionColumnFilterFactory;
import de.javasoft.swing.filter.ColumnFilterFactories.ComparableColumnFilterFactory;
import de.javasoft.swing.filter.ColumnFilterFactories.SimpleColumnFilterFactory;
import de.javasoft.swing.renderer.StringValues;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

import org.jdesktop.swingx.JXMonthView;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class ColumnFiltersTest {

    /**
     * Midnight of day d in one fixed month, so the dates sort in the same order as d.
     */
    static Date day(int d) {
        return new GregorianCalendar(2020, 0, d).getTime();
    }

    /**
     * Rows 0 and 3 both begin with "Apple", row 1 holds "apple" only in lower case inside
     * "pineapple", and row 2 "Grape" still contains "ap"; the pattern tests rely on these cases.
     * The numbers run 1 to 4 and the booleans alternate.
     */
    static final TableModel MODEL = new DefaultTableModel(new Object[][] {
            {"Apple", 1, true, day(1)}, {"pineapple", 2, false, day(2)},
            {"Grape", 3, true, day(3)}, {"Apple pie", 4, false, day(4)}}, new Object[] {"name", "n", "ok", "day"});

    /** The caller's part: a table whose sorter gets the AND of the filters whenever one fires "rowFilter". */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    static JTable table(final ColumnFilter<TableModel>... filters) {
        final JTable table = new JTable(MODEL);
        // The auto-created sorter is a TableRowSorter, which the cast inside the listener relies
        // on; the listener fetches the sorter on each event, so it also reaches a new sorter made
        // after setModel.
        table.setAutoCreateRowSorter(true);
        for (ColumnFilter<TableModel> filter : filters) {
            filter.addPropertyChangeListener("rowFilter", e -> {
                // Rebuilt from every filter on each event, so a filter whose row filter is null
                // drops out; with none left, the AND of an empty list includes every row.
                List<RowFilter<? super TableModel, ? super Integer>> and = new ArrayList<>();
                for (ColumnFilter<TableModel> f : filters)
                    if (f.getRowFilter() != null) and.add(f.getRowFilter());
                ((TableRowSorter<TableModel>) table.getRowSorter()).setRowFilter(RowFilter.andFilter(and));
            });
        }
        return table;
    }

    /**
     * Gives the model index of each visible row in view order; no sort keys are set, so this is
     * model order with filtered rows missing, e.g. hiding row 2 of four gives {0, 1, 3}.
     */
    static void assertRows(JTable table, int... rows) {
        int[] shown = new int[table.getRowCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = table.convertRowIndexToModel(i);
        assertArrayEquals(rows, shown);
    }

    /**
     * Appends at the end of the document, so repeated calls build up the text; document listeners
     * see the edit, but no key events are sent.
     */
    static void type(JTextComponent field, String text) throws Exception {
        field.getDocument().insertString(field.getDocument().getLength(), text, null);
    }

    /** The key's binding in the focused component, as a key press; Enter is also typed for key listeners. */
    static void press(JComponent c, String key) {
        // Every focus listener is told the component gained focus before the key acts, as if a
        // user had moved into it; no real focus change happens.
        for (FocusListener l : c.getFocusListeners()) l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
        KeyStroke stroke = KeyStroke.getKeyStroke(key);
        Object binding = c.getInputMap().get(stroke);
        // The focused-component map is tried first, then the ancestor map.
        if (binding == null) binding = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(stroke);
        c.getActionMap().get(binding).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
        // Only Enter is also delivered as a typed newline, for code that reacts through a key
        // listener rather than the binding.
        if (stroke.getKeyCode() == KeyEvent.VK_ENTER)
            for (KeyListener l : c.getKeyListeners()) l.keyTyped(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
    }

    /**
     * Clicks the first item whose text equals the rule; every child of the menu is cast to
     * JMenuItem, and the test fails with the rule as its message when nothing matches.
     */
    static void pick(JPopupMenu menu, String rule) {
        for (Component item : menu.getComponents()) {
            if (rule.equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick();
                return;
            }
        }
        fail(rule);
    }

    /** A day clicked in the combo's month view. */
    static void pick(DateComboBox box, int d) {
        JXMonthView monthView = (JXMonthView) box.getPopupComponent();
        // Setting the selection alone is not a pick; commitSelection completes it as a click in
        // the month view would.
        monthView.setSelectionDate(day(d));
        monthView.commitSelection();
    }

    static String items(JComboBox<?> box) {
        // Lists each item's toString in order, such as "[All, Yes, No]".
        return IntStream.range(0, box.getItemCount()).mapToObj(box::getItemAt).collect(Collectors.toList()).toString();
    }

    static AbstractButton searchButton(JYSearchField field) {
        // Finds the button by its component name within the field.
        return (AbstractButton) SyntheticaLookAndFeel.findComponent("JYSearchField.SearchButton", field);
    }

    @Test
    public void patternFilterMatchesTextByThePopupsRuleOnEnter() throws Exception {
        PatternColumnFilter<TableModel> filter = new PatternColumnFilter<TableModel>(0);
        JTable table = table(filter);
        JYSearchField field = filter.getFilteringComponent();
        // Typing alone does not filter; Enter commits "APPLE" under the default "contains" rule,
        // ignoring case, so rows 0, 1 and 3 stay and "Grape" goes.
        type(field, "APPLE");
        assertRows(table, 0, 1, 2, 3);
        press(field, "ENTER");
        assertRows(table, 0, 1, 3);
        // Choosing a rule refilters at once with the text already there: "begins with" drops
        // "pineapple".
        pick(field.getSearchPopupMenu(), "begins with");
        assertRows(table, 0, 3);
        // Removing all five characters and pressing Enter commits empty text, which shows every
        // row again.
        field.getDocument().remove(0, 5);
        press(field, "ENTER");
        assertRows(table, 0, 1, 2, 3);
    }

    @Test
    public void booleanFilterShowsAllYesOrNoRows() {
        BooleanColumnFilter<TableModel> filter = new BooleanColumnFilter<TableModel>(2);
        JTable table = table(filter);
        JComboBox<?> box = filter.getFilteringComponent();
        // Index 1 keeps the true rows 0 and 2, index 2 the false rows 1 and 3, and index 0 removes
        // the filter.
        assertEquals("[All, Yes, No]", items(box));
        box.setSelectedIndex(1);
        assertRows(table, 0, 2);
        box.setSelectedIndex(2);
        assertRows(table, 1, 3);
        box.setSelectedIndex(0);
        assertRows(table, 0, 1, 2, 3);
    }

    @Test
    public void collectionFilterShowsRowsEqualToThePickedValue() {
        CollectionColumnFilter<TableModel> filter = new CollectionColumnFilter<TableModel>(0);
        JTable table = table(filter);
        filter.setValues(Arrays.asList("Grape", "Apple", "Grape"));
        JComboBox<?> box = filter.getFilteringComponent();
        // The duplicate "Grape" appears once and the values come sorted, so index 1 is "Grape" and
        // only row 2 matches.
        assertEquals("[Apple, Grape]", items(box));
        box.setSelectedIndex(1);
        assertRows(table, 2);
        filter.clear();
        assertRows(table, 0, 1, 2, 3);
        // values that are not mutually comparable are sorted by their strings
        filter.setValues(Arrays.asList(3, "b", 1));
        assertEquals("[1, 3, b]", items(box));
    }

    @Test
    public void comparableFilterComparesByRuleAndRange() throws Exception {
        ComparableColumnFilter<TableModel> filter = new ComparableColumnFilter<TableModel>(1);
        JTable table = table(filter);
        JYSearchField from = (JYSearchField) filter.getFilteringComponent().getComponent(0);
        JTextField to = (JTextField) filter.getFilteringComponent().getComponent(1);
        // The default rule keeps values below the bound: 3 leaves n 1 and 2, rows 0 and 1.
        type(from, "3");
        press(from, "ENTER");
        assertRows(table, 0, 1);
        pick(from.getSearchPopupMenu(), "between, both included");
        assertTrue(to.isVisible());
        // Switching to a range shows the second field; with "to" still empty every row passes.
        assertRows(table, 0, 1, 2, 3);
        type(to, "2");
        press(to, "ENTER");
        // The bounds are ordered by value, so from 3 and to 2 give the closed range 2..3, which is
        // n 2 and 3 in rows 1 and 2.
        assertRows(table, 1, 2);
        // A single-value rule hides the second field and uses only the from bound: n other than 3
        // leaves rows 0, 1 and 3.
        pick(from.getSearchPopupMenu(), "not equal to");
        assertFalse(to.isVisible());
        assertRows(table, 0, 1, 3);
    }

    @Test
    public void aWholeNumberBoundComparesWithDecimalCellsByValue() throws Exception {
        ComparableColumnFilter<TableModel> filter = new ComparableColumnFilter<TableModel>(0);
        JTable table = table(filter);
        // The new model brings a new auto-created sorter, which the listener still reaches because
        // it looks the sorter up each time.
        table.setModel(new DefaultTableModel(new Object[][] {{3.25}, {2.5}, {1.8}}, new Object[] {"price"}));
        JYSearchField from = (JYSearchField) filter.getFilteringComponent().getComponent(0);
        pick(from.getSearchPopupMenu(), "greater than");
        type(from, "2");
        press(from, "ENTER");
        // The cells are doubles and the bound is the whole number 2; "greater than" keeps 3.25 and
        // 2.5 but not 1.8, so the comparison goes by numeric value.
        assertRows(table, 0, 1);
    }

    @Test
    public void dateFilterComparesPickedDatesByTheRuleButtonsRule() {
        DateColumnFilter<TableModel> filter = new DateColumnFilter<TableModel>(3);
        JTable table = table(filter);
        JComponent component = filter.getFilteringComponent();
        SimpleDropDownButton rules = (SimpleDropDownButton) component.getComponent(0);
        DateComboBox from = (DateComboBox) component.getComponent(1);
        DateComboBox to = (DateComboBox) component.getComponent(2);
        pick(from, 3);
        // The default rule is strictly before: day 3 leaves days 1 and 2, rows 0 and 1.
        assertRows(table, 0, 1);
        pick(rules.getPopupMenu(), "between, from included");
        assertEquals("between, from included", rules.getToolTipText());
        assertTrue(to.isVisible());
        assertRows(table, 0, 1, 2, 3);
        pick(to, 1);
        // Bounds are ordered by value, so day 1 is the lower end and is included, while day 3 is
        // excluded: days 1 and 2, rows 0 and 1.
        assertRows(table, 0, 1);
    }

    @Test
    public void simpleFilterMatchesEqualValuesOrByTheCallersFactory() throws Exception {
        SimpleColumnFilter<TableModel> filter = new SimpleColumnFilter<TableModel>(0);
        JTable table = table(filter);
        JYSearchField field = filter.getFilteringComponent();
        type(field, "Apple");
        searchButton(field).doClick();
        // The default match is equality, so "Apple" does not match "Apple pie".
        assertRows(table, 0);
        // A new factory rebuilds the filter at once from the current value, without another click;
        // "^Apple" adds row 3.
        filter.setRowFilterFactory((value, columns) -> RowFilter.regexFilter("^" + value, columns));
        assertRows(table, 0, 3);
    }

    @Test
    public void factoriesMakeConfiguredFiltersForTheirColumns() throws Exception {
        ColumnFilter<TableModel> number = new ComparableColumnFilterFactory<TableModel>(
                new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getPercentInstance(Locale.US)))).createColumnFilter(1);
        BooleanColumnFilter<TableModel> ok = new BooleanColumnFilterFactory<TableModel>(
                StringValues.createTrueFalseLookup()).createColumnFilter(2);
        ColumnFilter<TableModel> names = new CollectionColumnFilterFactory<TableModel>(Arrays.asList("Grape", "Apple")).createColumnFilter(0);
        ColumnFilter<TableModel> prefix = new SimpleColumnFilterFactory<TableModel>(
                (value, columns) -> value == null ? null : RowFilter.regexFilter("^" + value, columns)).createColumnFilter(0);
        assertEquals("[All, True, False]", items(ok.getFilteringComponent()));
        assertEquals("[Apple, Grape]", items((JComboBox<?>) names.getFilteringComponent()));
        JTable table = table(number, ok, prefix);
        JYSearchField from = (JYSearchField) number.getFilteringComponent().getComponent(0);
        type(from, "400%");
        press(from, "ENTER");
        assertRows(table, 0, 1, 2);
        ok.getFilteringComponent().setSelectedIndex(1);
        assertRows(table, 0, 2);
        JYSearchField field = (JYSearchField) prefix.getFilteringComponent();
        type(field, "Gr");
        searchButton(field).doClick();
        // All three filters combine: n below 4, ok true and a name beginning with "Gr" leave only
        // row 2.
        assertRows(table, 2);
    }

    @Test
    public void escapeAndClearResetIncrementalMatchesEachEditReleaseDetaches() throws Exception {
        PatternColumnFilter<TableModel> pattern = new PatternColumnFilter<TableModel>(0);
        ComparableColumnFilter<TableModel> number = new ComparableColumnFilter<TableModel>(1);
        BooleanColumnFilter<TableModel> ok = new BooleanColumnFilter<TableModel>(2);
        JTable table = table(pattern, number, ok);
        JYSearchField field = pattern.getFilteringComponent();
        pattern.setIncremental(true);
        // Incremental filters act on each edit: "AP" still matches "Grape", so all rows stay,
        // while "APP" drops it.
        type(field, "AP");
        assertRows(table, 0, 1, 2, 3);
        type(field, "P");
        assertRows(table, 0, 1, 3);
        // Escape empties the field and removes the filter.
        press(field, "ESCAPE");
        assertEquals("", field.getText());
        assertRows(table, 0, 1, 2, 3);
        number.setIncremental(true);
        JYSearchField from = (JYSearchField) number.getFilteringComponent().getComponent(0);
        pick(from.getSearchPopupMenu(), "between, none included");
        type(from, "1");
        type((JTextField) number.getFilteringComponent().getComponent(1), "4");
        // Strict range between 1 and 4 keeps n 2 and 3, rows 1 and 2.
        assertRows(table, 1, 2);
        ok.getFilteringComponent().setSelectedIndex(1);
        assertRows(table, 2);
        press(ok.getFilteringComponent(), "ESCAPE");
        // Escape on the combo returns it to index 0, "All".
        assertEquals(0, ok.getFilteringComponent().getSelectedIndex());
        // Escape in the to field also empties the from field and removes the whole comparison
        // filter.
        press((JTextField) number.getFilteringComponent().getComponent(1), "ESCAPE");
        assertEquals("", from.getText());
        assertRows(table, 0, 1, 2, 3);
        // After release the filters no longer react to their components, so new text and Enter
        // leave all rows, and a released filter refuses getRowFilter with IllegalStateException.
        pattern.release();
        number.release();
        type(field, "Grape");
        type(from, "2");
        press(from, "ENTER");
        assertRows(table, 0, 1, 2, 3);
        try {
            pattern.getRowFilter();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
