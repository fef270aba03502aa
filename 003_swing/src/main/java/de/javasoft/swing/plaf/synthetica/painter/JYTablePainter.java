/*
 * Paints table header and sub-header backgrounds from per-table theme image keys, and otherwise
 * falls back to the inherited TablePainter painting. The header methods use the JYTable images
 * only when an image is set and the enclosing JYTableScrollPane reports at least one column sub
 * header. The sub-header methods try their own image key first and otherwise delegate to the
 * matching header method, so that method's sub-header check still decides the result. Instances
 * come from the inherited instances cache, or from the inherited factory when the cache has none.
 */
package de.javasoft.swing.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.TablePainter;
import de.javasoft.swing.JYTableScrollPane;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.plaf.synth.SynthContext;

/**
 * A <code>JYTablePainter</code> able to paint sub headers
 * 
 */
public class JYTablePainter extends TablePainter {

	/**
	 * The lookup key of the JYTablePainter
	 */
	public static final String JYTABLE_PAINTER = "Synthetica.JYTablePainter";
	
	/**
	 * The sort order indexes this array, so only 0, 1 and 2 are valid. For example, sortOrder 1
	 * builds "JYTable.header.cell.ascending.background.image", and 0 builds the key with no order
	 * part.
	 */
	private static String[] orderKeys = new String[] { "", ".ascending", ".descending" };
	
	/**
	 * Returns an instance of the JYTablePainter
	 */
	public static JYTablePainter getInstance() {
		return getInstance(null);
	}
	/**
	 * Returns an instance of the JYTablePainter
	 * @param context the synth context, may be null
	 */
	public static JYTablePainter getInstance(SynthContext context) {
		// The cache key is the painter class name resolved for the context and JYTABLE_PAINTER; on
		// a miss the inherited factory creates the painter.
		TablePainter painter = (TablePainter) instances.get(getPainterClassName(context, JYTablePainter.class, JYTABLE_PAINTER));
		if(painter == null)
			painter = (TablePainter) getInstance(context, JYTablePainter.class, JYTABLE_PAINTER);
		// The resolved painter must be a JYTablePainter or a subclass, or this cast throws
		// ClassCastException.
		return (JYTablePainter )painter;
	}
	
	@Override
	public void paintTableHeaderBackground(JTable table,
			SyntheticaState state, Graphics g, int x, int y, int w, int h) {
		String imageName = SyntheticaLookAndFeel.getString("JYTable.header.background.image", table);
		// Without sub headers the normal header look is kept even when a JYTable image is
		// configured.
		if(imageName != null && hasVisibleSubHeaders(table)) {
			Insets bInsets = SyntheticaLookAndFeel.getInsets("JYTable.header.background.image.insets", table, true);
			// The same insets serve as both the image border and the paint insets.
			Insets pInsets = bInsets;
			ImagePainter ip = new ImagePainter(g, x, y, w, h, imageName, bInsets, pInsets, 0, 0);
			ip.draw();
		} else {
			super.paintTableHeaderBackground(table, state, g, x, y, w, h);
		}
	}
	/**
	 * Paints the sub header background
	 * @param table
	 * @param state
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void paintTableSubHeaderBackground(JTable table,
			SyntheticaState state, Graphics g, int x, int y, int w, int h) {
		String imageName = SyntheticaLookAndFeel.getString("JYTable.subHeader.background.image", table);
		if(imageName == null) {
			// With no sub-header image this paints as a header, so the result still depends on
			// sub-header visibility and may reach the inherited painting.
			paintTableHeaderBackground(table, state, g, x, y, w, h);
		} else {
			Insets bInsets = SyntheticaLookAndFeel.getInsets("JYTable.subHeader.background.image.insets", table, true);
			Insets pInsets = bInsets;
			ImagePainter ip = new ImagePainter(g, x, y, w, h, imageName, bInsets, pInsets, 0, 0);
			ip.draw();
		}
	}
	@Override
	public void paintTableHeaderCellBackground(JTable table,
			SyntheticaState state, Graphics g, int x, int y, int w, int h, int sortOrder) {
		// An unset sort-specific image skips the JYTable cell image and uses the inherited cell
		// painting.
		String imageName = SyntheticaLookAndFeel.getString("JYTable.header.cell"+orderKeys[sortOrder]+".background.image", table);
		if(imageName != null && hasVisibleSubHeaders(table)) {
			Insets bInsets = SyntheticaLookAndFeel.getInsets("JYTable.header.cell.background.image.insets", table, true);
			Insets pInsets = bInsets;
			ImagePainter ip = new ImagePainter(table.getTableHeader(), g, x, y, w, h, imageName, bInsets, pInsets, 0, 0);
			ip.draw();
		} else {
			super.paintTableHeaderCellBackground(table, state, g, x, y, w, h, sortOrder);
		}
	}
	/**
	 * Paints the sub header cell background
	 * @param table
	 * @param state
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param sortOrder
	 */
	public void paintTableSubHeaderCellBackground(JTable table,
			SyntheticaState state, Graphics g, int x, int y, int w, int h, int sortOrder) {
		String imageName = SyntheticaLookAndFeel.getString("JYTable.subHeader.cell"+orderKeys[sortOrder]+".background.image", table);
		if(imageName == null)
			paintTableHeaderCellBackground(table, state, g, x, y, w, h, sortOrder);
		else {
			Insets bInsets = SyntheticaLookAndFeel.getInsets("JYTable.subHeader.cell.background.image.insets", table, true);
			Insets pInsets = bInsets;
			ImagePainter ip = new ImagePainter(g, x, y, w, h, imageName, bInsets, pInsets, 0, 0);
			ip.draw();
	
		}
	}
	
	private boolean hasVisibleSubHeaders(JTable table) {
		// Looks two levels up, past the table's direct parent such as a viewport, for the scroll
		// pane that counts the sub headers.
		if(table.getParent() == null || !(table.getParent().getParent() instanceof JYTableScrollPane))
			return false;
		JYTableScrollPane scroller = (JYTableScrollPane)table.getParent().getParent();
		if(scroller.getColumnSubHeaderCount()>0)
			return true;
		return false;

	}

	/**
	 * Returns the same painter as getInstance(ctx), typed as TablePainter.
	 */
	public static TablePainter getInstanceForContext(SynthContext ctx) {
		return getInstance(ctx);
	}
	
	public static TablePainter getDefaultInstance() {
		return getInstance();
	}
}
