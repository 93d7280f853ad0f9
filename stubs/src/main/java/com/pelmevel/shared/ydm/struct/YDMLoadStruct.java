/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMLoadStruct {
    public java.lang.Object getLoad() { return null; } //gen?
}
