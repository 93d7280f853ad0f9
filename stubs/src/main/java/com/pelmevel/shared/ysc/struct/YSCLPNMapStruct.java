/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCLPNMapStruct {
    public java.util.Map getLpnMap() { return null; } //gen
}
