/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

public class ContextualInfo {
    public com.pelmevel.shared.dbi.YFS_Count getAttribute(java.lang.String p0) { return null; } //gen
}
