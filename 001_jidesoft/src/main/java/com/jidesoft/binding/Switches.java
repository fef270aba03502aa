package com.jidesoft.binding;

/**
 * Switches for the binding classes. Every class here is written for mode 0, which is the only
 * mode: the field never changes.
 */
final class Switches {
    /**
     * The mode the binding classes run in; always 0.
     */
    static final int mode = 0;

    private Switches() {
    }
}
