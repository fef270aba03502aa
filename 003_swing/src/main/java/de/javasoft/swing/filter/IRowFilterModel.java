package de.javasoft.swing.filter;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.RowFilter;

/**
 * Model of the <code>RowFilter</code> of one column. It keeps a match rule and a match value
 * and rebuilds the row filter on each change of them, firing the bound property "rowFilter".
 *
 * @param <M> the model type of the row filter
 */
public interface IRowFilterModel<M> {

    /**
     * @return the current row filter, null if the match value gives none
     */
    RowFilter<? super M, ? super Integer> getRowFilter();

    /**
     * @return the model index of the filtered column
     */
    int getColumnIndex();

    /**
     * @return the match rules this model accepts
     */
    List<?> getMatchRules();

    /**
     * @return the current match rule
     */
    Object getMatchRule();

    /**
     * @param matchRule one of {@link #getMatchRules()}
     */
    void setMatchRule(Object matchRule);

    /**
     * @return the current match value
     */
    Object getMatchValue();

    /**
     * @param matchValue the value the rows are matched against, may be null
     */
    void setMatchValue(Object matchValue);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
