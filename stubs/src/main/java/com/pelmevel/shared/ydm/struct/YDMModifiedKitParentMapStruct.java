/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMModifiedKitParentMapStruct {
    public java.lang.Object getKitMap() { return null; } //gen?
    public java.lang.Object getModifiedShipmentLineMap() { return null; } //gen?
}
