/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.util;

public class YIFMessageBrowser {
    public boolean hasMessages() { return false; } //gen
    public void close() { } //gen?
    public YIFMessageBrowser() { } //gen
    public YIFMessageBrowser(java.lang.String p0) { } //gen
}
