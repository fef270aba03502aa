/*
 * Captures DataModelHost's log messages so tests can count or compare them; it attaches itself to
 * that logger when made.
 */
package com.jidesoft.binding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Collects the messages DataModelHost logs from the time it is made. */
class LogRecords extends Handler {
    /**
     * Copy-on-write, since the host can log from its own threads.
     */
    final List<String> messages = new CopyOnWriteArrayList<>();

    LogRecords() {
        Logger logger = Logger.getLogger(DataModelHost.class.getName());
        // Keeps the records from also reaching the parent handlers, such as the console.
        logger.setUseParentHandlers(false);
        logger.addHandler(this);
    }

    public void publish(LogRecord record) {
        messages.add(record.getMessage());
    }

    public void flush() {
    }

    public void close() {
    }
}
