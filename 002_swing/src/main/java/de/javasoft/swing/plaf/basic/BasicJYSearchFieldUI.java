/*
 * Adds search and clear buttons to a search field and fires its search action from the Enter key,
 * the clear button, or a delayed automatic search. installDefaults reads look-and-feel defaults
 * for each property the field still marks as a UI resource. It then places the buttons in the
 * leading or trailing panel chosen by the controls position, and propertyChange rebuilds or
 * updates them when properties change. The pending delayed-search thread is held in
 * searchDelayThread and shared with SearchDelayThread, which clears it after firing; every manual
 * trigger interrupts it first so a search is not fired twice.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYFormattedSearchField;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYSearchField.SearchControlsPosition;
import de.javasoft.swing.JYSearchField.SearchMode;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.plaf.jysearchfield.ButtonFactory;
import de.javasoft.swing.plaf.jysearchfield.IButtonFactory;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;

public class BasicJYSearchFieldUI extends BasicJYTextFieldUI{
	private IButtonFactory buttonFactory;
	/**
	 * Package-private so SearchDelayThread can reset it to null on the event thread after its
	 * delayed search has fired.
	 */
	SearchDelayThread      searchDelayThread;
	private KeyListener    returnKeyListener;
	
	@Override
	protected String getPropertyPrefix(){
		// A formatted search field takes its inherited text-field defaults under the
		// "FormattedTextField" prefix, and any other field under "TextField".
		return getComponent() instanceof JYFormattedSearchField ? "FormattedTextField" : "TextField";
	}
	
	public static ComponentUI createUI(JComponent c){
		return new BasicJYSearchFieldUI();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installDefaults(JComponent c){
		super.installDefaults(c);
		// Must run before the buttons are installed, because both install methods create their
		// buttons through buttonFactory.
		installButtonFactory();
		JYSearchField searchField = (JYSearchField)c;
		// Each default is applied only while the field reports the value as a UI resource, so
		// values set explicitly by the application survive a look-and-feel change.
		if(searchField.searchPopupButtonEnabledIsUIResource()){
			String propValue = SyntheticaLookAndFeel.getBoolean("JYSearchField.searchPopupButton.enabled",c)+"";
			searchField.setSearchPopupButtonEnabled(Boolean.valueOf(propValue),true);
		}
		// Runs after the popup-button flag is applied above, so it can choose between a drop-down
		// and a plain button.
		installSearchButton(searchField,searchField.getSearchAction(),false);
		installDeleteButton(searchField);
		if(searchField.showSearchButtonIsUIResource()){
			String propValue = SyntheticaLookAndFeel.getBoolean("JYSearchField.showSearchButton", c, true)+"";
			searchField.setShowSearchButton(Boolean.valueOf(propValue),true);
		}
		if(searchField.searchControlsPositionIsUIResource()){
			String propValue = SyntheticaLookAndFeel.getString("JYSearchField.searchControlsPosition", c);
			if(propValue==null){
				propValue= SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING.name();
			}
			searchField.setSearchControlsPosition(SearchControlsPosition.valueOf(propValue),true);
		}
		if(searchField.searchModeIsUIResource()){
			String propValue = SyntheticaLookAndFeel.getString("JYSearchField.searchMode", c);
			if(propValue==null){
				propValue= SearchMode.MANUAL.name();
			}
			searchField.setSearchMode(SearchMode.valueOf(propValue),true);
		}
		if(searchField.searchDelayIsUIResource()){
			// The int is turned into a string and parsed back; with no default configured, 400
			// becomes "400" and then a delay of 400.
			String propValue = SyntheticaLookAndFeel.getInt("JYSearchField.searchDelay", c, 400)+"";
			searchField.setSearchDelay(Integer.valueOf(propValue),true);
		}
		if(searchField.promptTextIsUIResource()){
			String propValue = SyntheticaLookAndFeel.getString("JYSearchField.promptText", c);
			if(propValue==null){
				propValue= "";
			}
			searchField.setPromptText(propValue,true);
		}
		
		// open popup on alt+down keystroke
		c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), "openPopup");
		// Alt+Down forwards to the drop-down button's own "openPopup" action, with the field as
		// source; it does nothing when the search button is a plain button.
		c.getActionMap().put("openPopup", new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				JYSearchField searchField = (JYSearchField)e.getSource();
				AbstractButton searchButton = getSearchButton(searchField);
				if(searchButton instanceof SimpleDropDownButton){
					searchButton.getActionMap().get("openPopup").actionPerformed(new ActionEvent(
							searchField, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), 
							e.getWhen(), e.getModifiers()));
				}
			}
		});
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		JYSearchField searchField = (JYSearchField)getComponent();
		JPanel deletePanel = getDeleteButtonPanel(searchField);
		// The delete panel depends on the current controls position, so it is looked up before the
		// button is removed from it.
		deletePanel.remove(getDeleteButton(searchField));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installListeners() {
		super.installListeners();
		returnKeyListener = new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent e) {
				// Enter first cancels any pending delayed search, so that search and this
				// immediate one do not both fire.
				if(e.getKeyChar()=='\n'){
					final JYSearchField searchField = (JYSearchField)e.getSource();
					if(searchDelayThread!=null){
						searchDelayThread.interrupt();
						searchDelayThread = null;
					}
					fireSearchAction(searchField);
				}
			}
		};
		getComponent().addKeyListener(returnKeyListener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		getComponent().removeKeyListener(returnKeyListener);
		// A pending delayed search would fire on a UI that has no component any more.
		if(searchDelayThread!=null){
			searchDelayThread.interrupt();
		}
	}
	
	/**
	 * creates the {@link IButtonFactory}
	 */
	private void installButtonFactory(){
		// With no class name configured the default ButtonFactory is used; otherwise the named
		// class is created through its no-argument constructor.
		String buttonFactoryClassName = SyntheticaLookAndFeel.getString("JYSearchField.buttonFactory.className", getComponent());
		if(buttonFactoryClassName==null){
			buttonFactory = new ButtonFactory();
		}else{
			try{
				buttonFactory = (IButtonFactory)Class.forName(buttonFactoryClassName).newInstance();
			}catch (Exception e) {
				// Any loading or instantiation failure is rethrown unchecked, which stops
				// installDefaults.
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * installs the search button
	 * 
	 * @param searchField
	 *            the search field
	 */
	private void installSearchButton(JYSearchField searchField, Action searchAction, boolean forceReinstall){
		AbstractButton searchButton = getSearchButton(searchField);
		boolean isPopup = searchButton instanceof SimpleDropDownButton;
		boolean searchFieldPopupButtonEnabled = searchField.getSearchPopupButtonEnabled();
		// The button is rebuilt when none exists, when its kind does not match the popup flag,
		// when its action differs, or when forced; otherwise it is kept.
		if(		searchButton==null || 
				(!isPopup && searchFieldPopupButtonEnabled) ||
				(isPopup && !searchFieldPopupButtonEnabled) ||
				searchButton.getAction()!=searchAction ||
				forceReinstall){
			if(searchButton!=null){
				// The old button is removed from whichever panel currently holds it, which can
				// differ from the target panel after a position change.
				searchButton.getParent().remove(searchButton);
			}
			JPanel searchPanel = getSearchButtonPanel(searchField);
			if(searchFieldPopupButtonEnabled){
				searchPanel.add(buttonFactory.createSearchPopupButton(searchField, searchAction));
			}else{
				// The plain button is inserted at the last index of the panel, while the popup
				// button is appended with the default add.
				searchPanel.add(buttonFactory.createSearchButton(searchField, searchAction),null,
						searchPanel.getComponentCount());
			}
		}
	}
	
	/**
	 * finds the search button
	 * 
	 * @param searchField
	 *            the search field
	 * @return the search button
	 */
	final AbstractButton getSearchButton(JYSearchField searchField){
		// Returns the first button found whose name contains the marker text, or null when there
		// is none.
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		SyntheticaLookAndFeel.findComponents(AbstractButton.class, searchField, buttons);
		Iterator<AbstractButton> btnI = buttons.iterator();
		while(btnI.hasNext()){
			AbstractButton searchButton = btnI.next();
			if(searchButton.getName()!=null && searchButton.getName().contains("JYSearchField.SearchButton")){
				return searchButton;
			}
		}
		return null;
	}
	
	/**
	 * locates the delete button
	 * 
	 * @param searchField
	 *            the search field
	 * @return the delete button
	 */
	private AbstractButton getDeleteButton(JYSearchField searchField){
		return (AbstractButton)SyntheticaLookAndFeel.findComponent("JYSearchField.DeleteButton", searchField);
	}
	
	/**
	 * returns the panel the search button is located at
	 * 
	 * @param searchField
	 *            the search field
	 * @return the panel the search button is located at
	 */
	private JPanel getSearchButtonPanel(JYSearchField searchField){
		return searchField.getSearchControlsPosition()==SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING 
				? searchField.getLeadingPanel() 
						: searchField.getTrailingPanel();
	}
	
	/**
	 * returns the panel the delete button is located at
	 * 
	 * @param searchField
	 *            the search field
	 * @return the panel the delete button is located at
	 */
	private JPanel getDeleteButtonPanel(JYSearchField searchField){
		return searchField.getSearchControlsPosition()==SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING 
				? searchField.getTrailingPanel()
						: searchField.getLeadingPanel();
	}
	
	/**
	 * installs the delete button
	 * 
	 * @param searchField
	 *            the search field
	 */
	private void installDeleteButton(final JYSearchField searchField){
		AbstractButton deleteButton = getDeleteButton(searchField);
		if(deleteButton!=null){
			deleteButton.getParent().remove(deleteButton);
		}
		JPanel deletePanel = getDeleteButtonPanel(searchField);
		Action clearTextAction = new AbstractAction(){
			private static final long serialVersionUID = 3382162676275722429L;
			public void actionPerformed(ActionEvent e) {
				searchField.setText("");
				// Clearing the text cancels any pending delayed search and then searches at once;
				// the button passed as source marks the event as CLEAR_BUTTON.
				if(searchDelayThread!=null){
					searchDelayThread.interrupt();
					searchDelayThread = null;
				}
				fireSearchAction(e.getSource());
			}
		};
		// The delete button goes in at index 0, at the front of its panel.
		deletePanel.add(buttonFactory.createDeleteButton(searchField, clearTextAction), null, 0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e){
		super.propertyChange(e);
		JYSearchField searchField = (JYSearchField)e.getSource();
		String propName = e.getPropertyName();
		if("documentLength".equals(propName)){
			// The clear button is shown only while the document has text; for example, a length of
			// 3 shows it and a length of 0 hides it.
			getDeleteButton(searchField).setVisible(((Integer)e.getNewValue())!=0);
			// In AUTO mode each change restarts the countdown. With a delay of 400 and two keys
			// typed 100 ms apart, the first thread is interrupted and the search fires about 400
			// ms after the second key. A delay of 0 starts no thread at all.
			if(searchField.getSearchMode()==SearchMode.AUTO && searchField.getSearchDelay()>0){
				if(searchDelayThread!=null && !searchDelayThread.isInterrupted()){
					searchDelayThread.interrupt();
				}
				searchDelayThread = new SearchDelayThread(this,searchField.getSearchDelay(),searchField.getSearchAction());
				searchDelayThread.start();
			}
		}else if("searchPopupButtonEnabled".equals(propName) || "searchAction".equals(propName)){
			// For a searchAction change the new value comes from the event, while a popup-flag
			// change reuses the field's current action.
			Action searchAction = "searchAction".equals(propName) ? (Action)e.getNewValue() : searchField.getSearchAction();
			installSearchButton(searchField,searchAction,false);
		}else if("showSearchButton".equals(propName)){
			getSearchButton(searchField).setVisible((Boolean)e.getNewValue());
		}else if("searchPopup".equals(propName)){
			AbstractButton searchButton = getSearchButton(searchField);
			if(searchButton instanceof SimpleDropDownButton){
				((SimpleDropDownButton)searchButton).setPopupMenu((JPopupMenu)e.getNewValue());
			}
		}else if("searchControlsPosition".equals(propName)){
			// A position change swaps the leading and trailing panels, so both buttons are forced
			// back in, keeping the current search action.
			installSearchButton(searchField,getSearchButton(searchField).getAction(),true);
			installDeleteButton(searchField);
		}
	}
	
	/**
     * Fires an action performed event on the Search field
     * @param initiator the object that triggered the search
     */
	final void fireSearchAction(Object initiator){
		JYSearchField searchField = (JYSearchField)getComponent();
		Action action = searchField.getSearchAction();
		if(action!=null){
			// A Runnable initiator, which is what SearchDelayThread passes, marks an AUTO_SEARCH,
			// and a button marks CLEAR_BUTTON; anything else stays SEARCH_FIELD.
			SearchActionEvent.Initiator searchInitiator = SearchActionEvent.Initiator.SEARCH_FIELD;
			if(initiator instanceof Runnable){
				searchInitiator = SearchActionEvent.Initiator.AUTO_SEARCH;
			}else if(initiator instanceof AbstractButton){
				searchInitiator = SearchActionEvent.Initiator.CLEAR_BUTTON;
			}
			action.actionPerformed(new SearchActionEvent(searchField, ActionEvent.ACTION_PERFORMED, null, System
					.currentTimeMillis(), 0, searchInitiator));
		}
	}
}
