/*
 * A check box with three states (selected, half-selected and deselected), held in an inner
 * CheckBoxModel that the constructors install. While stateInteractive is true, each press released
 * over the box moves the model one step: deselected to selected to half-selected and back to
 * deselected. HALF_SELECTED keeps the underlying selected flag true, so getSelectedIcon and
 * getRolloverSelectedIcon swap in the half-selected icons for that state. updateUI reloads those
 * icons from the look and feel, or derives them at 50% alpha from the default selected icons. Both
 * icons live in lazily created UIValue holders that are changed through WidgetUtils.setUIProperty.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class JYCheckBox extends JCheckBox implements IUIPropertySupport {

    private static final long serialVersionUID = 559458749450181044L;
    
    /**
     * HALF_SELECTED is shown with the model's selected flag set, so isSelected() returns true for
     * both SELECTED and HALF_SELECTED.
     */
    public static enum State { SELECTED, HALF_SELECTED, DESELECTED };
    
    /**
     * Read by CheckBoxModel.setPressed on every press; when false, ToggleButtonModel's toggle
     * calls the overridden setSelected, so a release goes from HALF_SELECTED or SELECTED to
     * DESELECTED and never reaches HALF_SELECTED.
     */
    boolean stateInteractive = true;
    /**
     * Left without an initializer, so a holder created by updateUI during the superclass
     * constructor is not reset afterwards.
     */
    private UIValue halfSelectedIcon;
    private UIValue rolloverHalfSelectedIcon;

    public JYCheckBox() {
        this(null, (Icon) null, false);
    }

    public JYCheckBox(Action a) {
        this();
        // this() runs first, so the CheckBoxModel is in place before the action's properties are
        // applied.
        setAction(a);
    }

    public JYCheckBox(Icon icon) {
        this(null, icon, false);
    }

    public JYCheckBox(Icon icon, boolean selected) {
        this(null, icon, selected);
    }

    public JYCheckBox(String text) {
        this(text, null, false);
    }

    public JYCheckBox(String text, boolean selected) {
        this(text, null, selected);
    }

    public JYCheckBox(String text, Icon icon) {
        this(text, icon, false);
    }

    public JYCheckBox(String text, Icon icon, boolean selected) {
        this(text, icon, selected ? State.SELECTED : State.DESELECTED);
    }

    public JYCheckBox(String text, Icon icon, JYCheckBox.State state) {
        // The superclass gets false, and the starting selection comes entirely from the State
        // passed to the new model.
        super(text, icon, false);
        setModel(new CheckBoxModel(state));
    }
    
    /**
     * @see javax.swing.JCheckBox#updateUI()
     */
    @Override
    public void updateUI() {
    	super.updateUI();
    	// If the look and feel gives no dedicated icon, a half-transparent copy of the default
    	// selected icon is used; both can be null, leaving the icon null.
    	Icon halfSelectedIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon", this);
    	if (halfSelectedIcon==null && getDefaultSelectedIcon()!=null) {
    		halfSelectedIcon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultSelectedIcon(), 0.5f);
    	}
    	// Only a value that still reports being a UI resource is replaced, so an icon set through
    	// setHalfSelectedIcon(Icon) survives a look-and-feel change.
    	if (halfSelectedIconIsUIResource()) {
    		setHalfSelectedIcon(halfSelectedIcon, true);
    	}
    	
    	Icon rolloverHalfSelectedIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon.hover", this);
    	if (rolloverHalfSelectedIcon==null && getDefaultRolloverSelectedIcon()!=null) {
    		rolloverHalfSelectedIcon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultRolloverSelectedIcon(), 0.5f);
    	}
    	if (rolloverHalfSelectedIconIsUIResource()) {
    		setRolloverHalfSelectedIcon(rolloverHalfSelectedIcon, true);
    	}
    }

	private Icon getDefaultSelectedIcon() {
		// The Synthetica image key is tried first; the Synth style's "CheckBox.icon" for the
		// SELECTED state is consulted only under a SynthLookAndFeel.
		Icon selectedIcon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.selected.image", this);
		if (selectedIcon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
			SynthContext cntx = new SynthContext(this, Region.CHECK_BOX, style, 
					SynthConstants.SELECTED);
		    selectedIcon = style.getIcon(cntx, "CheckBox.icon");
		}
		return selectedIcon;
	}
	
	private Icon getDefaultRolloverSelectedIcon() {
		Icon rolloverSelectedIcon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.hover.selected.image", this);
		if (rolloverSelectedIcon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
			// SELECTED combined with MOUSE_OVER asks the style for the hovered, selected variant
			// of the same icon.
			SynthContext cntx = new SynthContext(this, Region.CHECK_BOX, style, 
					SynthConstants.SELECTED | SynthConstants.MOUSE_OVER);
			rolloverSelectedIcon = style.getIcon(cntx, "CheckBox.icon");
		}
		return rolloverSelectedIcon;
	}
    
	/**
     * @see javax.swing.JCheckBox#getSelectedIcon()
     */
    @Override
    public Icon getSelectedIcon() {
    	// Needed because the model's selected flag is also true for HALF_SELECTED, and without
    	// this the UI would paint the full selected icon.
    	return (((CheckBoxModel)getModel()).getState()==JYCheckBox.State.HALF_SELECTED ? getHalfSelectedIcon() 
    			: super.getSelectedIcon());
    }
    
    /**
     * @see javax.swing.JCheckBox#getRolloverSelectedIcon()
     */
    @Override
    public Icon getRolloverSelectedIcon() {
    	return (((CheckBoxModel)getModel()).getState()==JYCheckBox.State.HALF_SELECTED
    			? getRolloverHalfSelectedIcon() : super.getRolloverSelectedIcon());
    }
    
    /**
     * Expects the model to be a CheckBoxModel, as installed by the constructors; the same holds
     * for getState and both icon getters.
     */
    public void setState(JYCheckBox.State state) {
    	((CheckBoxModel)getModel()).setState(state);
    }
    
    public JYCheckBox.State getState() { 
    	return ((CheckBoxModel)getModel()).getState();
    }
    
    /**
     * Takes effect on the next press; no property change is fired.
     */
    public void setStateInteractive(boolean stateInteractive) {
    	this.stateInteractive = stateInteractive;
    }
    
    public boolean isStateInteractive() {
    	return stateInteractive;
    }

	/**
	 * @see java.awt.Component#firePropertyChange(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		// Only delegates, but this makes the protected Component method public, so it can be
		// called from outside the class hierarchy.
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

    public void setHalfSelectedIcon(Icon icon) {
    	setHalfSelectedIcon(icon, false);
    }
	
    public void setHalfSelectedIcon(Icon icon, boolean uiResource) {
    	// The current holder and the current icon are passed in as the old value, so the helper
    	// can compare them with the new icon and the uiResource flag.
    	WidgetUtils.setUIProperty(this,
                                "halfSelectedIcon",
                                halfSelectedIcon,
                                getHalfSelectedIcon(),
                                icon,
                                uiResource,
                                false,
                                false);
    }

    /**
     * @return whether the half selection icon is a {@link javax.swing.plaf.UIResource}. 
     */
    public boolean halfSelectedIconIsUIResource() {
    	return getHalfSelectedIconUIValue().isUIResource();
    }

    public Icon getHalfSelectedIcon() {
        return (Icon)getHalfSelectedIconUIValue().get();
    }

    /**
     * Created on first use, so the getter never returns null, although the icon it holds may be
     * null.
     */
    private UIValue getHalfSelectedIconUIValue() {
        if (halfSelectedIcon==null) {
            halfSelectedIcon = new UIValue();
        }
        return halfSelectedIcon;
    }
    
    public void setRolloverHalfSelectedIcon(Icon icon) {
    	setRolloverHalfSelectedIcon(icon, false);
    }
	
    public void setRolloverHalfSelectedIcon(Icon icon, boolean uiResource) {
    	WidgetUtils.setUIProperty(this,
                                "rolloverHalfSelectedIcon",
                                rolloverHalfSelectedIcon,
                                getRolloverHalfSelectedIcon(),
                                icon,
                                uiResource,
                                false,
                                false);
    }

    /**
     * @return whether the roll over part selection icon is a {@link javax.swing.plaf.UIResource}. 
     */
    public boolean rolloverHalfSelectedIconIsUIResource() {
    	return getRolloverHalfSelectedIconUIValue().isUIResource();
    }

    public Icon getRolloverHalfSelectedIcon() {
        return (Icon)getRolloverHalfSelectedIconUIValue().get();
    }

    private UIValue getRolloverHalfSelectedIconUIValue() {
        if (rolloverHalfSelectedIcon==null) {
        	rolloverHalfSelectedIcon = new UIValue();
        }
        return rolloverHalfSelectedIcon;
    }
    
    /**
     * An inner class, so it can read the outer stateInteractive flag and clear the outer
     * component's client properties.
     */
    class CheckBoxModel extends JToggleButton.ToggleButtonModel {
        
		private static final long serialVersionUID = 6033408508665083060L;
		
		private State state;

        public CheckBoxModel() {
            this(State.DESELECTED);
        }

        public CheckBoxModel(State state) {
            super();
            setState(state);
        }

        public void setPressed(boolean b) {
            if (!JYCheckBox.this.stateInteractive) {
                super.setPressed(b);
                return;
            }
            
            // Repeated presses, or presses while disabled, change nothing and fire nothing.
            if ((isPressed() == b) || !isEnabled()) {
                return;
            }
            // The state moves on before PRESSED is cleared, and only if the release happens while
            // armed (pointer still on the button); for example, DESELECTED goes to SELECTED.
            if (!b && isArmed()) {
                nextState();
            }
            if (b) {
                stateMask |= PRESSED;
            }
            else {
                stateMask &= ~PRESSED;
            }
            fireStateChanged();
            // As in DefaultButtonModel, an action event follows a release while armed; its
            // modifiers come from the event being dispatched, or are 0 for any other event type.
            if(!isPressed() && isArmed()) {
                int modifiers = 0;
                AWTEvent currentEvent = EventQueue.getCurrentEvent();
                if (currentEvent instanceof InputEvent) {
                    modifiers = ((InputEvent)currentEvent).getModifiers();
                } else if (currentEvent instanceof ActionEvent) {
                    modifiers = ((ActionEvent)currentEvent).getModifiers();
                }
                fireActionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    getActionCommand(),
                    EventQueue.getMostRecentEventTime(), modifiers));            	
            }
        }

        /**
         * Routing through setState keeps the state field in step with calls that use the boolean
         * API, such as JCheckBox.setSelected or ToggleButtonModel's toggle.
         */
        @Override public void setSelected(boolean b) {
        	setState(b ? JYCheckBox.State.SELECTED : JYCheckBox.State.DESELECTED);
        }

        public void setState(JYCheckBox.State state) {
            this.state = state;
            // Every state change, including a repeat of the same state, clears these two client
            // properties.
            JYCheckBox.this.putClientProperty("Synthetica.background", null);
            JYCheckBox.this.putClientProperty("Synthetica.background.alpha", null);
            if (state == State.SELECTED) {
                super.setSelected(true);
            }
            else if (state == State.DESELECTED) {
                super.setSelected(false);
            }
            else { // HALF_SELECTED
                // Going from SELECTED to HALF_SELECTED leaves the flag true, so super.setSelected
                // fires nothing; the explicit change and item events make listeners see the
                // transition.
                super.setSelected(true);
                fireStateChanged();
                // state change -1: neither SELECTED nor DESELECTED
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, -1));
            }
        }

        public JYCheckBox.State getState() {
            return state;
        }

        /**
         * Cycles DESELECTED to SELECTED to HALF_SELECTED to DESELECTED; a null state matches no
         * branch and stays unchanged.
         */
        private void nextState() {
            JYCheckBox.State current = getState();
            if (current == State.DESELECTED) {
                setState(State.SELECTED);
            }
            else if (current == State.SELECTED) {
                setState(State.HALF_SELECTED);                    
            }
            else if (current == State.HALF_SELECTED) {
                setState(State.DESELECTED);
            }
        }
    }
    
}
