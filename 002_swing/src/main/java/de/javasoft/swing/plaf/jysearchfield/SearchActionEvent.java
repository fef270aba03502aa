package de.javasoft.swing.plaf.jysearchfield;

import java.awt.event.ActionEvent;

/**
 * This class can be used to identify the source of a {@link ActionEvent} triggered
 * by the {@link JYSearchField}.
 */
public class SearchActionEvent extends ActionEvent {
    /**
     * The initiator is mutable and may be null if null is passed in.
     */
    private static final long serialVersionUID = -1766283194712434333L;

    /** The {@link JYSearchField} specific source of the event */
    private Initiator initiator;

    /**
     * Constructs a search action {@link ActionEvent} with additional initiator
     * specification
     * @param source See {@link ActionEvent#ActionEvent(Object, int, String, long, int)}
     * @param id See {@link ActionEvent#ActionEvent(Object, int, String, long, int)}
     * @param command See {@link ActionEvent#ActionEvent(Object, int, String, long, int)}
     * @param when See {@link ActionEvent#ActionEvent(Object, int, String, long, int)}
     * @param modifiers See {@link ActionEvent#ActionEvent(Object, int, String, long, int)}
     * @param initiator Additional initiator specification
     */
    public SearchActionEvent(Object source,
                             int id,
                             String command,
                             long when,
                             int modifiers,
                             Initiator initiator) {
        super(source, id, command, when, modifiers);
        // Source, id, command, time and modifiers keep their ActionEvent meaning.
        this.initiator = initiator;
    }

    /**
     * Sets the initiator of the event.
     * @param initiator The initiator to set
     */
    public void setInitiator(Initiator initiator) {
        // A listener may change the initiator, and later listeners receiving the same event will
        // see the change.
        this.initiator = initiator;
    }

    /**
     * Gets the initiator of the event.
     * @return The initiator.
     */
    public Initiator getInitiator() {
        return this.initiator;
    }

    /**
     * Names the control that fired the event. The factory's buttons send SEARCH_BUTTON and
     * SEARCH_POPUP_BUTTON.
     */
    public enum Initiator {
        SEARCH_FIELD, SEARCH_BUTTON, SEARCH_POPUP_BUTTON, CLEAR_BUTTON, AUTO_SEARCH
    }
}
