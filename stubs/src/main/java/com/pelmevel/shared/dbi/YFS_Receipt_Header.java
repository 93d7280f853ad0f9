/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase;

public class YFS_Receipt_Header extends YFS_Receipt_HeaderBase {
    public boolean isPreventedField(java.lang.String p0) { return false; } //gen
    public java.lang.Object getAttribute(java.lang.Object p0) { return null; } //gen?
}
