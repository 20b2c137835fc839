/*
 * Listener for NetPostHelper: success with the parsed result, or fail with message and code.
 */
package com.telvonia.lfmf.nethelper;

public interface NetPostInterface<T> {

    void success(NetResult<T> netResult);

    void fail(String msg, int netWrong);
}
