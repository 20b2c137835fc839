package com.telvonia.lfmf.testing;

import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;

import java.net.URI;

import stubserver.LfmfServer;

/** Starts the stand-in server once, on the port that the app's settings point at. */
public final class TestServer {

    private static LfmfServer server;

    private TestServer() {
    }

    public static synchronized LfmfServer get() {
        if (server == null) {
            // The port comes from the API_HOST URL. A URL without an explicit port gives -1 here.
            server = LfmfServer.start(URI.create(ConfigHelper.getValue(ConfigType.API_HOST.name())).getPort());
        }
        return server;
    }
}
