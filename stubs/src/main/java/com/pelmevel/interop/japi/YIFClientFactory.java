/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.japi;

/**
 * Hands out API clients. This host has one kind, the local client that calls the module's APIs
 * in the same process, whatever protocol is asked for.
 */
public class YIFClientFactory {
    private static final YIFClientFactory INSTANCE = new YIFClientFactory();
    private final YIFApi local = new YIFApi();

    public static YIFClientFactory getInstance() {
        return INSTANCE;
    }

    public YIFApi getLocalApi() {
        return local;
    }

    /** The client for the protocol (LOCAL, ...); all are served by the local client. */
    public YIFApi getApi(String protocol) {
        return local;
    }

    public YIFApi getApi() {
        return local;
    }
}
