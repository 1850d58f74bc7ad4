package com.draronia.ablib.types;

/**
 * Marker for the library's data types.
 */
public interface AbType {
}
