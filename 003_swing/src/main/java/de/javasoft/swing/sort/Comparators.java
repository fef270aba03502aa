package de.javasoft.swing.sort;

import java.text.Collator;
import java.util.Comparator;

import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;

/**
 * This is a helper class which provides prefabricated <code>Comparator</code>
 * instances, especially a "real" <code>NumberComparator</code> and a
 * <code>StringValueComparator</code>.
 */
public class Comparators {

	/**
	 * This class is a trivial comparator for any math type being also
	 * comparable and of same type. All other types are compared via longValue.
	 * This implementation operates purely on math types and does not do any
	 * string conversions.
	 * 
	 */
	public static class NumberComparator implements Comparator<Number> {

		public int compare(final Number one, final Number other) {
			// Nulls sort before any number, and two nulls are equal.
			if (one == null && other == null)
				return 0;
			if (one == null)
				return -1;
			if (other == null)
				return 1;
			if (one instanceof Comparable &&
					one.getClass() == other.getClass()) {
				return ((Comparable) one).compareTo(other);
				// does not work for BigInteger/BigDecimal mixed types
				// have to fall back to longCompare
			}
			// Reached for numbers of different classes or non-Comparable ones. Both sides are
			// truncated by longValue, so Integer 3 and Long 3 are equal, as are Double 2.9 and
			// Integer 2.
			return longCompare(one, other);
		}

		private int longCompare(final Number one, final Number other) {
			long diff = Long.compare(one.longValue(), other.longValue());
			if (diff < 0)
				return -1;
			if (diff > 0)
				return 1;
			return 0;
		}

	}

	/**
	 * Returns an "intuitive" Comparator for arbitrary objects. This Comparator
	 * uses the TO_STRING StringValue and compares them with a Collator.
	 * 
	 * @return a new Locale specific String comparator for arbitrary
	 *         objects
	 */
	public static <T> Comparator<T> stringValueComparator() {
		return new StringValueComparator<T>();
	}

	/**
	 * This class is a general purpose Comparator which makes no restrictions
	 * for the objects to compare. Those objects are converted to Strings using
	 * the given StringValue, supporting even null values.
	 * <p>
	 * The default implementation uses the TO_STRING string value as converter
	 * and a Collator to compare the Strings.
	 * 
	 */
	public static class StringValueComparator<T> implements
			Comparator<T> {

		private Collator collator;

		private StringValue sv;

		/**
		 * Configures the StringValueComparator to handle sort criteria
		 * converting to String objects with a TO_STRING StringValue and
		 * comparing with a Collator.
		 */
		public StringValueComparator() {
			this(null);
		}

		/**
		 * Configures the StringValueComparator to handle sort criteria
		 * converting to String objects using the given stringValue and
		 * compares with a Collator.
		 */
		public StringValueComparator(final StringValue sv) {
			this(sv, null);
		}

		/**
		 * Configures the StringValueComparator to handle sort criteria
		 * converting to String objects using the given stringValue and
		 * compares with the given Collator.
		 * <p>
		 * If stringValue is null, a TO_STRING string value is used.
		 * <p>
		 * If collator is null a default Collator is used
		 * 
		 * @param sv the StringValue to use for String conversions
		 * @param collator to use for comparison.
		 * 
		 */
		public StringValueComparator(StringValue sv,
				Collator collator) {
			// A null StringValue becomes TO_STRING and a null Collator becomes one for the default
			// locale at construction time. Neither field is ever null after this.
			if (sv == null)
				sv = StringValues.TO_STRING;
			this.sv = sv;
			if (collator == null)
				collator = Collator.getInstance();
			this.collator = collator;
		}

		public int compare(final T o1, final T o2) {
			// Nulls sort first, and the StringValue is never called with null.
			if (o1 == null && o2 == null)
				return 0;
			if (o1 == null)
				return -1;
			if (o2 == null)
				return 1;
			return collator.compare(sv.getString(o1), sv.getString(o2));
		}

	}

	/**
	 * The NumberComparator instance of this class.
	 */
	public static final NumberComparator numberComparator = new NumberComparator();

	/**
	 * This helper class provides some prefabricated comparators.
	 */
	private Comparators() {
	}

}
