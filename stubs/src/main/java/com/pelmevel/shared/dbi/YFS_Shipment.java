/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;

public class YFS_Shipment extends YFS_ShipmentBase {
    public boolean isOutbound() { return false; } //gen
    public boolean isWaveCreationInProgress() { return false; } //gen
    public boolean isTransfer() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine(java.lang.Object p0) { return null; } //gen
    public boolean isInbound() { return false; } //gen
    public boolean isShipmentLineListLoaded() { return false; } //gen
    public java.util.Map getPlannedMinutes(java.lang.Object p0) { return null; } //gen
    public java.util.Map getPlannedMinutes(java.lang.String p0) { return null; } //gen
    public boolean hasWorkOrders() { return false; } //gen
    public boolean isPlanned() { return false; } //gen
    public void internStrings() { } //gen?
    public void performHoldTypeUpdates(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { } //gen?
    public void registerHoldTypeChanges(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public void setAuditKeyOnHoldTypes(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { } //gen?
    public boolean doesOpenPickingOrRetreivalTasksExistForShipment() { return false; } //gen
}
