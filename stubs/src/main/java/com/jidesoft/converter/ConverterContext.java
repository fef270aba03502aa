// Stand-in for outside code that cannot be had: the context handed to a Converter. Nothing here
// reads it.
package com.jidesoft.converter;

public class ConverterContext {
}
