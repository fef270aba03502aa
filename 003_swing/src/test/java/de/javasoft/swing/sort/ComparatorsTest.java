/*
 * Checks two comparators, both inside a TableRowSorter and on single pairs. The number comparator
 * orders mixed Long, Integer and Double values and puts null first. Across different number
 * classes it compares only whole parts. The string-value comparator orders values by the text a
 * StringValue gives them, through a Collator, and also puts null first.
 */
package de.javasoft.swing.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.renderer.StringValue;
import org.junit.Test;

public class ComparatorsTest {

    @Test
    public void sorterOrdersColumnsByNumberAndStringValue() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                {10L, "b"}, {9, "C"}, {2.5, "a"}, {null, null}}, new Object[] {"n", "s"});
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);
        sorter.setComparator(0, Comparators.numberComparator);
        sorter.setComparator(1, Comparators.stringValueComparator());
        sorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
        // Ascending by number: the null row 3 first, then 2.5, 9 and 10L, so Long, Integer and
        // Double are ordered together.
        assertArrayEquals(new int[] {3, 2, 1, 0}, modelOrder(sorter));
        sorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(1, SortOrder.ASCENDING)));
        // Ascending by string: null first, then "a", "b", "C"; the collator places "C" after "b",
        // where plain String order would put uppercase first.
        assertArrayEquals(new int[] {3, 2, 0, 1}, modelOrder(sorter));
    }

    private static int[] modelOrder(TableRowSorter<?> sorter) {
        int[] rows = new int[sorter.getViewRowCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = sorter.convertRowIndexToModel(i);
        return rows;
    }

    @Test
    public void numberComparatorKeepsFractionsOnlyWithinOneClass() {
        Comparator<Number> c = Comparators.numberComparator;
        assertTrue(c.compare(2.4, 2.5) < 0);
        // A Double against an Integer loses its fraction, so 2.9 equals 2, while two Doubles keep
        // theirs.
        assertEquals(0, c.compare(2.9, 2));
        assertTrue(c.compare(-5L, 4) < 0);
        assertEquals(0, c.compare(null, null));
        assertTrue(c.compare(null, -1) < 0);
        assertTrue(c.compare(-1, null) > 0);
    }

    @Test
    public void stringValueComparatorUsesStringValueAndCollator() {
        StringValue reversed = value -> new StringBuilder(value.toString()).reverse().toString();
        Comparator<Object> c = new Comparators.StringValueComparator<Object>(reversed, Collator.getInstance(Locale.ENGLISH));
        // The reversed texts are "ax" and "ba", so "xa" comes first although "ab" would as
        // written.
        assertTrue(c.compare("xa", "ab") < 0);
        assertTrue(c.compare(null, "a") < 0);
        assertTrue(c.compare("a", null) > 0);
        assertEquals(0, c.compare(null, null));
        Collator primary = Collator.getInstance(Locale.ENGLISH);
        primary.setStrength(Collator.PRIMARY);
        // With no StringValue the strings themselves are compared, and a primary-strength collator
        // ignores case, so "Abc" equals "abc".
        assertEquals(0, new Comparators.StringValueComparator<Object>(null, primary).compare("Abc", "abc"));
    }
}
