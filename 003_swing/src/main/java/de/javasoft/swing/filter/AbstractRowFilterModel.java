package de.javasoft.swing.filter;

import javax.swing.RowFilter;

import org.jdesktop.beans.AbstractBean;

/**
 * Base class for all IRowFilterModel classes. It manages the match values and match rules and its consistency
 * with the row filter.
 * It also implements the {@link #getRowFilter()} which keeps consistent to the matchvalue and matchrule
 * by rebuild it after each change of those properties. The abstract template method {@link #createRowFilter()} must
 * be implemented by the concreting subclass.
 *
 * @param <M> the model type of the row filter
 */
public abstract class AbstractRowFilterModel<M> extends AbstractBean implements IRowFilterModel<M> {
    private int columnIndex;
    private Object matchValue;
    private Object matchRule;
    private RowFilter<? super M, ? super Integer> rowFilter;

    protected AbstractRowFilterModel() {
        this(0);
    }

    protected AbstractRowFilterModel(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public RowFilter<? super M, ? super Integer> getRowFilter() {
        return rowFilter;
    }

    /**{@inheritDoc} */
    @Override
    public int getColumnIndex() {
        return columnIndex;
    }

    /**{@inheritDoc} */
    @Override
    public void setMatchRule(Object matchRule) {
        // Any rule not returned by getMatchRules() is rejected with IllegalArgumentException, and
        // so is null unless that list holds it.
        if (!getMatchRules().contains(matchRule)) {
            throw new IllegalArgumentException("unknown match rule: " + matchRule);
        }
        // This check is by identity, not equals: only the same rule instance skips rebuilding the
        // filter and firing the event.
        if (this.getMatchRule() == matchRule) { return; }

        this.matchRule = matchRule;
        setRowFilter(createRowFilter());
    }

    /**{@inheritDoc} */
    @Override
    public Object getMatchRule() {
        return matchRule;
    }

    /**{@inheritDoc} */
    @Override
    public void setMatchValue(Object value) {
        // A null-aware equality check, so an equal value, or null replacing null, leaves the
        // filter unchanged and fires nothing.
        if (areEqual(value, getMatchValue())) { return; }

        this.matchValue = value;
        setRowFilter(createRowFilter());
    }

    /**{@inheritDoc} */
    @Override
    public Object getMatchValue() {
        return matchValue;
    }

    /**
     * Fire the event when rowFilter is updated.
     * @param rowFilter the new row filter
     */
    protected final void setRowFilter(RowFilter<? super M, ? super Integer> rowFilter) {
        // The old filter is kept so the "rowFilter" property change event carries both the old and
        // the new filter.
        Object old = getRowFilter();
        this.rowFilter = rowFilter;
        firePropertyChange("rowFilter", old, getRowFilter());
    }

    /**
     * Template method which allows constructing rowFilter based on match value and match rule.
     * @return row filter object.
     */
    protected abstract RowFilter<? super M, ? super Integer> createRowFilter();

    /**
     * Null equals only null. Otherwise anotherItem.equals(oneItem) decides, and a non-null value
     * compared with null is false.
     */
    protected boolean areEqual(Object oneItem, Object anotherItem) {
        if (oneItem == null && anotherItem == null) {
            return true;
        }
        else if (anotherItem != null) {
            return anotherItem.equals(oneItem);
        }
        return false;
    }
}
