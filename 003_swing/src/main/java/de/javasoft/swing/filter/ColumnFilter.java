package de.javasoft.swing.filter;

import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;
import de.javasoft.swing.renderer.StringValues;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.action.ActionContainerFactory;

/**
 * Abstract base implementation of a filter based on one column of the model. 
 * 
 * <p>The filter manages a {@link IRowFilterModel}, and provides a component
 * to allow users the specification of required filter parameters. The component
 * hides implementation details partly by a generic support for the appearance
 * of additional match rules.
 * 
 * <p>Clients are responsible to call {@link #release()} as last call on the
 * filter if it's no longer needed. This gives filters a chance to remove
 * any listeners (and the like) from the environment. 
 * 
 * <p>Ready to use subclasses already exist for
 * <ul>
 * <li>simple substring based String filtering {@link SimpleColumnFilter},
 * plus a more configurable version {@link PatternColumnFilter} allowing
 * to use wild card patterns, <code>RegEx</code>, etc.
 * <li>collection based equality filter for selection of values from
 * a fixed set of possible values, see {@link CollectionColumnFilter}
 * <li>filters for Date and Boolean values
 * </ul>
 * 
 * <p>There are factories available for a simpler instantiation
 * (see {@link IColumnFilterFactory}).
 * 
 * <p>To use a different view, subclasses can override 
 * {@link #createFilteringComponent()}. Here's a sketch:
 * 
 * <pre><code>    
 *  JComponent createFilteringComponent() {
 *      // replace textfield by other component
 *       JYTextField filteringComponent = new JYTextField();
 *       // manage a text field and add to filteringComponent
 *       filteringComponent.add(textField, columnIndex);
 *       textField.getDocument().addDocumentListener(getDocumentListener());
 *       
 *       loadItems(filteringComponent);
 *       filteringComponent.getActionMap().put("reset-field-edit", 
 *           createClearAction());
 *       filteringComponent.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "reset-field-edit");
 *       // return it
 *       return filteringComponent;
 *  }
 * </code></pre>
 * 
 * To properly manage the lifecycle of the filter, 
 * {@link #doRelease()} should clear all references:
 * 
 * <pre><code>    
 *  void doRelease() {
 *      textField.getDocument().removeDocumentListener(getDocumentListener());
 *      cbModelListener.disconnect(cb);
 *      cb = null;
 *  }
 * </code></pre>
 * 
 * and get notified about changes of the row filter via
 * {@link #rowFilterChanged(RowFilter, RowFilter)}, 
 * partly example see {@link CollectionColumnFilter}:
 * 
 * <pre><code>    
 * // example from CollectionColumnFilter
 * protected JComponent createFilteringComponent() {
 *     // replace ComboBox by other component
 *     JYComboBox filteringComponent = new JYComboBox();
 *     filteringComponent.putClientProperty("snyth-name", "JYTable.FilterField");
 *      // connect to a ComboBoxModelListener
 *     cbModelListener = new ComboModelListener(filteringComponent);
 *     // add key mapping for esc key to clear edited value
 *     filteringComponent.getInputMap(JComboBox.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ESCAPE"), "reset-field-edit");
 *     filteringComponent.getActionMap().put("reset-field-edit", createClearAction());
 *     loadItems(filteringComponent);
 *     return filteringComponent;
 * }
 * 
 * protected void rowFilterChanged(RowFilter<?, ?> oldFilter, RowFilter<?, ?> newFilter) {
 *     // indicate clear active by setting the highlight color of the combobox editor
 *     cb.getEditor().getEditorComponent().
 *          setForeground(hasActiveFilter() ? Color.RED : Color.BLACK);
 * }
 * 
 * </code></pre>
 * 
 *
 * @param <M>
 */
public abstract class ColumnFilter<M> extends AbstractBean {

    private static final Logger LOG = Logger.getLogger(ColumnFilter.class.getName());
    /**
     * A filter moves from INSTANTIATED to ACTIVATED on the first getFilteringComponent call, and
     * to RELEASED on release. It never goes back.
     */
    public static enum LifeCycle {INSTANTIATED, ACTIVATED, RELEASED }
    /**
     * Never null: set first in the constructor, before the model is installed.
     */
    private LifeCycle state;
    
    /**
     * Uses a default model from createRowFilterModel for the given column.
     */
    public ColumnFilter(int columnIndex) {
        this(columnIndex, null);
    }
    /**
     * Instantiates a ColumnFilter with the given column index and uses the
     * given rowFilterModel.
     *  
     * @param columnIndex must be equal to the 
     *   model's column index if filterModel != null
     * @param rowFilterModel may be null, the filter will create and use
     *  a standard model then
     */
    protected ColumnFilter(int columnIndex, IRowFilterModel<? extends M> rowFilterModel) {
        state = LifeCycle.INSTANTIATED;
        // Overrides of installRowFilterModel and createRowFilterModel run here, from the
        // constructor, before subclass field initializers have run. So they must not depend on
        // subclass state.
        installRowFilterModel(columnIndex, rowFilterModel);
    }

    /**
     * Returns the column index which is filtered.
     * 
     * @return the column index of the filter
     */
    public int getColumnIndex() {
        // Delegates to the model. Once an activated filter is released the model is null, so this
        // must not be called then.
        return getRowFilterModel().getColumnIndex();
    }
    
    /** 
     * property to indicate whether this should directly be updated
     * after changes in the UI component 
     */
    private boolean incremental;
    
    /**
     * Sets the incremental state of the filter.
     * 
     * @param incremental the new state 
     */
    public void setIncremental(boolean incremental) {
        // Setting the current value again does nothing, so updateIncremental runs only on a real
        // change.
        if (isIncremental() == incremental) return;
        this.incremental = incremental;
        updateIncremental();
    }
    
    /**
     * Hook method for moving the incremental property to the 
     * view component. Called when the state has changed.
     * Here: empty implementation. 
     */
    protected void updateIncremental() {
        
    }
    
    /**
     * Returns the incremental state of this filter.
     * 
     * @return
     */
    public boolean isIncremental() {
        return incremental;
    }
    
    /**
     * Returns the RowFilter managed by this column filter's filter model.
     * 
     * @throws IllegalStateException if filter is already released
     * 
     * @return the row filter of the filter model
     */
    public RowFilter<? super M, ? super Integer> getRowFilter() {
        if (state == LifeCycle.RELEASED) throw new IllegalStateException("filter must not be accessed after release");
        return (RowFilter<? super M, ? super Integer>) getRowFilterModel().getRowFilter();
    }
    
    
    /**
     * Clears any active filter of the column managed by this column filter.
     * <p>
     * 
     * Typically the filter model will contain a clear row filter,
     * but subclasses may have additional things to reset.
     */
    public abstract void clear();

    /**
     * Returns the UI component to use for interaction with the user.
     * 
     * @return the filtering component to use in the view.
     * @throws IllegalStateException if filter is already release
     */
    public JComponent getFilteringComponent() {
        if (state == LifeCycle.RELEASED) throw new IllegalStateException("filter must not be accessed after release");
        // The component is created once, on first access, and later calls return the same
        // instance. Only this transition activates the filter, so doRelease runs only for filters
        // whose component exists.
        if (state == LifeCycle.INSTANTIATED) {
            filteringComponent = createFilteringComponent();
            state = LifeCycle.ACTIVATED;
        }
        return filteringComponent;
    }

    /**
     * Calls <code>doRelease</code> if activated and unconditionally sets the state to
     * <code>RELEASED</code>.
     */
    public void release() {
        // A filter that was never activated, or is already released, skips doRelease and keeps its
        // model. Repeated release calls therefore clean up at most once.
        if (LifeCycle.ACTIVATED != state) {
            state = LifeCycle.RELEASED;
            return;
        }
        // doRelease runs before the model is uninstalled, so subclasses can still reach
        // getRowFilterModel while cleaning up.
        doRelease();
        uninstallRowFilterModel();
        state = LifeCycle.RELEASED;
    }

    /**
     * Implemented subclasses must do everything to clean up ending
     * on state released (listeners, ...). Called on release when 
     * state is ACTIVATED. Typically an implementation looks like
     * <pre>
     * void doRelease() {
     *  editor.getDocument().removeDocumentListener(getDocumentListener());
     *  cbModelListener.disconnect(cb);
     *  cb = null;
     * }
     * </pre>
     */
    protected abstract void doRelease();
    /**
     * Returns a JComponent which is used as filtering component
     * in the view. 
     */
    protected abstract JComponent createFilteringComponent();
    
    /** @return the lifeCycle state */
    public final LifeCycle getLifeCycle() {
        return state;
    }

    
    /** bean property filtering component */
    private JComponent filteringComponent;
    
    /**
     * Called whenever the user's match value may have changed: from the match-value action, the
     * search action, document edits, committed values, focus loss and popup closing.
     */
    protected abstract void matchValueChanged();
    
    /**
     * Each call returns a new action, and every invocation calls matchValueChanged whatever the
     * event.
     */
    protected Action createMatchValueChangedAction() {
        AbstractActionExt action = new AbstractActionExt() {

            public void actionPerformed(ActionEvent e) {
                matchValueChanged();
                
            }
            
        };
        return action;
    }
    
    /**
     * Returns an Action which clears the filter.
     * 
     * @return
     */
    protected Action createClearAction() {
        // TextFieldSupport binds this to ESCAPE under the key "reset-field-edit". Each call
        // returns a new instance.
        Action action =  new AbstractActionExt() {

            public void actionPerformed(ActionEvent e) {
                clear();
            }
            
        };
        return action;
    }
    /**
     * Returns a <code>List</code> of objects representing the match rules
     * supported by this filter.  This implementation simply delegates to the
     * row filter model.
     * <p>
     * 
     * The implementation does not promise any metadata (such as value range, 
     * eligible types); it's up to client code to deal with the list of objects
     * if they choose to use any additional information of the match rule.
     * 
     * @return the list of supported match rules.
     * 
     * @see #matchRuleChanged(Object)
     * @see IRowFilterModel#getMatchRules()
     */
    protected List<?> getMatchRules() {
        return getRowFilterModel().getMatchRules();
    }
    
    /**
     * This method is called whenever the user has selected a new match rule.
     * It invokes {@link #updateComponentsAfterMatchRuleChanged(Object)} and then sets
     * the rule, as unwrapped by {@link #unwrapMatchRule(Object)}, to the column
     * filter's rowFilterModel.
     * 
     * @param rule an one of the objects returned from {@link #getMatchRules()} and updated
     * by a user selection from a UI view.
     * 
     * @see #getMatchRules()
     * @see IRowFilterModel#setMatchRule(Object)
     * @see SimpleRowFilterModel
     */
    protected void matchRuleChanged(Object rule) {
        // Components are updated before the model receives the rule, so they already reflect the
        // new rule when the model reacts to it.
        updateComponentsAfterMatchRuleChanged(rule);
        getRowFilterModel().setMatchRule(unwrapMatchRule(rule));
    }
    
    /**
     * Hook method for subclassses to update components after a match
     * rule has changed with the given rule. This is called by 
     * {@link #matchRuleChanged(Object)} <em>prior</em> to setting the
     * rule into the model. Here, empty implementation.
     * 
     * @param rule
     */
    protected void updateComponentsAfterMatchRuleChanged(Object rule) {
        // do nothing here
    }

    
    /**
     * Returns the String representation of the given match rule for use
     * in menus. 
     * <p>
     * Here: default implementation. If the rule is an Action, returns the 
     * Name-property of the Action, uses the toString of the rule in other
     * cases.
     * 
     * @param rule must not be null
     * 
     * @return
     */
    protected String getMatchRuleName(Object rule) {
        // Action-wrapped rules show their name. Anything else uses toString, which throws
        // NullPointerException for a null rule.
        if (rule instanceof AbstractActionExt) 
            return ((AbstractActionExt) rule).getName();
        return rule.toString();
    }

    /**
     * Unwraps the given match rule to an argument appropriate 
     * to be set to the <code>IRowFilterModel</code>. 
     * 
     * <p>Here: if the rule is an action, then its value for the
     * <code>"matchRule"</code> key is returned, else just returning the argument.
     * 
     * <p><em>Note</em> that the expected type of the return value is
     * Object to cover the different use cases of the implementing classes
     * (can be a RowFilter or String or ...) - subclasses typically know 
     * what to return here.
     * 
     * @param rule the rule to unwrap
     * @return
     */
    protected Object unwrapMatchRule(Object rule) {
        // Rules wrapped in actions carry the model's rule under the "matchRule" value key. The
        // result is null if that key was never put.
        if (rule instanceof AbstractActionExt) 
            return ((AbstractActionExt) rule).getValue("matchRule");
        return rule;
    }

    /**
     * Client property key on a popup menu. It is non-null while the popup is showing and not
     * cancelled, and closing the popup commits only while it is set.
     */
    private static String POPUP_VISIBLE = "maybeCommit";
    /**
     * Manages text fields used as filtering components: listens to their
     * documents, values or focus and triggers matching accordingly.
     */
    protected class TextFieldSupport {

        /**
         * Supports two modes, chosen at construction. With matchOnDocumentChange, edits call
         * matchValueChanged directly and focus loss matches too. Without it, edits only commit the
         * field's value, and the resulting "value" property change triggers the match.
         */
        private List<JYTextField> fields;
        private PopupSupport popupSupport;
        private DocumentListener documentListener;
        private PropertyChangeListener propertyChangeListener;
        private FocusListener focusListener;
        private boolean matchOnDocumentChange;
        private PopupMenuListener popupMenuListener;
        
        /**
         * Defaults to the commit mode.
         */
        public TextFieldSupport() {
            this(false);
        }
        
        public TextFieldSupport(boolean matchOnDocumentChange) {
            this.matchOnDocumentChange = matchOnDocumentChange;
        }
        public void addTextField(JYTextField field) {
            // Adding a field twice is ignored, so its listeners are never registered twice.
            if (getTextFields().contains(field)) return; 
            field.getDocument().addDocumentListener(getDocumentListener());
            if (matchOnDocumentChange) {
                field.addFocusListener(getFocusListener());
            } else {
                // In commit mode an emptied field commits null, so clearing the text still changes
                // the value and triggers a match.
                field.setEmptyFieldCommittedAsNullValue(true);
                field.addPropertyChangeListener(getTextFieldPropertyChangeListener());
            }
            // Lets the field show the popup menu of its parent.
            field.setInheritsPopupMenu(true);
            field.setName("JYTable.FilterField");
            // ESCAPE clears the whole filter, not just this field's text.
            field.getActionMap().put("reset-field-edit", createClearAction());
            field.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "reset-field-edit");
            getTextFields().add(field);
        }
        public void removeTextField(JYTextField field) {
            // Fields not managed here are ignored. The listeners removed mirror those added in
            // addTextField for the same mode.
            if (getTextFields().remove(field) == false) return;
            field.getDocument().removeDocumentListener(getDocumentListener());
            if (matchOnDocumentChange) {
                field.removeFocusListener(getFocusListener());
            } else {
                field.removePropertyChangeListener(getTextFieldPropertyChangeListener());
            }
            field.getActionMap().remove("reset-field-edit");
        }

        /**
         * Non-incremental filters ignore keystrokes here and wait for an explicit trigger, such as
         * the search action or the popup closing.
         */
        protected void maybeCommitEdit(Document document) {
            if (isIncremental()) {
                if (matchOnDocumentChange) {
                    matchValueChanged();
                } else {
                    commit(getTextField(document));
                }
            }
            
        }

        /**
         * Null means the document belongs to no managed field. A ParseException is swallowed: the
         * field keeps its last committed value, no value change happens, and so no match runs.
         */
        private void commit(JYTextField textField) {
            if (textField == null) return;
            try {
                textField.commitEdit();
            } catch (ParseException e) {
              // invalid input is ignored here
            }
        }
        /**
         * One listener is shared by all fields. It is cached so removeTextField removes the very
         * instance that was added.
         */
        protected final PropertyChangeListener getTextFieldPropertyChangeListener() {
            if (propertyChangeListener == null) {
                propertyChangeListener = createTextFieldPropertyChangeListener();
            }
            return propertyChangeListener;
        }
        
        protected PropertyChangeListener createTextFieldPropertyChangeListener() {
            return new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only the committed value matters; other field properties are ignored.
                    if ("value".equals(evt.getPropertyName())) {
                        matchValueChanged();
                    }
                }
                
            };
        }
        /**
         * Cached for the same reason as the property listener: removal needs the identical
         * instance.
         */
        protected final DocumentListener getDocumentListener() {
            if (documentListener == null) {
                documentListener = createDocumentListener(); 
            }
            return documentListener;
        }
        
        protected DocumentListener createDocumentListener() {
            return new DocumentListener() {

                @Override
                public void removeUpdate(DocumentEvent e) {
                    maybeCommitEdit(e.getDocument());
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    maybeCommitEdit(e.getDocument());
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    // do nothing - not interested in attribute changes
                }
                
            };
        }
        /**
         * Cached so removeTextField detaches the same instance.
         */
        protected final FocusListener getFocusListener() {
            if (focusListener == null)  {
                focusListener = createFocusListener();
            }
            return focusListener;
        }
        
        protected FocusListener createFocusListener() {
            return new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                    
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Temporary focus losses, such as switching windows, do not trigger matching.
                    if (e.isTemporary()) return;
                    matchValueChanged();
                }
                
            };
        }
        /**
         * Linear search by document identity. Returns null if no managed field owns the document.
         */
        protected JYTextField getTextField(Document document) {
            for (Iterator<JYTextField> iter = getTextFields().iterator(); iter.hasNext();) {
                JYTextField field = iter.next();
                if (field.getDocument() == document) return field;
            }
            return null;
        }
        /**
         * Created lazily. The returned list is live, and addTextField and removeTextField change
         * it.
         */
        protected List<JYTextField> getTextFields() {
            if (fields == null) {
                fields = new ArrayList<JYTextField>();
            }
            return fields;
        }
        public Action createSearchAction() {
            AbstractActionExt searchAction = new AbstractActionExt() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Events that are not SearchActionEvents go straight to matchValueChanged.
                    if (e instanceof SearchActionEvent) {
                        SearchActionEvent se = (SearchActionEvent) e;
                        // The popup button only opens the match rule menu, so it must not trigger
                        // matching.
                        if (SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON == se.getInitiator()) return;
                        // Without incremental mode the typed text is not yet committed. The search
                        // and clear buttons therefore commit the source field first, and that
                        // source must be a JYTextField.
                        if (!isIncremental() && 
                          (SearchActionEvent.Initiator.SEARCH_BUTTON == se.getInitiator() || 
                           SearchActionEvent.Initiator.CLEAR_BUTTON == se.getInitiator())) {
                            commit((JYTextField) e.getSource());
                        }
                        
                    }
                    matchValueChanged();
                }
                
            };
            return searchAction;
        }
        
        /**
         * Installs a default looking popup with match rules and listen to their
         * changes.
         * 
         * <ul>
         * <li><b>Pre-condition:</b> the field must be managed by this support.
         * <li><b>Post-condition:</b> the first item got set to selected.
         * </ul>
         */
        public void installMatchRulePopup(JYSearchField filteringComponent) {
            // Enforced precondition: the field must have been added with addTextField.
            if (!getTextFields().contains(filteringComponent)) 
                throw new IllegalArgumentException("field must be controlled by this, but was: " + filteringComponent);
            getPopupSupport().installMatchRulePopup(filteringComponent);
            // The menu may be null, for instance when there are no match rules and none was set
            // before.
            if (filteringComponent.getSearchPopupMenu() != null)
                filteringComponent.getSearchPopupMenu().addPopupMenuListener(getPopupMenuListener());
        }

        protected PopupMenuListener getPopupMenuListener() {
            if (popupMenuListener == null) {
                popupMenuListener = createPopupMenuListener();
            }
            return popupMenuListener;
        }
        
        protected PopupMenuListener createPopupMenuListener() {
            PopupMenuListener listener = new PopupMenuListener() {

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    // Clearing the marker on cancel means closing this popup does not commit.
                    getPopupMenu(e).putClientProperty(POPUP_VISIBLE, null);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                   // Commit only for a popup that was shown and not cancelled. The marker is reset
                   // either way.
                   if (getPopupMenu(e).getClientProperty(POPUP_VISIBLE) != null) {
                       maybeCommitEdit(getPopupMenu(e));
                   }
                   getPopupMenu(e).putClientProperty(POPUP_VISIBLE, null);
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    getPopupMenu(e).putClientProperty(POPUP_VISIBLE, Boolean.TRUE);
                    
                }

                private JPopupMenu getPopupMenu(PopupMenuEvent e) {
                    return (JPopupMenu) e.getSource();
                }
                
            };
            return listener;
        }
        /**
         * This guard is the inverse of maybeCommitEdit(Document). Incremental filters already
         * matched on each edit, so only non-incremental ones act here, and they commit every
         * managed field.
         */
        protected void maybeCommitEdit(JPopupMenu popupMenu) {
            if (isIncremental())
                return;
            if (matchOnDocumentChange) {
                matchValueChanged();
            } else {
                for (Iterator<JYTextField> iter = getTextFields().iterator(); iter.hasNext();) {
                    commit(iter.next());
                }
            }
        }
        /**
         * Uninstalls the popup's as previously install with 
         * {@link #installMatchRulePopup(JYSearchField)}.
         *  
         * <p><b>Pre-condition:</b> the field must be managed by this support.
         * 
         * @param filteringComponent the field to uninstall from.
         */
        public void uninstallMatchRulePopup(JYSearchField filteringComponent) {
            if (!getTextFields().contains(filteringComponent)) 
                throw new IllegalArgumentException("field must be controlled by this, but was: " + filteringComponent);
            // The popup listener is removed before the popup support empties the menu. Both steps
            // accept a null menu.
            if (filteringComponent.getSearchPopupMenu() != null)
                filteringComponent.getSearchPopupMenu().removePopupMenuListener(getPopupMenuListener());
            getPopupSupport().uninstallMatchRulePopup(filteringComponent.getSearchPopupMenu());
        }
        
        /**
         * Created lazily through the createPopupSupport hook, so subclasses can substitute their
         * own.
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
    }
    /**
     * Turns the filter's match rules into selectable menu items and forwards each selection to
     * matchRuleChanged. One listener instance is shared by all rule actions.
     */
    protected class PopupSupport {

        private PropertyChangeListener actionPropertyChangeListener;


        /**
         * Installs a default looking popup with match rules and listen to their
         * changes.
         * 
         * <ul>
         * <li><b>Post-condition:</b> the first item got set to selected.
         * </ul>
         */
        public void installMatchRulePopup(SimpleDropDownButton searchFieldActionButton) {
            List<AbstractActionExt> rules = StringValues.createMatchRuleActions(
                    getMatchRules(), searchFieldActionButton.getLocale());
            // With no rules, the button's popup is left untouched.
            if (rules.size() == 0) return;
            installMatchRulePopup(searchFieldActionButton.getPopupMenu(), rules);
        }
        
        /**
         * Installs a default looking popup with match rules and listen to their
         * changes.
         * 
         * <ul>
         * <li><b>Post-condition:</b> the first item got set to selected.
         * </ul>
         */
        public void installMatchRulePopup(JYSearchField filteringComponent) {
            List<AbstractActionExt> rules = StringValues.createMatchRuleActions(
                    getMatchRules(), filteringComponent.getLocale());
            // With no rules, no menu is created and the popup button stays as it is.
            if (rules.size() == 0) return;
            JPopupMenu menu = new JPopupMenu();
            filteringComponent.setSearchPopupButtonEnabled(true);
            filteringComponent.setSearchPopupMenu(menu);
            installMatchRulePopup(menu, rules);
        }

        protected void installMatchRulePopup(JPopupMenu menu, List<AbstractActionExt> rules) {
            // The factory gets no action manager; menu items are built straight from the rule
            // actions.
            ActionContainerFactory factory = new ActionContainerFactory(null);
            for (AbstractActionExt action : rules) {
                menu.add(factory.createMenuItem(action));
            }
            // Listeners go on before the first rule is selected, so that initial selection already
            // reaches matchRuleChanged and the model. The list must not be empty, since get(0)
            // throws otherwise; the public callers return early on empty lists.
            installActionPropertyChangeListener(rules);
            rules.get(0).setSelected(true);
        }

        /**
         * Uninstalls the popup as installed through {@link #installMatchRulePopup(JYSearchField)}.
         * 
         */
        public void uninstallMatchRulePopup(JPopupMenu popupMenu) {
            if (popupMenu == null) return;
            for (int i = 0; i < popupMenu.getComponentCount(); i++) {
                // Separators and other non-button children are skipped.
                if (!(popupMenu.getComponent(i) instanceof AbstractButton)) continue;
                Action action = ((AbstractButton) popupMenu.getComponent(i)).getAction();
                action.removePropertyChangeListener(getActionPropertyChangeListener());
            }
            // Items are removed only after their actions' listeners are detached.
            popupMenu.removeAll();
        }

        protected void installActionPropertyChangeListener(List<AbstractActionExt> rules) {
            for (AbstractActionExt action : rules) {
                action.addPropertyChangeListener(getActionPropertyChangeListener());
            }
        }
         /**
          * Cached so uninstallMatchRulePopup can remove the same instance.
          */
         protected PropertyChangeListener getActionPropertyChangeListener() {
            if (actionPropertyChangeListener == null) {
                actionPropertyChangeListener  = createActionPropertyChangeListener();
            }
            return actionPropertyChangeListener;
        }
       protected PropertyChangeListener createActionPropertyChangeListener() {
            PropertyChangeListener listener = new PropertyChangeListener() {
    
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only a rule becoming selected counts. The deselection of the previous rule
                    // is ignored, so each choice calls matchRuleChanged once.
                    if (Action.SELECTED_KEY.equals(evt.getPropertyName()) 
                            && Boolean.TRUE.equals(evt.getNewValue())) {
                        matchRuleChanged((AbstractActionExt) evt.getSource());
                    }
                }
                
            };
            return listener;
        }
        
    }


    //---------------- IRowFilterModel/RowFilter delegates
    /** The model this delegates to. */
    private IRowFilterModel<? extends M> rowFilterModel;
    
    /** bean property listener to rowFilterModel. */ 
    private PropertyChangeListener filterModelListener;
    
    /**
     * Returns the <code>IRowFilterModel</code> managed by this column filter.
     * 
     * @return the row filter model, null after release.
     */
    protected IRowFilterModel<? extends M> getRowFilterModel() {
        return rowFilterModel;
    }
    
    /**
     * Creates and returns a default <code>IRowFilterModel</code>. 
     * Default here is a <code>SimpleRowFilterModel</code> for
     * the given column index.
     * 
     *  
     * @param columnIndex the column index of the model which is filtered
     * @return the created default <code>IRowFilterModel</code> 
     * 
     * @see #getRowFilterModel()
     */
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new SimpleRowFilterModel<M>(columnIndex);
    }

    /**
     * Called on changes of the filter of the current <code>
     * IRowFilterModel.</code>
     * <p>This implementation fires an bean property change event. 
     * 
     * @see #createRowFilterModelListener()
     * @see #uninstallRowFilterModel()
     */
    protected void rowFilterChanged(RowFilter<?, ?> oldFilter,
            RowFilter<?, ?> newFilter) {
        // Fires this filter's own "rowFilter" bean property with the model's old and new values.
        firePropertyChange("rowFilter", oldFilter, newFilter);
    }
    
    /**
     * Returns a PropertyChangeListener which listens to changes of the
     * rowFilter bean property of the model and delegates to
     * {@link #rowFilterChanged(RowFilter, RowFilter)}.
     */
    protected PropertyChangeListener createRowFilterModelListener() {
        PropertyChangeListener listener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // Other model properties are ignored.
                if ("rowFilter".equals(evt.getPropertyName())) {
                    rowFilterChanged((RowFilter<?, ?>) evt.getOldValue(), 
                            (RowFilter<?, ?>) evt.getNewValue());
                }
            }
            
        };
        return listener;
    }
    
    /**
     * Installs the given row filter model. If the model is null
     * a filter model as returned by {@link #createRowFilterModel(int)} 
     * is created and installed in the filter. Installation is
     * done by registering a PropertyChangeListener as returned
     * by {@link #getRowFilterModelListener()}.
     * 
     * <p>Pre-condition: the given RowFilterModel must match this
     * ColumnFilter's column index.
     * 
     * @param columnIndex the column index this model filters.
     * @param rowFilterModel the model to set, may be null.
     * 
     * @see #uninstallRowFilterModel()
     */
    protected void installRowFilterModel(int columnIndex, IRowFilterModel<? extends M> rowFilterModel) {
        // A supplied model must filter the same column. For example, index 2 with a model on
        // column 3 fails.
        if (rowFilterModel != null && columnIndex != rowFilterModel.getColumnIndex())
            throw new IllegalArgumentException("column index of filter must match the" +
                    "column index of the model, but were: " 
                    + columnIndex + " / " + rowFilterModel.getColumnIndex());
        // A null model is replaced by createRowFilterModel. This runs from the constructor.
        this.rowFilterModel = rowFilterModel == null ? createRowFilterModel(columnIndex) : rowFilterModel;
        // Registers the cached listener, so uninstallRowFilterModel can remove that exact
        // instance.
        this.rowFilterModel.addPropertyChangeListener(getRowFilterModelListener());
    }
    
    /**
     * Uninstalls the rowFilterModel. Uninstallation
     * is done by unregistering the PropertyChangeListener as returned
     * by {@link #getRowFilterModelListener()}.
     * 
     * Removes itself as listener from the model and set
     * the model to null. Pre-condition: model must not
     * be null. Called from release().
     */
    protected void uninstallRowFilterModel() {
        // Requires a non-null model. release calls this at most once, after doRelease, and
        // afterwards getRowFilterModel returns null.
        rowFilterModel.removePropertyChangeListener(getRowFilterModelListener());
        rowFilterModel = null;
    }
    
    /**
     * Returns the PropertyChangeListener to be registered with the
     * row filter model, creating it on first access.
     * <p>
     * This implementation returns a property change listener
     * which calls {@linkplain #rowFilterChanged(RowFilter, RowFilter)} 
     * which fires a change notification.
     * 
     * @return the <code>PropertyChangeListener</code> as installed 
     *   in the <code>IRowFilterModel</code>. 
     */
    protected PropertyChangeListener getRowFilterModelListener() {
        if (filterModelListener == null) {
            filterModelListener = createRowFilterModelListener();
        }
        return filterModelListener;
    }
    
    
    
}
