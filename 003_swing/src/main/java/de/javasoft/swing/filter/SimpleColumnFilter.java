package de.javasoft.swing.filter;

import de.javasoft.swing.JYFormattedSearchField;
import de.javasoft.swing.JYSearchField;

import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.util.Contract;

/**
 * The default IHeaderColumnFilter implementation that is controlled by a {@code JYFormattedSearchField}.
 * The value of the field is passed as match value to a {@code SimpleRowFilterModel}, whose
 * {@code IRowFilterFactory} creates the actual {@code RowFilter}.
 *
 * @param <M> the type parameter is not used in the implementation, any value is acceptable
 */
public class SimpleColumnFilter<M> extends ColumnFilter<M>{

    private final static Logger LOG = Logger.getLogger(SimpleColumnFilter.class.getName());

    private TextFieldSupport textFieldSupport;

    public SimpleColumnFilter(int columnIndex) {
        // A null factory makes the model fall back to its equals factory.
        this(columnIndex, null);
    }

    public SimpleColumnFilter(int tableColumn, IRowFilterFactory<? super M> factory) {
        super(tableColumn);
        // Delegates to the model, so the model must already exist once super returns.
        setRowFilterFactory(factory);
    }

    /**
     * Convenience method to set the format to which values are parsed.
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
     * The given {@code factory} is applied to the filter field.
     *
     * The {@code factory} must not be {@code null}.
     *
     * @param formatter the formatter factory to use
     */
    public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatter) {
        Contract.asNotNull(formatter, "formatter/factory must not be null");
        // Clearing first drops a value parsed under the old format before the factory is swapped.
        clear();
        getFilteringComponent().setFormatterFactory(formatter);
    }
    
    public void setRowFilterFactory(IRowFilterFactory<? super M> factory) {
        getRowFilterModel().setRowFilterFactory(factory);
    }
      
    @Override
    protected SimpleRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new SimpleRowFilterModel<M>(columnIndex);
    }
    
    @Override
    protected SimpleRowFilterModel<? extends M> getRowFilterModel() {
        // The cast holds because createRowFilterModel always returns a SimpleRowFilterModel.
        return (SimpleRowFilterModel<? extends M>) super.getRowFilterModel();
    }

    @Override
    public void clear() {
        getFilteringComponent().setValue(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#getFilteringComponent()
     */
    @Override
    public JYSearchField getFilteringComponent() {
        // The cast holds because createFilteringComponent always returns a JYSearchField.
        return (JYSearchField) super.getFilteringComponent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#doRelease()
     */
    @Override
    protected void doRelease() {
        uninstallFilterFieldListeners(getFilteringComponent());
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.javasoft.swing.filter.ColumnFilter#matchValueChanged()
     */
    @Override
    protected void matchValueChanged() {
        // Passes the parsed value rather than the text, so its type depends on the formatter in
        // use.
        getRowFilterModel().setMatchValue(getFilteringComponent().getValue());
    }

    @Override
    protected JYSearchField createFilteringComponent() {
        JYSearchField field = new JYFormattedSearchField("");
        installFilterFieldListeners(field);
        return field;
    }

    private void installFilterFieldListeners(JYSearchField field) {
        getTextFieldSupport().addTextField(field);
        field.setSearchAction(getTextFieldSupport().createSearchAction());
    }

    private void uninstallFilterFieldListeners(JYSearchField field) {
        getTextFieldSupport().removeTextField(field);
        field.setSearchAction(null);
    }

    /**
     * Created lazily on first use, so subclasses can call this at any time.
     */
    protected TextFieldSupport getTextFieldSupport() {
        if (textFieldSupport == null) {
            textFieldSupport = new TextFieldSupport();
        }
        return textFieldSupport;
    }
    
    
    

}
