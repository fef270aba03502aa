/*
 * Row filter model whose filter is built entirely by a pluggable factory from the current match
 * value and column index. A null factory is replaced by a default that matches equal values. That
 * default yields no filter for null or blank values. The model offers no match rules.
 */
package de.javasoft.swing.filter;

import de.javasoft.swing.sort.RowFilters;

import java.util.Collections;
import java.util.List;

import javax.swing.RowFilter;

/**
 * The default IRowFilterModel implementation used by SimpleColumnFilter. Works with an 
 * {@code IRowFilterFactory} to create a {@code javax.swing.RowFilter} appropriate for
 * the matchValue. Such a factory is configurable, and allows to control type and behavior
 * of the row filter.
 * 
 * @see SimpleColumnFilter
 *
 * @param <M> the model type
 */
public class SimpleRowFilterModel<M> extends AbstractRowFilterModel<M> {

    private IRowFilterFactory<? super M> rowFilterFactory;
    
    public SimpleRowFilterModel() {
        this(0);
    }
    
    public SimpleRowFilterModel(int columnIndex) {
        this(columnIndex, null);
    }

    public SimpleRowFilterModel(int columnIndex, IRowFilterFactory<? super M> factory) {
        super(columnIndex);
        setRowFilterFactory(factory);
    }

   /**
    * Also called from the constructor. The filter is rebuilt at once so that swapping the factory
    * takes effect without a new match value.
    */
   public void setRowFilterFactory(IRowFilterFactory<? super M> factory) {
       if (factory == null) {
           factory = createDefaultRowFilterFactory();
       }
       this.rowFilterFactory = factory;
       setRowFilter(createRowFilter());
    }
    
    protected IRowFilterFactory<? super M> getRowFilterFactory() {
        return rowFilterFactory;
    }

    @Override
    protected RowFilter<? super M, ? super Integer> createRowFilter() {
        return getRowFilterFactory().createRowFilter(getMatchValue(), getColumnIndex());
    }
    
    protected IRowFilterFactory<M> createDefaultRowFilterFactory() {
        return new EqualsRowFilterFactory<M>();
    }

    @Override
    public List<Object> getMatchRules() {
        // No rules are offered, so a match-rule choice has nothing to list.
        return Collections.emptyList();
    }

    public static class EqualsRowFilterFactory<M> implements IRowFilterFactory<M> {

        @Override
        public RowFilter<? super M, ? super Integer> createRowFilter(Object matchValue, int... columns) {
            // A null result means the column is not filtered at all.
            if (isEmpty(matchValue)) return null;
            return RowFilters.equalsFilter(matchValue, columns);
        }

        /**
         * A String like "  " trims to length 0 and counts as empty, as does null. The String "0"
         * or an Integer 0 does not, so it still yields an equals filter.
         */
        protected boolean isEmpty(Object matchValue) {
            if (matchValue instanceof String) {
                if (((String) matchValue).trim().length() == 0) return true;
                return false;
            } else if (matchValue == null) {
                return true;
            }
            return false;
        }
            
    }
}
