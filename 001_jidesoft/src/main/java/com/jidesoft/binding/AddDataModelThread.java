package com.jidesoft.binding;

/**
 * Thread used for creating a new DataModel.
 */
class AddDataModelThread extends Thread {
    /**
     * DataModel to be used by this thread.
     */
    final DataModel model;

    /**
     * DataModelHost that owns this thread.
     */
    final DataModelHost host;

    /**
     * Constructor for thread.
     *
     * @param host  DataModelHost that owns this thread
     * @param model DataModel to be used by this thread
     */
    AddDataModelThread(DataModelHost host, DataModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void run() {
        try {
            // Order is fixed. The model is set up and given new data before the event fires and
            // before the host registers it. A DataModelException at any step skips the rest, so
            // the model is not added.
            model.init(host);
            model.newData();
            host.fireDataModelEvent(new DataModelEvent(host, model,
                    345676));
            host.addDataModel(model);
        } catch (DataModelException e) {
            DataModelHost.logError("Exception in new for DataModel.", e);
        }
    }
}
