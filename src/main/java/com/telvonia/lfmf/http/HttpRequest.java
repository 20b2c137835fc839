/*
 * Common contract for the request classes here: build one, then call execute.
 */
package com.telvonia.lfmf.http;

public interface HttpRequest {

    public void execute();
}
