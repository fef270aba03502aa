package com.jidesoft.binding;

import java.awt.print.Pageable;

/**
 * <p>This is an interface to be implemented by classes which should be printable</p>
 */
public interface PrintableSource {
    /**
     * Called to get the Pageable.
     * @return Pageable
     */
    Pageable getPageable();

    /**
     * Checks if this is something which can be printed.
     * @return true if printable, otherwise false
     */
    boolean isPrintable();
}
