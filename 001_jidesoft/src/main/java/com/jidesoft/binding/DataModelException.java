package com.jidesoft.binding;

/**
 * Thrown by a DataModel whose data cannot be made or read.
 */
public class DataModelException extends Exception {
    /**
     * Creates a DataModelException.
     *
     * @param message What went wrong.
     */
    public DataModelException(String message) {
        super(message);
    }
}
