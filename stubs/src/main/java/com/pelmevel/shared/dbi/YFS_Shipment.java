/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;

public class YFS_Shipment extends YFS_ShipmentBase {
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
    public static boolean isVoid(java.lang.Object p0) { return false; } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean isOutbound() { return false; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public boolean isWaveCreationInProgress() { return false; } //gen
    public boolean isTransfer() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public boolean isInbound() { return false; } //gen
    public void update() { } //gen?
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void setAttribute(java.lang.String p0, java.lang.Integer p1) { } //gen?
    public boolean isShipmentLineListLoaded() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public java.util.Map getPlannedMinutes(java.lang.Object p0) { return null; } //gen
    public java.util.Map getPlannedMinutes(java.lang.String p0) { return null; } //gen
    public boolean hasWorkOrders() { return false; } //gen
    public boolean isPlanned() { return false; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public void internStrings() { } //gen?
    public void performHoldTypeUpdates(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { } //gen?
    public void registerHoldTypeChanges(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public void setAuditKeyOnHoldTypes(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { } //gen?
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public static java.util.Set getXMLAttributeNames() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public void setAttribute(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit p1) { } //gen?
    public boolean doesOpenPickingOrRetreivalTasksExistForShipment() { return false; } //gen
}
