package com.jidesoft.binding;

import java.awt.AWTEvent;

/**
 * Event fired by a DataModelHost about one of its DataModels.
 */
public class DataModelEvent extends AWTEvent {
    /**
     * The DataModel this event is about.
     */
    private final DataModel model;

    /**
     * Creates a DataModelEvent.
     *
     * @param source The DataModelHost that fires the event.
     * @param model  The DataModel this event is about.
     * @param id     345676 for a new model, 345677 for one about to be opened.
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
