/*
 * Result callback for file uploads; fail carries a message plus a numeric error code.
 */
package com.telvonia.lfmf.nethelper;

public interface NetFileInterface {
    void success(String result);
    void fail(String reason,int errorType);

}
