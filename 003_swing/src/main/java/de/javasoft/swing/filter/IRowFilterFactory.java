package de.javasoft.swing.filter;

import javax.swing.RowFilter;

/**
 * Creates the <code>RowFilter</code> for a match value.
 *
 * @param <M> the model type of the row filter
 * @see SimpleRowFilterModel
 */
public interface IRowFilterFactory<M> {

    /**
     * @param matchValue the value to match
     * @param columns the model indices of the columns to filter
     * @return the row filter for the value, may be null
     */
    RowFilter<? super M, ? super Integer> createRowFilter(Object matchValue, int... columns);
}
