/*
 * Checks the filters built by RowFilters by running each one through a real TableRowSorter and
 * comparing the model indexes of the rows left visible. The helper shown gives every assertion a
 * fresh sorter, so no filter or sort state carries over between checks. The helper column builds
 * one-column models for the single-column cases. Each test pins one family of cases: comparison
 * kinds, mixed cell classes and null, range inclusiveness with swapped bounds, and filters spread
 * over several or all columns.
 */
package de.javasoft.swing.sort;

import static org.junit.Assert.assertArrayEquals;

import de.javasoft.swing.sort.RowFilters.ComparisonTypeExt;
import de.javasoft.swing.sort.RowFilters.RangeType;

import java.util.Arrays;
import java.util.Date;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.junit.Test;

public class RowFiltersTest {

    /**
     * Returns the model indexes of the visible rows in view order. No sort keys are set, so the
     * view keeps model order and the result comes out ascending: a filter that keeps the third and
     * fourth of four rows gives {2, 3}.
     */
    public static int[] shown(TableModel model, RowFilter<? super TableModel, ? super Integer> filter) {
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
        sorter.setRowFilter(filter);
        int[] rows = new int[sorter.getViewRowCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = sorter.convertRowIndexToModel(i);
        return rows;
    }

    static TableModel column(Object... values) {
        // The model starts with zero rows and one column, and each argument becomes one row, so a
        // row's index equals its argument's position, null included.
        DefaultTableModel model = new DefaultTableModel(0, 1);
        for (Object v : values) model.addRow(new Object[] {v});
        return model;
    }

    /**
     * Only read by the tests, never changed; row i holds i + 1, so each expected index is the kept
     * value minus one.
     */
    private static final TableModel ONE_TO_FIVE = column(1, 2, 3, 4, 5);

    @Test
    public void sorterShowsRowsOfCompareRangeAndEqualsFilters() {
        TableModel model = new DefaultTableModel(new Object[][] {
                {"a", 10}, {"b", 20}, {"c", 30}, {"d", 40}}, new Object[] {"name", "size"});
        // The last argument is the column, here the sizes: AFTER 20 keeps 30 and 40, which are
        // rows 2 and 3.
        assertArrayEquals(new int[] {2, 3}, shown(model, RowFilters.compareToFilter(ComparisonTypeExt.AFTER, 20, 1)));
        // ALL_INCLUSIVE keeps both bounds, so 20 and 30 pass, which are rows 1 and 2.
        assertArrayEquals(new int[] {1, 2}, shown(model, RowFilters.rangeFilter(RangeType.ALL_INCLUSIVE, 20, 30, 1)));
        assertArrayEquals(new int[] {3}, shown(model, RowFilters.equalsFilter("d", 0)));
    }

    @Test
    public void comparisonTypesCompareCellWithValue() {
        assertArrayEquals(new int[] {0, 1}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.BEFORE, 3)));
        assertArrayEquals(new int[] {0, 1, 2}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.BEFORE_EQUAL, 3)));
        assertArrayEquals(new int[] {3, 4}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.AFTER, 3)));
        assertArrayEquals(new int[] {2, 3, 4}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.AFTER_EQUAL, 3)));
        // EQUAL 3 keeps only the value 3, row 2, while NOT_EQUAL below keeps the other four rows.
        assertArrayEquals(new int[] {2}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.EQUAL, 3)));
        assertArrayEquals(new int[] {0, 1, 3, 4}, shown(ONE_TO_FIVE, RowFilters.compareToFilter(ComparisonTypeExt.NOT_EQUAL, 3)));
    }

    @Test
    public void comparisonOfOtherClassesNullsAndSubclasses() {
        // whole numbers of another class compare by longValue, decimals by value; null, text and other types never pass
        TableModel mixed = column(2L, 3L, 3.7, null, "3", 4);
        // Only 3L equals 3: 3.7 differs as a decimal, and null and the text "3" never pass.
        assertArrayEquals(new int[] {1}, shown(mixed, RowFilters.compareToFilter(ComparisonTypeExt.EQUAL, 3)));
        // NOT_EQUAL 4 keeps 2L, 3L and 3.7, but still drops the null and the text rows, so
        // negation does not let them through.
        assertArrayEquals(new int[] {0, 1, 2}, shown(mixed, RowFilters.compareToFilter(ComparisonTypeExt.NOT_EQUAL, 4)));
        // a subclass value compares with cells of its superclass
        TableModel dates = column(new Date(1000), new Date(3000));
        // A Timestamp at 2000 ms lies after the Date at 1000 ms and before the one at 3000 ms, so
        // only row 0 is BEFORE it.
        assertArrayEquals(new int[] {0}, shown(dates, RowFilters.compareToFilter(ComparisonTypeExt.BEFORE, new java.sql.Timestamp(2000))));
    }

    @Test
    public void rangeTypesIncludeTheirBoundsInAnyOrder() {
        // With bounds 2 and 4 on the values 1 to 5, the four range types keep 2..4, 2..3, 3..4 and
        // only 3.
        assertArrayEquals(new int[] {1, 2, 3}, shown(ONE_TO_FIVE, RowFilters.rangeFilter(RangeType.ALL_INCLUSIVE, 2, 4)));
        assertArrayEquals(new int[] {1, 2}, shown(ONE_TO_FIVE, RowFilters.rangeFilter(RangeType.FROM_INCLUSIVE, 2, 4)));
        assertArrayEquals(new int[] {2, 3}, shown(ONE_TO_FIVE, RowFilters.rangeFilter(RangeType.TO_INCLUSIVE, 2, 4)));
        assertArrayEquals(new int[] {2}, shown(ONE_TO_FIVE, RowFilters.rangeFilter(RangeType.NONE_INCLUSIVE, 2, 4)));
        // reversed bounds are swapped: 4 is then the upper, excluded bound
        assertArrayEquals(new int[] {1, 2}, shown(ONE_TO_FIVE, RowFilters.rangeFilter(RangeType.FROM_INCLUSIVE, 4, 2)));
    }

    @Test
    public void filtersOnSeveralOrAllColumnsPassIfAnyColumnMatches() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                {1, 9}, {9, 2}, {null, 8}, {7, 7}}, new Object[] {"a", "b"});
        // Row 0 passes on column a's 1 and row 1 on column b's 2. Row 2 holds null and 8, and
        // neither is in range.
        assertArrayEquals(new int[] {0, 1}, shown(model, RowFilters.rangeFilter(RangeType.ALL_INCLUSIVE, 1, 2, 0, 1)));
        assertArrayEquals(new int[] {0, 1}, shown(model, RowFilters.compareToFilter(ComparisonTypeExt.BEFORE_EQUAL, 2, 0, 1)));
        assertArrayEquals(new int[] {3}, shown(model, RowFilters.equalsFilter(7, 0, 1)));
        // This filter looks at column 0 only, so row 1 fails: its 9 in column a is not in the
        // list, even though column b holds 2.
        assertArrayEquals(new int[] {0, 3}, shown(model, new RowFilters.ContainsFilter(Arrays.asList(1, 7), 0)));
        // Passing no column indexes checks every column, so 9 is found in column b of row 0 and
        // column a of row 1.
        assertArrayEquals(new int[] {0, 1}, shown(model, RowFilters.equalsFilter(9)));
    }
}
