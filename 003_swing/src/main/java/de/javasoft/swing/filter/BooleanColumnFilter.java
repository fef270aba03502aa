package de.javasoft.swing.filter;

import de.javasoft.swing.renderer.ObjectWrapper;
import de.javasoft.swing.renderer.StringValues;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * This boolean column filter implements the inner component as ComboBox which allows selecting YES, NO or
 * no match value. If the "no match value" entry is selected, the match value is set to null.
 *
 * @param <M> the model type of the row filter
 */
@SuppressWarnings("rawtypes")
public class BooleanColumnFilter<M> extends ColumnFilter<M> {
    private StringValue stringValue;

    public BooleanColumnFilter(int columnIndex) {
        super(columnIndex);
        // The combo is filled in the constructor, so its three entries exist before the component
        // is first shown.
        updateFilteringComponentModel();
    }

    /** Sets specific StringValue for translation of boolean objects to Strings. */
    public void setStringValue(StringValue sv) {
       this.stringValue = sv;
       // The model is rebuilt so that the new display texts appear. DefaultComboBoxModel then
       // selects its first entry, the null one, which fires no action: the match value follows here.
       updateFilteringComponentModel();
       matchValueChanged();
    }

    /** Returns assigned StringValue for translation of boolean objects to Strings. */
    public StringValue getStringValue() {
       // Defaults lazily to a yes/no lookup when no StringValue has been set.
       if (stringValue == null) {
           stringValue = StringValues.createYesNoLookup();
       }
       return stringValue;
    }

    @Override
    public void clear() {
        // Index 0 is the null entry, meaning no match value. updateFilteringComponentModel must
        // keep it first.
        getFilteringComponent().setSelectedIndex(0);
    }

    @Override
    protected void doRelease() {
        uninstallComboBoxListener(getFilteringComponent());
    }

    @SuppressWarnings("unchecked")
    @Override
    public JComboBox getFilteringComponent() {
        return (JComboBox) super.getFilteringComponent();
    }

    /**{@inheritDoc} */
    @Override
    protected void matchValueChanged() {
        Object item = getFilteringComponent().getSelectedItem();
        // The wrapper is unwrapped so the model receives a Boolean or null, never the display
        // wrapper.
        if (item instanceof ObjectWrapper) {
            item = ((ObjectWrapper<?>)item).getValue();
        }
        getRowFilterModel().setMatchValue(item);
    }

    protected void updateFilteringComponentModel() {
        // every entry, including the null entry, is wrapped so that the StringValue controls its display text
        ComboBoxModel model = new DefaultComboBoxModel(new Object[] {
                new ObjectWrapper<Boolean>(null, getStringValue()),
                new ObjectWrapper<Boolean>(true, getStringValue()),
                new ObjectWrapper<Boolean>(false, getStringValue())
        });
        // The entry order is null, true, false. clear() depends on the null entry being at index
        // 0.
        getFilteringComponent().setModel(model);
    }

    /**
     * Factory method for component. This component is inherits the popup menu and installs listener in order
     * to observe component and component model for value changes.
     * @return swing component which allows choosing boolean values.
     * @see #installComboBoxListener(JComboBox)
     */
    @Override
    protected JComboBox createFilteringComponent() {
        JComboBox box = new JComboBox<>();
        // makes to admit right click
        box.setInheritsPopupMenu(true);
        box.setCursor(box.getCursor()); // pins the current cursor explicitly on the box
        installComboBoxListener(box);
        return box;
    }

    private void installComboBoxListener(final JComboBox box) {
        box.setAction(createMatchValueChangedAction());
        // The existing hidePopup action is fetched before it is replaced, so the wrapper can still
        // call the original behaviour.
        final Action delegate = box.getActionMap().get("hidePopup");
        Action wrapper = new AbstractActionExt() {
            Action clear;
            {
                clear = createClearAction();
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                // With the popup open, the hidePopup binding behaves as usual. With it closed, the
                // same key clears the filter instead.
                if (box.isPopupVisible()) { // hide popup and select entry
                    delegate.actionPerformed(e);
                }
                else {
                    clear.actionPerformed(e);
                }
            }
        };
        box.getActionMap().put("hidePopup", wrapper);
    }

    private void uninstallComboBoxListener(final JComboBox box) {
        // Removing the entry from the combo's own ActionMap lets lookups fall back to the parent
        // map's original hidePopup action.
        box.setAction(null);
        box.getActionMap().remove("hidePopup");
    }
}
