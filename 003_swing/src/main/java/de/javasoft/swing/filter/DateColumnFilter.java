package de.javasoft.swing.filter;

import de.javasoft.swing.DateComboBox;
import de.javasoft.swing.sort.RowFilters;

import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Column filter that uses two {@code DateComboBox}es to perform either
 * {@code BEFORE}, {@code AFTER}, {@code EQ}, ... or {@code RANGE} comparison of dates
 *
 * @param <M> the type parameter is not used in the implementation, any value is acceptable
 */
public class DateColumnFilter<M> extends AbstractComparableColumnFilter<M> {

    private final static Logger LOG = Logger.getLogger(DateColumnFilter.class.getName());

    // the combo that holds the "from" value
    private DateComboBox filterField;

    // the combo that holds the "to" value
    private DateComboBox toField;

    private Action filterFieldActionListener;

    public DateColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    @Override
    public void clear() {
        // Only acts in the ACTIVATED state; in other states the combos may not have been created
        // yet.
        if (getLifeCycle() != LifeCycle.ACTIVATED) {
            return;
        }
        filterField.setDate(null);
        toField.setDate(null);
    }

    @Override
    protected void doRelease() {
        // The same action instance is registered on both combos, so removing it from each detaches
        // this filter completely before super releases the rest.
        filterField.removeActionListener(filterFieldActionListener);
        toField.removeActionListener(filterFieldActionListener);
        super.doRelease();
    }

    @Override
    protected void matchValueChanged() {
        // Range rules get both dates as Boundaries; other rules use only the "from" date.
        if (getRowFilterModel().getMatchRule() instanceof RowFilters.RangeType) {
            getRowFilterModel().setMatchValue(new Boundaries(filterField.getDate(), toField.getDate()));
        } else {
            getRowFilterModel().setMatchValue(filterField.getDate());
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * de.javasoft.swing.filter.AbstractComparableColumnFilter#updateComponentsAfterMatchRuleChanged
     * (java.lang.Object)
     */
    @Override
    protected void updateComponentsAfterMatchRuleChanged(Object rule) {
        super.updateComponentsAfterMatchRuleChanged(rule);
        // Super handles the rest of the update first; here the "to" combo is shown only for range
        // rules.
        toField.setVisible(unwrapMatchRule(rule) instanceof RowFilters.RangeType);
        getFilteringComponent().revalidate();
    }

    /*
     * Adds {@code filterFieldActionListener} to the {@code DateComboBox}.
     * 
     * @see #createMatchValueChangedAction()
     */
    private void installFilterFieldListeners(DateComboBox field) {
        // Created lazily once and shared by both combos.
        if (filterFieldActionListener == null) {
            filterFieldActionListener = createMatchValueChangedAction();
        }
        field.addActionListener(filterFieldActionListener);
    }

    /**
     * Creates the {@code DateComboBox} to be placed into the filtering component.
     *
     * @return the to-be-created combo box
     */
    protected DateComboBox createDateComboBox() {
        DateComboBox comboBox = new DateComboBox() {

            @Override
            public Dimension getMinimumSize() {
                Dimension dim = super.getMinimumSize();
                // A zero minimum width lets the line layout shrink the combo below its preferred
                // size.
                dim.width = 0;
                return dim;
            }
        };
        comboBox.setInheritsPopupMenu(true);
        comboBox.setEditable(true);
        comboBox.setDate(null);
        // Fixes the cursor currently in effect, which may be inherited, as the combo's own cursor.
        comboBox.setCursor(comboBox.getCursor());
        return comboBox;
    }

    @Override
    protected JComponent createFilteringComponent() {
        filterField = createDateComboBox();
        installFilterFieldListeners(filterField);
        toField = createDateComboBox();
        toField.setVisible(false);
        installFilterFieldListeners(toField);
        JComponent panel = new FilterContainer();
        // Order on the line: rule selector, then "from", then "to".
        panel.add(getMatchRuleComponent());
        panel.add(filterField);
        panel.add(toField);
        return panel;
    }

}
