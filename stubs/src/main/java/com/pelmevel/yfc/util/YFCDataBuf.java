/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCDataBuf {
    public YFCDataBuf() { } //gen
    public YFCDataBuf(java.util.Map p0) { } //gen
}
