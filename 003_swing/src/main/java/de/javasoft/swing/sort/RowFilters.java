package de.javasoft.swing.sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.RowFilter;

import org.jdesktop.swingx.util.Contract;

/**
 * A helper class which provides prefabricated <code>RowFilter</code> rules
 * especially for tables.
 */
public class RowFilters {
	
	/**
	 * BEFORE_EQUAL and AFTER_EQUAL keep the strict type they pair with EQUAL. The four basic types
	 * have a null compound type.
	 */
	public static enum ComparisonTypeExt {
        BEFORE,
        AFTER,
        EQUAL,
        NOT_EQUAL, 
        BEFORE_EQUAL(BEFORE),
        AFTER_EQUAL(AFTER);

    	ComparisonTypeExt compoundType;

    	ComparisonTypeExt() {
    		this(null);
    	}
    	ComparisonTypeExt(ComparisonTypeExt compoundType) {
    		this.compoundType = compoundType;
    	}
    	public ComparisonTypeExt getCompoundType() {
    		return compoundType;
    	}
    }

    /**
     * Enum to describe the range types used for <code>RowFilter</code>.
     */
    public enum RangeType {
        /**
         * The first type tests the cell against the lower bound and the second against the upper
         * bound. With bounds 5 and 10, ALL_INCLUSIVE accepts 5 through 10, FROM_INCLUSIVE accepts
         * 5 but not 10, TO_INCLUSIVE accepts 10 but not 5, and NONE_INCLUSIVE accepts neither.
         */
        ALL_INCLUSIVE(ComparisonTypeExt.AFTER_EQUAL, ComparisonTypeExt.BEFORE_EQUAL),
        FROM_INCLUSIVE(ComparisonTypeExt.AFTER_EQUAL, ComparisonTypeExt.BEFORE),
        TO_INCLUSIVE(ComparisonTypeExt.AFTER, ComparisonTypeExt.BEFORE_EQUAL),
        NONE_INCLUSIVE(ComparisonTypeExt.AFTER, ComparisonTypeExt.BEFORE);

        private ComparisonTypeExt lower;
        private ComparisonTypeExt upper;

        RangeType(ComparisonTypeExt lowerType, ComparisonTypeExt upperType) {
            lower = lowerType;
            upper = upperType;
        }

        public ComparisonTypeExt getLowerComparisonType() {
            return lower;
        }

        public ComparisonTypeExt getUpperComparisonType() {
            return upper;
        }
    }

    private static final Logger LOG = Logger.getLogger(RowFilters.class.getName());

    /**
     * {@code RowFilter} which includes values contained in a given collection.
     */
    public static class ContainsFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {

        private Collection values;

        /**
         * Constructs a ContainsFilter which checks the values of the given
         * columns against the given collection.
         * @param values the collection of accepted values, must not be null
         * @param columns indices of the columns to apply the filter
         */
        public ContainsFilter(Collection values, int... columns) {
            super(columns);
            Contract.asNotNull(values, "colllection must not be null");
            this.values = values;
        }

        @Override
        protected boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry, int index) {
            // Membership is decided by the collection's own contains method.
            return values.contains(entry.getValue(index));
        }
    }

    /**
     * Returns a <code>RowFilter</code> which operates <code>Comparable</code>
     * objects within a range.
     * @param type the RangeType, must not be null
     * @param from the lower bound, must not ne null
     * @param to the upper bound, must not be null
     * @param columns columns to include
     * @return a filter which operates within the range defined by the
     * lower and upper bounds regarding inclusive or exclusive border values
     */
    public static <M, I> RowFilter<M, I> rangeFilter(RangeType type, Comparable from, Comparable to, int... columns) {
        return (RowFilter<M, I>) new RangeFilter(type, from, to, columns);
    }
    /**
     * A RowFilter which includes values which are in a given range.
     * 
     */
    public static class RangeFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {

        private Comparable upper;
        private Comparable lower;
        private RowFilter filter;

        /**
         * Constructs a range filter with the given type, boundaries and columns.
         * Method asserts that neither type nor boundaries are null.
         * Swaps maximum and minimum value if max < min.
         * @param type
         * @param max
         * @param min
         * @param columns
         */
        public RangeFilter(RangeType type, Comparable min, Comparable max, int... columns) {
            super(columns);
            Contract.asNotNull(type, "RangeType must not be null");
            Contract.asNotNull(max, "boundary must not be null");
            Contract.asNotNull(min, "boundary must not be null");
            // Boundaries must be installed first, because installType builds its sub filters from
            // the lower and upper fields.
            installBoundaries(min, max);
            installType(type, columns);
        }

        private void installType(RangeType type, int... columns) {
            List rowFilters = new ArrayList<RowFilter>();
            rowFilters.add(new ComparableFilter(type.getLowerComparisonType(), lower, columns));
            rowFilters.add(new ComparableFilter(type.getUpperComparisonType(), upper, columns));
            // A row passes only if both the lower-bound and the upper-bound filter include it.
            filter = RowFilter.andFilter(rowFilters);
        }

        private void installBoundaries(Comparable min, Comparable max) {
            Comparable temp;
            // For example, min 10 and max 5 become lower 5 and upper 10. The bounds must be
            // mutually Comparable, or compareTo may throw.
            if (min.compareTo(max) > 0) {
                // swap bounds
                temp = min;
                min = max;
                max = temp;
            }
            lower = min;
            upper = max;
        }

        /**
         * {@inheritDoc } <p>
         * Implemented to include the entry by the row filter of this filter.
         */
        @Override
        public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
            // Column handling is done by the two inner ComparableFilters, which received the same
            // column indices.
            return filter.include(entry);
        }

        /**
         * {@inheritDoc } <p>
         * NOTES: Actually unused as include(entry) is overridden to hand over
         * the include to the row filter of this instance.
         */
        @Override
        protected boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry, int index) {
            return false;
        }
    }
    
    /**
     * Returns a prefab <code>RowFilter</code> which compares the column values
     * with the given <code>Comparable</code> object using the given
     * comparison type.
     * 
     * @param type the ComparisonTypeExt to use, must not be null
     * @param compareValue the value to compare with
     * @param indices the indices to include
     * 
     * @return a <code>RowFilter</code> which operates with the given
     * ComparisonType
     */
    public static <M, I> RowFilter<M, I> compareToFilter(ComparisonTypeExt type, Comparable compareValue, int... indices) {
        return (RowFilter<M, I>) new ComparableFilter(type, compareValue, indices);
    }

    /**
     * {@code RowFilter} comparing column values with a given {@code Comparable}.
     * This filter assumes: <ul>
     * <li> column values are {@code Comparable}
     * <li> the operation is defined by the given {@code ComparisonTypeExt},
     * which must not be null
     * <li> the {@code Comparable} to compare must be given at instantiation
     * </ul>
     */
    public static class ComparableFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {

    	private Comparable comparable;
        private ComparisonTypeExt type;
        private boolean comparableNumber;
        private RowFilter compoundFilter;
        
        /**
         * Constructs a ComparableFilter which utilizes the 
         * given matchRule comparisonType to compare the given comparable
         * with values of the given columns.
         * @param matchRule 
         * @param matchValue
         * @param columns
         */
        public ComparableFilter(ComparisonTypeExt matchRule, Comparable matchValue, int... columns) {
            super(columns);
            Contract.asNotNull(matchRule, "comparisonType must not be null");
            Contract.asNotNull(matchValue, "compare value must not be null");
            this.comparable = matchValue;
            // This is recorded once, so numeric cells of another class can still be compared
            // through longCompare.
            this.comparableNumber = matchValue instanceof Number;
            installComparisonType(matchRule, columns);
        }

        /**
         * Installs the given comparisonType. If necessary,
         * installs a compound rule for "equality" or greater/less.
         * 
         * @param type the comparisonType to use
         * @param columns the columns indices to match against
         */
        private void installComparisonType(ComparisonTypeExt type, int... columns) {
            this.type = type;
            // Only BEFORE_EQUAL and AFTER_EQUAL get here. Each becomes "strict OR EQUAL", and
            // their compound types have no compound of their own, so nesting stops at one level.
            if (type.getCompoundType() != null) { 
                List subs = new ArrayList<RowFilter>();
                subs.add(new ComparableFilter(type.getCompoundType(), comparable, columns));
                subs.add(new ComparableFilter(ComparisonTypeExt.EQUAL, comparable, columns));
                compoundFilter = RowFilter.orFilter(subs);
            }
        }

        /**
         * {@inheritDoc } 
         * <p>
         * Overridden to delegate to compound filter, if necessary.
         */
        @Override
        public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
            // Required for the compound types: checkComparison has no case for them and would
            // return false for every row.
            if (compoundFilter != null) {
                return compoundFilter.include(entry);
            }
            return super.include(entry);
        }

        /**
         * compares the value at the given index against the Comparable.
         *
         * @param entry the RowFilter.Entry to compare
         * @param index the column index to compare
         * @return <code>true</code> if entry value can be compared to the
         * compareTo object and matches the comparison type, false otherwise.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry, int index) {
            Object v = entry.getValue(index);
            int compareResult;
            if (v instanceof Comparable) {
                // True when the compare value's class is the cell's class or a subclass of it, so
                // comparable.compareTo(v) can accept v.
                if (v.getClass().isAssignableFrom(comparable.getClass())) {
                    compareResult = comparable.compareTo(v);
                    return checkComparison(compareResult);
                } 
                // Numbers of another class: whole numbers are compared by longValue, so Integer 3 and
                // Long 3 match EQUAL; a decimal on either side is compared by its value.
                if (comparableNumber && v instanceof Number) {
                    compareResult = longCompare((Number) v);
                    return checkComparison(compareResult);
                }
            }
            // either not Comparable or not comparable to the value
            return false;
        }

        private int longCompare( Number o) {
            Number n = (Number) comparable;
            // A value with a fraction would be truncated by longValue: 2.5 would compare as 2.
            if (n.doubleValue() != n.longValue() || o.doubleValue() != o.longValue())
                return Double.compare(n.doubleValue(), o.doubleValue());
            long diff = Long.compare(n.longValue(), o.longValue());
            if (diff < 0) {
                return -1;
            }
            if (diff > 0) {
                return 1;
            }
            return 0;
        }

        private boolean checkComparison(int compareResult) {
            // compareResult is comparable.compareTo(cell). A positive result means the cell lies
            // before the compare value: with compare value 10, a cell of 7 passes BEFORE.
            switch (type) {
                case BEFORE:
                    if (compareResult > 0) {
                        return true;
                    }
                    break;
                case AFTER:
                    if (compareResult < 0) {
                        return true;
                    }
                    break;
                case EQUAL:
                    if (compareResult == 0) {
                        return true;
                    }
                    break;
                case NOT_EQUAL:
                    if (compareResult != 0) {
                        return true;
                    }
                    break;

                default:
                    return false;
            }
            return false;
        }
    }
    /**
     * Returns a RowFilter which uses only equals to check for equality between
     * values and the given compareValue.
     * 
     * @param compareValue the value to compare with
     * @param indices the columns indices to use
     * 
     * @return a {@code RowFilter} which checks "equality"
     */
    public static <M, I> RowFilter<M, I> equalsFilter(Object compareValue, int... indices) {
        return (RowFilter<M, I>) new EqualsFilter(compareValue, indices);
    }

    /**
     * {@code RowFilter} which compares values using the default implementation
     * of Object.equals.
     * <p>
     * The value must not be null.
     */
    public static class EqualsFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {

        private Object matchValue;

        /**
         * Constructs an EqualsFilter which uses equals
         * to check for "equality" between values and the given matchValue.
         * @param matchValue the value to compare with
         * @param columns indices of the columns to apply the filter
         */
        public EqualsFilter(Object matchValue, int... columns) {
            super(columns);
            Contract.asNotNull(matchValue, "compare value must not be null");
            this.matchValue = matchValue;
        }

        /**
         * Compares entry value against the match value.
         * @param entry the entry to operate on. Must not be null
         * @param index column index which model's value to compare. Must
         * be model's index (not view)
         * @return the result of the check
         */
        @Override
        protected boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry, int index) {
            // A null cell value gives false. The match value's equals method decides the result.
            return matchValue.equals(entry.getValue(index));
        }
    }

}
