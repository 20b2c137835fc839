/*
 * Callback contract with one method that takes any number of untyped arguments.
 */
package com.telvonia.lfmf.base;

public interface Executable {

    void exec(final Object... params);
}
