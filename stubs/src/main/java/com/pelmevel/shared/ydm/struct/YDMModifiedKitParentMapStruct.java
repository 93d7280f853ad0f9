/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMModifiedKitParentMapStruct {
    private java.util.Map kitMap;
    private java.util.Map modifiedShipmentLineMap;

    public java.util.Map getKitMap() { return kitMap; }
    public void setKitMap(java.util.Map kitMap) { this.kitMap = kitMap; }
    public java.util.Map getModifiedShipmentLineMap() { return modifiedShipmentLineMap; }
    public void setModifiedShipmentLineMap(java.util.Map modifiedShipmentLineMap) { this.modifiedShipmentLineMap = modifiedShipmentLineMap; }
}
