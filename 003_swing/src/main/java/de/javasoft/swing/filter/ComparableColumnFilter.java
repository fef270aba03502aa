package de.javasoft.swing.filter;

import de.javasoft.swing.JYFormattedSearchField;
import de.javasoft.swing.JYFormattedTextField;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.sort.RowFilters;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.util.Contract;

/**
 * Column filter that uses two formatted text fields to perform either
 * {@code BEFORE}, {@code AFTER}, {@code EQ}, ... or {@code RANGE} comparison
 *
 * @param <M> the type parameter is not used in the implementation, any value is acceptable
 */
public class ComparableColumnFilter<M> extends ColumnFilter<M> {

    private final static Logger LOG = Logger.getLogger(ComparableColumnFilter.class.getName());

    // the text field that holds the "from" value
    private JYFormattedSearchField filterField;

    // the text field that holds the "to" value
    private JYFormattedTextField toField;

    private TextFieldSupport textFieldSupport;

    public ComparableColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    /**
     * Convenience method to set the format to which values are parsed. The given format is applied
     * to both the "from" and the "to" field.
     *
     * The given format will be wrapped into a {@code DefaultFormatterFactory} and finally
     * delegated to {@code #setFormatterFactory(JFormattedTextField.AbstractFormatterFactory)}.
     *
     * The {@code formatter} must not be {@code null}.
     *
     * @param formatter the formatter to use
     */
    public void setFormatter(JFormattedTextField.AbstractFormatter formatter) {
        setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    /**
     * Convenience method to set the factory which configures the parsing and formatting of values.
     * The given {@code factory} is applied to all {@code JFormattedTextField}s of the view.
     *
     * The {@code factory} must not be {@code null}.
     *
     * @param formatter the formatter factory to use
     */
    public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatter) {
        Contract.asNotNull(formatter, "formatter/factory must not be null");
        // Clearing first drops any value that was parsed under the old format, so it is not shown
        // again through the new one.
        clear();
        // Creates the fields on first use, so filterField and toField are not null in the next two
        // lines.
        getFilteringComponent();
        filterField.setFormatterFactory(formatter);
        toField.setFormatterFactory(formatter);
    }

    @Override
    public void clear() {
        // Only acts in the ACTIVATED state; in other states the fields may not have been created
        // yet.
        if (getLifeCycle() != LifeCycle.ACTIVATED) {
            return;
        }
        filterField.setValue(null);
        toField.setValue(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#doRelease()
     */
    @Override
    protected void doRelease() {
        // The match rule popup is installed only on the "from" field, so only that field needs it
        // removed.
        getTextFieldSupport().uninstallMatchRulePopup(filterField);
        getTextFieldSupport().removeTextField(filterField);
        getTextFieldSupport().removeTextField(toField);
        filterField.setSearchAction(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#getFilteringComponent()
     */
    @Override
    public JComponent getFilteringComponent() {
        // The state is read before calling super, so the popup is installed only by the call that
        // starts from INSTANTIATED and never twice.
        boolean installMatchRulePopup = LifeCycle.INSTANTIATED == getLifeCycle();
        final JComponent comp = super.getFilteringComponent();
        if (installMatchRulePopup) {
            getTextFieldSupport().installMatchRulePopup(filterField);
        }
        return comp;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#matchRuleChanged(java.lang.Object)
     */
    @Override
    protected void matchRuleChanged(Object rule) {
        // The old rule must be captured before super replaces it in the model.
        Object oldRule = getRowFilterModel().getMatchRule();
        super.matchRuleChanged(rule);
        // The value is pushed again only when switching between comparison and range rules. The
        // two kinds expect differently shaped values: a single value versus Boundaries. Switching,
        // for example, from BEFORE to AFTER keeps the value as it is.
        if (oldRule.getClass() != getRowFilterModel().getMatchRule().getClass()) {
            matchValueChanged();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * de.javasoft.swing.filter.ColumnFilter#updateComponentsAfterMatchRuleChanged(java.lang.Object
     * )
     */
    @Override
    protected void updateComponentsAfterMatchRuleChanged(Object rule) {
        filterField.getSearchAction().putValue(Action.SHORT_DESCRIPTION, getMatchRuleName(rule));
        // The "to" field is visible only for range rules; revalidate so the line is laid out
        // again.
        toField.setVisible(unwrapMatchRule(rule) instanceof RowFilters.RangeType);
        getFilteringComponent().revalidate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#matchValueChanged()
     */
    @Override
    protected void matchValueChanged() {
        // Range rules get both field values wrapped in Boundaries. Any other rule gets only the
        // "from" value, so a value left in the hidden "to" field is ignored.
        if (getRowFilterModel().getMatchRule() instanceof RowFilters.RangeType) {
            getRowFilterModel()
                    .setMatchValue(new Boundaries(filterField.getValue(), toField.getValue()));
        } else {
            getRowFilterModel().setMatchValue(filterField.getValue());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#createRowFilterModel(int)
     */
    @Override
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new ComparableRowFilterModel<M>(columnIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#createFilteringComponent()
     */
    @Override
    protected JComponent createFilteringComponent() {
        // Both fields parse numbers with the default locale's NumberFormat until
        // setFormatter/setFormatterFactory replaces it.
        filterField = new JYFormattedSearchField(NumberFormat.getInstance());
        filterField.setHorizontalAlignment(SwingConstants.RIGHT);
        installFilterFieldListeners(filterField);
        toField = new JYFormattedTextField(NumberFormat.getInstance());
        toField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Stays hidden until a range rule is chosen.
        toField.setVisible(false);
        installFilterFieldListeners(toField);
        final JComponent panel = new FilterContainer();
        panel.add(filterField, BorderLayout.BEFORE_LINE_BEGINS);
        panel.add(toField);
        return panel;
    }

    private void installFilterFieldListeners(JYTextField field) {
        getTextFieldSupport().addTextField(field);
        // Only the search field gets a search action; the "to" field is a plain formatted text
        // field.
        if (field instanceof JYSearchField) {
            ((JYSearchField)field).setSearchAction(getTextFieldSupport().createSearchAction());
        }
    }

    private TextFieldSupport getTextFieldSupport() {
        if (textFieldSupport == null) {
            textFieldSupport = new TextFieldSupport();
        }
        return textFieldSupport;
    }
    
}
