package com.jidesoft.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>DataModelHost keeps the DataModels of an application. Making a new model, opening one and
 * exiting each run on a thread of their own.</p>
 * <p>Handlers added with addDataModelHandler hear of each new model and of each model about to be
 * opened; a handler that answers false vetoes the open.</p>
 */
public class DataModelHost {
    private static final Logger LOGGER = Logger.getLogger(DataModelHost.class.getName());

    /**
     * Set to true by the exit thread before exit is called.
     */
    volatile boolean exiting;

    private final List<Predicate<DataModelEvent>> handlers = new CopyOnWriteArrayList<>();

    private final List<DataModel> models = new CopyOnWriteArrayList<>();

    /**
     * Adds a handler for the events of this host.
     *
     * @param handler Called with each event; false vetoes the opening of a model.
     */
    public void addDataModelHandler(Predicate<DataModelEvent> handler) {
        handlers.add(handler);
    }

    /**
     * Starts the thread that makes the given model new and then keeps it.
     *
     * @param model The DataModel to make.
     * @return The started thread.
     */
    public Thread newDataModel(DataModel model) {
        return start(new AddDataModelThread(this, model));
    }

    /**
     * Starts the thread that opens the given model and then keeps it.
     *
     * @param model The DataModel to open.
     * @return The started thread.
     */
    public Thread openDataModel(DataModel model) {
        return start(new OpenDataModelThread(this, model));
    }

    /**
     * Starts the thread that exits the application.
     *
     * @return The started thread.
     */
    public Thread requestExit() {
        return start(new ExitThread(this));
    }

    private static Thread start(Thread thread) {
        thread.start();
        return thread;
    }

    /**
     * Hands the event to every handler.
     *
     * @param event The event.
     * @return false if any handler vetoed.
     */
    public boolean fireDataModelEvent(DataModelEvent event) {
        boolean accepted = true;
        for (Predicate<DataModelEvent> handler : handlers) {
            accepted &= handler.test(event);
        }
        return accepted;
    }

    /**
     * Keeps the given model.
     *
     * @param model The DataModel.
     */
    public void addDataModel(DataModel model) {
        models.add(model);
    }

    /**
     * Returns the kept models.
     *
     * @return The DataModels, in the order they were kept.
     */
    public List<DataModel> getDataModels() {
        return new ArrayList<>(models);
    }

    /**
     * Ends the application.
     *
     * @param status The exit status.
     */
    public void exit(int status) {
        System.exit(status);
    }

    public static void log(String message) {
        LOGGER.info(message);
    }

    public static void logError(String message, Throwable t) {
        LOGGER.log(Level.SEVERE, message, t);
    }
}
