package com.jidesoft.binding;

/**
 * A DataModel holds the data of one document of an application. It is implemented by the
 * application and handed to a DataModelHost, which makes or opens it on a thread of its own.
 *
 * @see DataModelHost
 */
public interface DataModel {
    /**
     * Called first, before the model is made or opened.
     *
     * @param host The DataModelHost that will keep this model.
     */
    void init(DataModelHost host);

    /**
     * Fills the model with new data.
     *
     * @throws DataModelException if the data cannot be made; the model is then not kept.
     */
    void newData() throws DataModelException;

    /**
     * Reads the model's data.
     *
     * @throws DataModelException if the data cannot be read; the model is then not kept.
     */
    void openData() throws DataModelException;

    /**
     * Marks the model as new (never saved) or not.
     *
     * @param isNew true for a new model
     */
    void setNew(boolean isNew);
}
