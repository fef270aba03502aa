/*
 * Column filter built around a single search field. The field's text becomes the match value of a
 * PatternRowFilterModel, which turns it into a regex row filter. The field is registered with a
 * lazily created TextFieldSupport, which also supplies its search action. The match-rule popup is
 * installed only on the getFilteringComponent call made while the lifecycle is still INSTANTIATED.
 * Releasing removes the popup, the registration and the search action again.
 */
package de.javasoft.swing.filter;

import de.javasoft.swing.JYSearchField;

import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Column filter that is controlled by a {@code JYSearchField} and filters against the pattern
 * typed into that field.
 *
 * @param <M> the type parameter is not used in the implementation, any value is acceptable
 */
public class PatternColumnFilter<M> extends ColumnFilter<M> {

    private final static Logger LOG = Logger.getLogger(PatternColumnFilter.class.getName());

    /**
     * Created on first use; install and uninstall must go through the same instance so that
     * removal undoes the earlier registration.
     */
    private TextFieldSupport textFieldSupport;

    public PatternColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    @Override
    public void clear() {
        // setText(null) leaves the field empty, and the following call pushes the now empty text
        // to the model so the row filter is rebuilt from it.
        getFilteringComponent().setText(null);
        matchValueChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#getFilteringComponent()
     */
    @Override
    public JYSearchField getFilteringComponent() {
        // Read before calling super, so the popup is installed only on the call made while still
        // INSTANTIATED and not on every later call.
        boolean installMatchRulePopup = LifeCycle.INSTANTIATED == getLifeCycle();
        // The cast holds because createFilteringComponent returns a JYSearchField.
        final JYSearchField comp = (JYSearchField) super.getFilteringComponent();
        if (installMatchRulePopup) {
            getTextFieldSupport().installMatchRulePopup(comp);
        }
        return comp;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#doRelease()
     */
    @Override
    protected void doRelease() {
        uninstallFieldListener(getFilteringComponent());
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#createRowFilterModel(int)
     */
    @Override
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new PatternRowFilterModel<M>(columnIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#matchValueChanged()
     */
    @Override
    protected void matchValueChanged() {
        // Plain text is passed on; the pattern model accepts only String values and ignores any
        // others.
        getRowFilterModel().setMatchValue(getFilteringComponent().getText());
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
        // Relies on the search action set in installFieldListeners; it is replaced by null on
        // release.
        getFilteringComponent().getSearchAction().putValue(Action.SHORT_DESCRIPTION, getMatchRuleName(rule));
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#createFilteringComponent()
     */
    @Override
    protected JYSearchField createFilteringComponent() {
        JYSearchField field = new JYSearchField();
        installFieldListeners(field);
        return field;
    }

 
    private void installFieldListeners(JYSearchField field) {
        getTextFieldSupport().addTextField(field);
        field.setSearchAction(getTextFieldSupport().createSearchAction());
    }

    private void uninstallFieldListener(JYSearchField field) {
        getTextFieldSupport().uninstallMatchRulePopup(field);
        getTextFieldSupport().removeTextField(field);
        field.setSearchAction(null);
    }
    
    private TextFieldSupport getTextFieldSupport() {
        if (textFieldSupport == null) {
            // Constructed with true, unlike the other column filters, which use the no-argument
            // constructor.
            textFieldSupport = new TextFieldSupport(true);
        }
        return textFieldSupport;
    }
}
