package com.jidesoft.binding;

import java.awt.AWTEvent;

/**
 * Event fired by a DataModelHost about one of its DataModels.
 */
public class DataModelEvent extends AWTEvent {
    /**
     * A new DataModel was made; it is kept next.
     */
    public static final int DATA_MODEL_NEW = 345676;

    /**
     * A DataModel is about to be opened; a handler can veto this.
     */
    public static final int DATA_MODEL_OPENING = 345677;

    /**
     * The DataModel this event is about.
     */
    private final DataModel model;

    /**
     * Creates a DataModelEvent.
     *
     * @param source The DataModelHost that fires the event.
     * @param model  The DataModel this event is about.
     * @param id     DATA_MODEL_NEW or DATA_MODEL_OPENING.
     */
    public DataModelEvent(DataModelHost source, DataModel model, int id) {
        super(source, id);
        this.model = model;
    }

    /**
     * Returns the DataModel this event is about.
     *
     * @return The DataModel.
     */
    public DataModel getDataModel() {
        return model;
    }
}
