/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.util;

/**
 * Looks at the messages waiting in the queue of a service flow. This host runs every flow when it
 * is called (YIFApi.executeFlow), so no message ever waits in a queue.
 */
public class YIFMessageBrowser {
    private final String flowName;
    private boolean closed;

    public YIFMessageBrowser() {
        this(null);
    }

    public YIFMessageBrowser(String flowName) {
        this.flowName = flowName;
    }

    public String getFlowName() {
        return flowName;
    }

    /** Whether messages wait in the queue: never, flows run synchronously. */
    public boolean hasMessages() {
        if (closed) {
            throw new IllegalStateException("message browser closed");
        }
        return false;
    }

    public void close() {
        closed = true;
    }
}
