package de.javasoft.swing.filter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.RowFilter;

import org.jdesktop.swingx.search.PatternModel;
import org.jdesktop.swingx.sort.RowFilters;

/**
 * IRowFilterModel implementation that creates a regex {@code RowFilter} from the pattern of a
 * {@code PatternModel}.
 *
 * @param <M> the type parameter is not used in the implementation; any type is applicable
 * 
 * @see AbstractRowFilterModel
 * @see org.jdesktop.swingx.sort.RowFilters
 */
public class PatternRowFilterModel<M> extends AbstractRowFilterModel<M> {

    private PatternModel patternModel;

    private PropertyChangeListener patternModelListener;

    /**
     * Instantiates a model for column 0.
     * 
     * @see #setMatchRule(Object)
     * @see PatternModel#getMatchRules()
     */
    public PatternRowFilterModel() {
        this(0);
    }

    /**
     * Instantiates a model for the given column.
     * 
     * @param columnIndex the column to apply the {@code RowFilter}
     * 
     * @see #setMatchRule(Object)
     * @see PatternModel#getMatchRules()
     */
    public PatternRowFilterModel(int columnIndex) {
        super(columnIndex);
        init();
    }

    /**
     * Creates the PatternModel and adds a PropertyChangeListener to it. When the pattern property
     * has been changed the RowFilter is updated.
     */
    private void init() {
        // Each model owns its own PatternModel, and this class never removes the listener from it.
        this.patternModel = new PatternModel();
        patternModelListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("pattern".equals(evt.getPropertyName())) {
                    // Only changes to the "pattern" property rebuild the filter; other property
                    // events are ignored.
                    setRowFilter(createRowFilter());
                }
            }

        };
        patternModel.addPropertyChangeListener(patternModelListener);
    }

    @Override
    protected RowFilter<? super M, ? super Integer> createRowFilter() {
        RowFilter<? super M, ? super Integer> filter = null;
        // When there is no pattern, no filter is created.
        if (patternModel.getPattern() != null) {
            filter = RowFilters.regexFilter(patternModel.getPattern(), getColumnIndex());
        }
        return filter;
    }

    @Override
    public void setMatchValue(Object matchValue) {
        // Non-String values are ignored silently; null is passed on.
        if (matchValue != null && !(matchValue instanceof String)) {
            // only String values are accepted, others are ignored
            return;
        }
        patternModel.setRawText((String) matchValue);
    }

    @Override
    public void setMatchRule(Object matchRule) {
        // must be one of PatternModel.matchRules!
        if (!getMatchRules().contains(matchRule)) {
            throw new IllegalArgumentException("unknown match rule: " + matchRule);
        }
        patternModel.setMatchRule((String) matchRule);
    }

    @Override
    public Object getMatchValue() {
        // Returns the typed text, not the compiled pattern.
        return patternModel.getRawText();
    }

    @Override
    public List<?> getMatchRules() {
        return patternModel.getMatchRules();
    }

    @Override
    public Object getMatchRule() {
        return patternModel.getMatchRule();
    }
}
