package de.javasoft.swing.filter;

import de.javasoft.swing.SimpleDropDownButton;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Base class for column filters which need specific match rules, as used for types implementing the
 * Comparable interface.
 * <p>
 * This class handles not only the basic column filter stuff like column binding, row filter life cycle
 * and sharing the same api with all other column filter, but additionally builds a drop down button which allows to set
 * the match rule of the underlying row filter model. Subclasses may provide their own drop down button by overriding
 * {@link #createMatchRuleComponent()}.
 * </p>
 *
 * @param <M> the model type of the row filter
 */
public abstract class AbstractComparableColumnFilter<M> extends ColumnFilter<M> {
    private static final Logger LOG = Logger.getLogger(AbstractComparableColumnFilter.class.getName());

    private SimpleDropDownButton ruleComponent;
    private PopupSupport popupSupport;

    public AbstractComparableColumnFilter(int tableColumn) {
        super(tableColumn);
    }

    /**{@inheritDoc} */
    @Override
    protected void matchRuleChanged(Object rule) {
        // Read before super.matchRuleChanged, which changes the model's rule; afterwards only the
        // new rule can be read.
        Object oldRule = getRowFilterModel().getMatchRule();
        super.matchRuleChanged(rule);
        // the compatible match value may have changed
        // for example from a single value to a range value or vice versa
        // therefore trigger match value changed which reads out the filtering component. It will create a proper
        // match value object in any case.
        if (oldRule.getClass() != getRowFilterModel().getMatchRule().getClass()) {
            matchValueChanged();
        }
    }

    @Override
    protected void updateComponentsAfterMatchRuleChanged(Object rule) {
        // The rule's display name goes into the drop-down action's SHORT_DESCRIPTION, which Swing
        // buttons show as their tooltip.
        ruleComponent.getAction().putValue(Action.SHORT_DESCRIPTION, getMatchRuleName(rule));
    }

    @Override
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new ComparableRowFilterModel<M>(columnIndex);
    }

    @Override
    protected void doRelease() {
        getPopupSupport().uninstallMatchRulePopup(ruleComponent.getPopupMenu());
    }

    @Override
    public JComponent getFilteringComponent() {
        // The life cycle is read before calling super, because building the component there may
        // move it past INSTANTIATED. The popup is then installed only on a call made while still
        // INSTANTIATED.
        boolean installMatchRulePopup = LifeCycle.INSTANTIATED == getLifeCycle();
        JComponent comp = super.getFilteringComponent();
        if (installMatchRulePopup) {
            getPopupSupport().installMatchRulePopup(ruleComponent);
        }
        return comp;
    }

    /**
     * Created lazily on first use, through the overridable createPopupSupport().
     */
    protected PopupSupport getPopupSupport() {
        if (popupSupport == null) {
            popupSupport = createPopupSupport();
        }
        return popupSupport;
    }

    protected PopupSupport createPopupSupport() {
        return new PopupSupport();
    }

    /**
     * Created once and then reused, so subclasses override createMatchRuleComponent() rather than
     * this getter.
     */
    protected SimpleDropDownButton getMatchRuleComponent() {
        if (ruleComponent == null) {
            ruleComponent = createMatchRuleComponent();
        }
        return ruleComponent;
    }

    protected SimpleDropDownButton createMatchRuleComponent() {
        // The action does nothing; the button exists to carry the match rule popup and show the
        // current rule's name.
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) { /* do nothing */ }
        };

        return new FilterButton(action);
    }
}
