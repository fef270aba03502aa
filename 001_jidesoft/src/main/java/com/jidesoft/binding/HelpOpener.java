package com.jidesoft.binding;

/**
 * Classes should implement HelpOpener if they are able to display context sensitive help.
 */
public interface HelpOpener {
    /**
     * Open the help.
     *
     * @param helpObject The help to open.
     */
    void openHelp(Object helpObject);
}
