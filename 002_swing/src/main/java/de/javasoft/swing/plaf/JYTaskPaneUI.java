package de.javasoft.swing.plaf;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * The UI type of JYTaskPane, which asks the look and feel addons for an instance of this class.
 */
public abstract class JYTaskPaneUI extends BasicPanelUI
{

    /**
     * Creates the component that JYTaskPane.add(Action) adds to the pane for the action.
     */
    public abstract Component createAction(Action action);

}
