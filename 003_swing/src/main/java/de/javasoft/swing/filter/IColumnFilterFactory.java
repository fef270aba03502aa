package de.javasoft.swing.filter;

/**
 * Creates the <code>ColumnFilter</code> of a column.
 *
 * @param <M> the model type of the row filter
 * @see ColumnFilterFactories
 */
public interface IColumnFilterFactory<M> {

    /**
     * @param column the model index of the column to filter
     * @return a new column filter for the column
     */
    ColumnFilter<M> createColumnFilter(int column);
}
