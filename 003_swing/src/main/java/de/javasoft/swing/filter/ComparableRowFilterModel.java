package de.javasoft.swing.filter;

import de.javasoft.swing.sort.RowFilters;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;

/**
 * Implementation of {@code IRowFilterModel} that creates {@code RowFilter}s to perform a comparison
 * that uses both {@code Comparable} and {@code Boundaries} values.
 *
 * @param <M> the type parameter is not used in the implementation; any type is applicable
 * @see AbstractRowFilterModel
 */
public class ComparableRowFilterModel<M> extends AbstractRowFilterModel<M> {

    /**
     * Instantiates a model for column 0.
     * 
     * @see #ComparableRowFilterModel(int)
     */
    public ComparableRowFilterModel() {
        this(0);
    }

    /**
     * Instantiates a model for the given column. The match rule is initialized to
     * {@code ComparisonTypeExt.BEFORE}.
     * 
     * @param columnIndex the column to apply the {@code RowFilter}
     */
    public ComparableRowFilterModel(int columnIndex) {
        super(columnIndex);
        // Comparison rules start with BEFORE, so a single value is expected until a range rule is
        // set.
        setMatchRule(RowFilters.ComparisonTypeExt.BEFORE);       
    }

    @Override
    protected RowFilter<? super M, ? super Integer> createRowFilter() {
        // Stays null when the value does not fit the rule, for example a Boundaries value under a
        // comparison rule.
        RowFilter<? super M, ? super Integer> filter = null;
        Object value = getMatchValue();
        if (getMatchRule() instanceof RowFilters.ComparisonTypeExt) {
            // A null or non-Comparable value yields no filter.
            if (value instanceof Comparable) {
                filter = RowFilters.compareToFilter(((RowFilters.ComparisonTypeExt) getMatchRule()), ((Comparable) value), getColumnIndex());
            }
        } else if (getMatchRule() instanceof RowFilters.RangeType && value instanceof Boundaries) {
            Boundaries range = (Boundaries) value;
            // Both bounds must be set; a range that has only a "from" value yields null.
            if (range.from instanceof Comparable && range.to instanceof Comparable) {
                filter = RowFilters.rangeFilter((RowFilters.RangeType)getMatchRule(), (Comparable) range.from, (Comparable) range.to, getColumnIndex());
            }
        }
        return filter;
    }
    
    @Override
    public List<?> getMatchRules() {
        // Comparison rules are listed first, then range rules, each in enum declaration order.
        List<Object> rules = new ArrayList<Object>();
        for (RowFilters.ComparisonTypeExt rule : RowFilters.ComparisonTypeExt.values()) {
            rules.add(rule);
        }
        for (RowFilters.RangeType rule : RowFilters.RangeType.values()) {
            rules.add(rule);
        }
        return rules;
    }

}
