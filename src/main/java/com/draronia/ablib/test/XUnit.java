/*
 * One method, testX, taking no arguments and returning nothing.
 */
package com.draronia.ablib.test;

/**
 * A test hook: the body of testX runs in place of the normal path when the app's test switch is
 * on.
 */
public interface XUnit {
    void testX();
}
