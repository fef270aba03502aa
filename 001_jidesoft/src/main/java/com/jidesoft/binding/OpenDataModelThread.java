package com.jidesoft.binding;

/**
 * Thread used for opening a DataModel.
 */
class OpenDataModelThread extends Thread {

    final DataModel model;

    final DataModelHost host;

    /**
     * Constructor for new thread.
     *
     * @param host  DataModelHost for thread
     * @param model DataModel to be used by this thread
     */
    OpenDataModelThread(DataModelHost host, DataModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void run() {
        // init always runs, even when the open is later vetoed.
        model.init(host);
        boolean opened = true;
        // A false result from the event handlers vetoes the open, and the model is neither opened
        // nor added.
        if (!host.fireDataModelEvent(
                new DataModelEvent(host, model, 345677))) {
            opened = false;
        }
        if (opened) {
            try {
                // setNew(false) runs only after openData returns. A DataModelException skips
                // both the flag and registration.
                model.openData();
                model.setNew(false);
                host.addDataModel(model);
            } catch (DataModelException e) {
                DataModelHost.logError("Exception opening DataModel.", e);
            }
        }
    }
}
