// Stand-in for outside code that cannot be had: the string converter interface.
package com.jidesoft.converter;

public interface Converter {
    boolean supportFromString(String string, ConverterContext context);

    Object fromString(String string, ConverterContext context);

    boolean supportToString(Object object, ConverterContext context);

    String toString(Object object, ConverterContext context);
}
