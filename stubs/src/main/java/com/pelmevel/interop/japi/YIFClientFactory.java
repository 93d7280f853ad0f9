/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.japi;

public class YIFClientFactory {
    public static com.pelmevel.interop.japi.YIFClientFactory getInstance() { return null; } //gen
    public com.pelmevel.interop.japi.YIFApi getLocalApi() { return null; } //gen
    public com.pelmevel.interop.japi.YIFApi getApi(java.lang.String p0) { return null; } //gen
    public com.pelmevel.interop.japi.YIFApi getApi() { return null; } //gen
}
