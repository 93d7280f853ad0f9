/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMAfterAddToContainerStruct {
    public boolean isOpenContainerFlag() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSourceContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getTargetContainer() { return null; } //gen
    public java.lang.String getActivityCode() { return null; } //gen
    public boolean isAddingCompleteFlag() { return false; } //gen
    public java.lang.String getTransactionId() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public boolean getContainerConvertedWhilePicking() { return false; } //gen
    public boolean isWMSUpdatesOffline() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
}
