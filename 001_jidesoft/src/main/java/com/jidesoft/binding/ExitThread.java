package com.jidesoft.binding;

/**
 * Thread used for exiting the application.
 */
class ExitThread extends Thread {
    /**
     * DataModelHost for this thread.
     */
    final DataModelHost host;

    /**
     * Create new thread.
     *
     * @param host DataModelHost for this thread
     */
    ExitThread(DataModelHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The flag is set before exit(0) is called, so it is already true while exit runs.
        host.exiting = true;
        host.exit(0);
    }
}
