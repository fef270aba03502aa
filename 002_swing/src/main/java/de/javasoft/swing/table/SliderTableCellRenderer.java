/*
 * Renders a BoundedRangeModel by giving it to a slider, which draws its value between its minimum
 * and maximum.
 */
package de.javasoft.swing.table;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a BoundedRangeModel as a slider.
 */
public class SliderTableCellRenderer extends AbstractTableCellRenderer<JSlider> {

	public SliderTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	@Override
	protected JSlider createRendererComponent() {
		return new JSlider();
	}

	@Override
	protected void setValue(JSlider rendererComponent, Object value) {
		// Another class fails the cast.
		rendererComponent.setModel((BoundedRangeModel)value);
	}
}
