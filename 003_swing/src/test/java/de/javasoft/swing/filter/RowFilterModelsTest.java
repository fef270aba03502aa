/*
 * Exercises the row filter models with no component. Each model is wrapped by listened, so its
 * property changes land in the shared events list. The helper shown applies the model's current
 * row filter to a five-row table and returns the model indices that pass. The tests cover default
 * rules, which changes fire, which match values give a filter or null, and that a rule the model
 * does not accept throws IllegalArgumentException and keeps the old rule.
 */
package de.javasoft.swing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.javasoft.swing.sort.RowFilters.ComparisonTypeExt;
import de.javasoft.swing.sort.RowFilters.RangeType;
import de.javasoft.swing.sort.RowFiltersTest;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class RowFilterModelsTest {

    /**
     * JUnit creates a new test object for each test method, so this list starts empty in every
     * test.
     */
    private final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();

    /**
     * Generic so the caller keeps the concrete model type after the listener is added.
     */
    private <T extends IRowFilterModel<TableModel>> T listened(T model) {
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt);
            }
        });
        return model;
    }

    /**
     * Rows 0, 1 and 3 hold "apple" in different cases and places, and row 4 is all null, so each
     * filter also meets empty cells.
     */
    private static final TableModel TABLE = new DefaultTableModel(new Object[][] {
            {"Apple", 1}, {"pineapple", 2}, {"Grape", 3}, {"apple", 4}, {null, null}}, new Object[] {"s", "n"});

    private static int[] shown(IRowFilterModel<TableModel> model) {
        return RowFiltersTest.shown(TABLE, model.getRowFilter());
    }

    @Test
    public void ruleAndValueChangesFireAndFilterTheTable() {
        ComparableRowFilterModel<TableModel> model = listened(new ComparableRowFilterModel<TableModel>(1));
        assertEquals(ComparisonTypeExt.BEFORE, model.getMatchRule());
        // Under the default less-than rule, 3 keeps n 1 and 2, rows 0 and 1; the single event's
        // old value is null because no filter existed before.
        model.setMatchValue(3);
        assertEquals(1, events.size());
        assertNull(events.get(0).getOldValue());
        assertEquals(model.getRowFilter(), events.get(0).getNewValue());
        assertArrayEquals(new int[] {0, 1}, shown(model));
        model.setMatchRule(ComparisonTypeExt.AFTER_EQUAL);
        assertEquals(2, events.size());
        assertArrayEquals(new int[] {2, 3}, shown(model));
        // Repeating the current value and rule fires nothing, so the count stays at 2.
        model.setMatchValue(3);
        model.setMatchRule(ComparisonTypeExt.AFTER_EQUAL);
        assertEquals(2, events.size());
    }

    @Test
    public void comparableModelBuildsFiltersOnlyForValuesFittingTheRule() {
        ComparableRowFilterModel<TableModel> model = listened(new ComparableRowFilterModel<TableModel>(1));
        // A range value gives no filter under the single-value rule; once a range rule is set, the
        // same value applies with its bounds ordered: 2 included, 4 excluded, so n 2 and 3, rows 1
        // and 2.
        model.setMatchValue(new Boundaries(4, 2));
        assertNull(model.getRowFilter());
        model.setMatchRule(RangeType.FROM_INCLUSIVE);
        assertArrayEquals(new int[] {1, 2}, shown(model));
        int fired = events.size();
        // An equal Boundaries counts as no change and fires nothing.
        model.setMatchValue(new Boundaries(4, 2));
        assertEquals(fired, events.size());
        // A range with a null end, and a single value under a range rule, both give no filter.
        model.setMatchValue(new Boundaries(2, null));
        assertNull(model.getRowFilter());
        model.setMatchValue(3);
        assertNull(model.getRowFilter());
        try {
            model.setMatchRule("contains");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(RangeType.FROM_INCLUSIVE, model.getMatchRule());
        }
    }

    @Test
    public void patternModelMatchesTextByRuleIgnoringCase() {
        PatternRowFilterModel<TableModel> model = listened(new PatternRowFilterModel<TableModel>(0));
        assertEquals("contains", model.getMatchRule());
        // Case is ignored: "contains" keeps rows 0, 1 and 3; "startsWith" drops "pineapple",
        // "endsWith" brings it back, and "equals" keeps only the two whole words.
        model.setMatchValue("APPLE");
        assertEquals(1, events.size());
        assertArrayEquals(new int[] {0, 1, 3}, shown(model));
        model.setMatchRule("startsWith");
        assertArrayEquals(new int[] {0, 3}, shown(model));
        model.setMatchRule("endsWith");
        assertArrayEquals(new int[] {0, 1, 3}, shown(model));
        model.setMatchRule("equals");
        assertArrayEquals(new int[] {0, 3}, shown(model));
        // A non-string value is ignored and the text stays.
        model.setMatchValue(5);
        assertEquals("APPLE", model.getMatchValue());
        try {
            model.setMatchRule(ComparisonTypeExt.EQUAL);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("equals", model.getMatchRule());
        }
    }

    @Test
    public void simpleModelMatchesEqualValuesThroughItsFactory() {
        SimpleRowFilterModel<TableModel> model = listened(new SimpleRowFilterModel<TableModel>(1));
        // Blank text gives no filter, and the default factory matches by equality, so 2 keeps only
        // row 1.
        model.setMatchValue("  ");
        assertNull(model.getRowFilter());
        model.setMatchValue(2);
        assertArrayEquals(new int[] {1}, shown(model));
        // Swapping the factory rebuilds the filter at once and fires with the new one; "after 2"
        // keeps 3 and 4, rows 2 and 3.
        model.setRowFilterFactory(new IRowFilterFactory<TableModel>() {
            public RowFilter<? super TableModel, ? super Integer> createRowFilter(Object value, int... columns) {
                return RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, (Integer) value, columns);
            }
        });
        assertNotNull(events.get(events.size() - 1).getNewValue());
        assertArrayEquals(new int[] {2, 3}, shown(model));
    }
}
