package de.javasoft.swing.filter;

import java.util.List;

import javax.swing.JFormattedTextField;

import org.jdesktop.swingx.renderer.StringValue;

/**
 * A collection of prepared and ready to use static factory classes for 
 * implementations of <code>ColumnFilter</code>.
 * The class is not intended to be instantiated, clients must use
 * the static nested factory classes.
 * 
 * @see ColumnFilter
 * @see IColumnFilterFactory
 */
public class ColumnFilterFactories {
    /**
     * Private so the holder class cannot be instantiated; only the nested factories are used.
     */
    private ColumnFilterFactories() { }
    /**
     * Each constructor sets at most one of formatter and formatterFactory. With the no-arg
     * constructor neither is set, and the setters are never called on the filter.
     */
    public static class ComparableColumnFilterFactory<M> implements IColumnFilterFactory<M> {

        /** The column filter's formatter. */
        private JFormattedTextField.AbstractFormatter formatter;

        /** The column filter's optional formatterFactory. */
        private JFormattedTextField.AbstractFormatterFactory formatterFactory;

        public ComparableColumnFilterFactory() {
            
        }
        /**
         * Instantiates the factory with the 
         * given formatterFactory.
         * 
         * @param formatterFactory
         * 
         * @see ColumnFilterFactories  
         */
        public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
            this.formatterFactory = formatterFactory;
        }
    
        /**
         * Instantiates the factory with the 
         * given formatter.
         * 
         * @param formatter
         * 
         * @see ColumnFilterFactories 
         */

        public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter) {
            this.formatter = formatter;
        }
        
        

        /**
         * Returns a configured ColumnFilter.
         * 
         */
        public ColumnFilter<M> createColumnFilter(int tableColumn) {
            // Creates a new filter per call. Formatter and formatterFactory are shared by all
            // filters created here.
            ComparableColumnFilter<M> columnFilter = new ComparableColumnFilter<M>(tableColumn);
            if (formatter != null) {
                columnFilter.setFormatter(formatter);
            }
            if (formatterFactory != null) {
                columnFilter.setFormatterFactory(formatterFactory);
            }
            return columnFilter;
        }
        
    }
    
    /**
     * Stateless: every call returns a new, unconfigured PatternColumnFilter.
     */
    public static class PatternColumnFilterFactory<M>  implements IColumnFilterFactory<M>{

        /**
         * Returns a default String filter with pattern match rules.
         * 
         */
        public ColumnFilter<M> createColumnFilter(int tableColumn) {
            return new PatternColumnFilter<M>(tableColumn);
        } 
    }
    
    /**
     * Stateless like the pattern factory; each call returns a new filter.
     */
    public static class DateColumnFilterFactory<M>  implements IColumnFilterFactory<M>{

        /**
         * Returns a default Date filter .
         * 
         */
        public ColumnFilter<M> createColumnFilter(int tableColumn) {
            
            return new DateColumnFilter<M>(tableColumn);
        } 
    }
    
    public static class BooleanColumnFilterFactory<M>  implements IColumnFilterFactory<M>{

        private StringValue stringValue;
        
        /**
         * Without a StringValue, null is passed to each created filter.
         */
        public BooleanColumnFilterFactory() {
            this(null);
        }
        public BooleanColumnFilterFactory(StringValue stringValue) {
            this.stringValue = stringValue;
        }
        /**
         * Returns a Boolean filter using this factory's StringValue.
         */
        public BooleanColumnFilter<M> createColumnFilter(int tableColumn) {
            
            BooleanColumnFilter<M> filter = new BooleanColumnFilter<M>(tableColumn);
            // Set even when null, unlike the optional settings of the other factories.
            filter.setStringValue(stringValue);
            return filter;
        } 
    }
    

    public static class CollectionColumnFilterFactory<M> implements IColumnFilterFactory<M> {

        /** Items to be used by all created filters. */
        private List<?> items;
        /**
         * Instantiates a factory without items.
         * 
         */
        public CollectionColumnFilterFactory() {
            // With null items, created filters are not given values.
            this(null);
        }
        /**
         * Instantiates a factory creating filters with
         * the given items.
         * 
         * @param items the items the created filters should use, may be null.
         */
        public CollectionColumnFilterFactory(List<?> items) {
            this.items = items;
        }
        
        /**
         * Returns a column filter with the
         * items managed by this factory, if any.
         *  
         */
        public ColumnFilter<M> createColumnFilter(int tableColumn) {
            CollectionColumnFilter<M> columnFilter = new CollectionColumnFilter<M>(tableColumn);
            // Values are set only when items were given, and every created filter receives the
            // same list reference.
            if (items != null) {
                columnFilter.setValues(items);
            }
            return columnFilter;
        } 
    }
    
    /**
     * Constructors chain through the rowFilterFactory constructor, so formatter and
     * formatterFactory are never both set.
     */
    public static class SimpleColumnFilterFactory<M> implements IColumnFilterFactory<M> {

        /** The column filter's formatter. */
        private JFormattedTextField.AbstractFormatter formatter;
        /** The column filter's optional formatterFactory. */
        private JFormattedTextField.AbstractFormatterFactory formatterFactory;
        /** The rowfilter factory to create filters conforming with the rules. */
        private IRowFilterFactory<? super M> rowFilterFactory;
        
        
        public SimpleColumnFilterFactory() {
            
        }
        
        /**
         * Instantiates the factory with the 
         * given rowFilterFactory.
         * The formatter is null.
         * 
         * @param rowFilterFactory
         * 
         * @see IRowFilterFactory
         * @see ColumnFilterFactories  
         */
        public SimpleColumnFilterFactory(IRowFilterFactory<? super M>  rowFilterFactory) {
            this.rowFilterFactory = rowFilterFactory;
        }
    
        /**
         * Instantiates the factory with the 
         * given formatterFactory.
         * The rowfilter factory is null.
         * 
         * @param formatterFactory
         * 
         * @see ColumnFilterFactories  
         */
        public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
            // The first argument's type selects the formatterFactory overload; the row filter
            // factory stays null.
            this(formatterFactory, null);
        }
    
        /**
         * Instantiates the factory with the 
         * given formatter.
         * The rowfilter factory is null.
         * 
         * @param formatter
         * 
         * @see ColumnFilterFactories 
         */

        public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter) {
            this(formatter, null);
        }
        
        

        /**
         * Instantiates the factory with the 
         * given formatterFactory and rowFilterFactory.
         * 
         * @param formatterFactory
         * 
         * @see ColumnFilterFactories  
         * @see IRowFilterFactory
         */
        public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory,
                IRowFilterFactory<? super M> rowFilterFactory) {
            // Delegates first so the rowFilterFactory is stored, then adds the formatterFactory.
            this(rowFilterFactory);
            this.formatterFactory = formatterFactory;
        }
    
        /**
         * Instantiates the factory with the 
         * given formatter and rowFilterFactory.
         * 
         * @param formatter
         * 
         * @see ColumnFilterFactories 
         * @see IRowFilterFactory
         */

        public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter,
                IRowFilterFactory<? super M> rowFilterFactory) {
            // Delegates first so the rowFilterFactory is stored, then adds the formatter.
            this(rowFilterFactory);
            this.formatter = formatter;
        }

        /**
         * Returns a configured ColumnFilter.
         * 
         */
        public ColumnFilter<M> createColumnFilter(int tableColumn) {
            // The row filter factory may be null and is passed on unchanged.
            SimpleColumnFilter<M> columnFilter = new SimpleColumnFilter<M>(tableColumn, rowFilterFactory);
            if (formatter != null) {
                columnFilter.setFormatter(formatter);
            }
            if (formatterFactory != null) {
                columnFilter.setFormatterFactory(formatterFactory);
            }
            return columnFilter;
        }
        
    }

}
