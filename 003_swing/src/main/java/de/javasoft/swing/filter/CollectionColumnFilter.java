package de.javasoft.swing.filter;

import de.javasoft.swing.sort.Comparators;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComboBox;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.combobox.ListComboBoxModel;
import org.jdesktop.swingx.util.Contract;

/**
 * The CollectionColumnFilter provides a generic column filter whose value list can be filled from any collection
 * such as a list or set.
 * <p>
 * This column filter uses a combo box. The user can select exactly one item from the drop down list.
 * </p>
 * @param <M> the model type of the row filter
 */
public class CollectionColumnFilter<M> extends ColumnFilter<M> {
    private static final Logger LOG = Logger.getLogger(CollectionColumnFilter.class.getName());

    public CollectionColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    /**
     * Sets the values without an specific comparator. For natural order of values an comparator is not necessary.
     * Invokes {@link #setValues(Collection, Comparator)} with null for comparator.
     *
     * @param values collection of object to show. must not be null.
     * @see #setValues(Collection, java.util.Comparator)
     */
    public void setValues(Collection<?> values) {
        setValues(values, null);
    }

    /**
     * Sets the values with an optional comparator. If no comparator is set, the values are sorted in natural order
     * if they implement the Comparable interface, otherwise according to their string values.
     *
     * @param <T> type of values
     * @param values collection of object to show. must not be null.
     * @param comparator comparator used for sorting of object.
     */
    public <T> void setValues(Collection<T> values,  Comparator<? super T> comparator) {
        Contract.asNotNull(values, "values must not be null");
        // The HashSet drops duplicates by equals and hashCode and loses the input order, so the
        // list is sorted afterwards.
        Set<T> unique = new HashSet<T>(values);
        List<T> localValues = new ArrayList<T>(unique);
        try {
            // A null comparator means natural order. Elements that are not mutually Comparable
            // throw ClassCastException.
            Collections.sort(localValues, comparator);
        }
        catch (ClassCastException ex) {
            // natural order failed, fall back to string order
            if (comparator == null) {
                // This runs only when natural order failed. If a caller's comparator throws, the
                // list stays in the set's iteration order.
                Collections.sort(localValues, Comparators.stringValueComparator());
            }
        }
        // The model is replaced entirely, so any previous values and selection are discarded.
        getFilteringComponent().setModel(new ListComboBoxModel(localValues));
        // Starts with no selection, which means no match value.
        getFilteringComponent().getModel().setSelectedItem(null);
    }

    @Override
    public void clear() {
        // A null selection is the "no match value" state.
        getFilteringComponent().getModel().setSelectedItem(null);
    }

    @Override
    public JComboBox getFilteringComponent() {
        return (JComboBox)super.getFilteringComponent();
    }

    @Override
    protected void doRelease() {
        uninstallComboBoxListener(getFilteringComponent());
    }

    /**{@inheritDoc} */
    @Override
    protected void matchValueChanged() {
        // The box is editable, so the selected item can be typed text instead of one of the set
        // values.
        getRowFilterModel().setMatchValue(getFilteringComponent().getSelectedItem());
    }

    /**
     * Factory method for component. This component is inherits the popup menu and installs listener in order
     * to observe component and component model for value changes.
     * @return editable swing component which allows choosing one of the values.
     * @see #installComponentListener(JComboBox)
     */
    @Override
    protected JComboBox createFilteringComponent() {
        JComboBox box = new JComboBox<>();
        // makes to admit right click
        box.setInheritsPopupMenu(true);
        box.setCursor(box.getCursor()); // pins the current cursor explicitly on the box
        // Editable so that the user can type a value that is not in the list.
        box.setEditable(true);
        installComponentListener(box);
        return box;
    }

    private void installComponentListener(final JComboBox box) {
        box.setAction(createMatchValueChangedAction());
        // The same hidePopup wrapping as in BooleanColumnFilter: close the popup if it is open,
        // otherwise clear the filter.
        final Action delegate = box.getActionMap().get("hidePopup");
        Action wrapper = new AbstractActionExt() {
            Action clear;
            {
                clear = createClearAction();
            }
            @Override
            public void actionPerformed(ActionEvent e) {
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
        // Detaches the match value action and the hidePopup override, so the released box no
        // longer drives the filter.
        box.setAction(null);
        box.getActionMap().remove("hidePopup");
    }
}
