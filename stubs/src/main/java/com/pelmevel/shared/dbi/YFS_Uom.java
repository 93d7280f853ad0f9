/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

public class YFS_Uom {
    public java.lang.String getUom() { return null; } //gen
}
