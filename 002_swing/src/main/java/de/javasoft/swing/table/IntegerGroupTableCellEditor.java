package de.javasoft.swing.table;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Point or Dimension as "x, y" or "width, height", a Rectangle as "x, y, width, height"
 * and Insets as "top, left, bottom, right". The edit gives a new value of the same class.
 */
public class IntegerGroupTableCellEditor extends FormattedTableCellEditor {

	/**
	 * @param count the number of ints of the class: 2 for Point and Dimension, 4 for Rectangle and Insets
	 */
	public IntegerGroupTableCellEditor(TableCellEditor parentEditor, Class type, int count) {
		super(parentEditor, new IntegerGroupFormatter(type, count));
	}

	static class IntegerGroupFormatter extends JFormattedTextField.AbstractFormatter {
		private final Class type;
		private final int count;

		IntegerGroupFormatter(Class type, int count) {
			this.type = type;
			this.count = count;
		}

		/**
		 * The ints are passed to the constructor of the class that takes as many ints, in the order
		 * the text has them.
		 */
		@Override
		public Object stringToValue(String text) throws ParseException {
			String[] split = text.split(",");
			if (split.length != count)
				throw new ParseException("Required number: " + count, -1);
			Object[] values = new Object[count];
			Class[] types = new Class[count];
			try {
				for (int i = 0; i < count; i++) {
					values[i] = Integer.valueOf(split[i].trim());
					types[i] = int.class;
				}
				return type.getConstructor(types).newInstance(values);
			} catch (Exception e) {
				throw new ParseException(e.toString(), -1);
			}
		}

		@Override
		public String valueToString(Object value) {
			int[] values;
			if (value instanceof Point)
				values = new int[] { ((Point)value).x, ((Point)value).y };
			else if (value instanceof Dimension)
				values = new int[] { ((Dimension)value).width, ((Dimension)value).height };
			else if (value instanceof Rectangle) {
				Rectangle r = (Rectangle)value;
				values = new int[] { r.x, r.y, r.width, r.height };
			} else if (value instanceof Insets) {
				Insets i = (Insets)value;
				values = new int[] { i.top, i.left, i.bottom, i.right };
			} else
				return value == null ? "" : value.toString();
			// "[10, 20]" without the brackets
			String text = Arrays.toString(values);
			return text.substring(1, text.length() - 1);
		}
	}
}
