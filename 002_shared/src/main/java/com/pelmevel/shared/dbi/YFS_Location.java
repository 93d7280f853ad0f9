package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LocationBase;

/* SKELETON */
public abstract class YFS_Location extends YFS_LocationBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Location newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean isSKU_DedicationListLoaded() { return false; } //gen
    public boolean isZoneLoaded() { return false; } //gen
    public boolean isTran_Locn_AttrsLoaded() { return false; } //gen
    public static java.lang.String getTableCode() { return null; } //gen
    public boolean hasInventory() { return false; } //gen
    public boolean isLocationSuggestableForPick() { return false; } //gen
    public com.pelmevel.shared.wms.WMSGetProceedingParametersForTask getProceedingParametersForTask(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    public boolean doesCapacityCheckRequiredForReplenishment() { return false; } //gen
    public double getMax_Quantity(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) { return 0; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public void setAttribute(java.lang.String p0, java.lang.Double p1) { } //gen?
    public boolean hasReachedCapacityConstraints(com.pelmevel.shared.dbi.YFS_Inventory_Item p0, java.lang.Object p1) { return false; } //gen
    public boolean hasInventory(boolean p0) { return false; } //gen
    public boolean isNewRecord() { return false; } //gen
    public void createCheckPoint(java.lang.String p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Location readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void readTransactionalLocationAttributesXML(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.shared.dbclasses.YFS_LocationBase p1) { } //gen?
    public void update() { } //gen?
    public void deleteRecursive() { } //gen?
    public boolean hasChanged() { return false; } //gen
    public void updateRecursive() { } //gen?
    public boolean hasAttributeChanged(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public void insert() { } //gen?
    public void insertNoKeyGen() { } //gen?
    public void delete() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public boolean isLocationLockableForInventoryUpdates() { return false; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public boolean isEnoughQuantityForTaskAtLocation(com.pelmevel.shared.dbi.YFS_Task p0, java.lang.String p1) { return false; } //gen
    public boolean doesLocationTracksLPN(java.lang.Object p0) { return false; } //gen
    public static void newInstance(java.lang.Object p0) { } //gen?
    public static java.lang.Object getXMLExtendedAttributeNames() { return null; } //gen?
    public boolean isAllowed(java.lang.Object p0, java.lang.String[] p1) { return false; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForLocStorage(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForEquipmentDetail(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2) { return null; } //gen
    public void getWhereClauseForLocInventory(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, boolean p1, java.lang.Object p2, java.lang.Object p3) { } //gen?
    public void getWhereClauseForLPNLocation(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    public void getWhereClauseForLPNPendMove(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    public java.lang.String getNodeForCopyNodeCall(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForServiceResource(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, com.pelmevel.shared.dbi.YFS_Res_Pool p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForEquipmentDetails(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2) { return null; } //gen
    public void getWhereClauseForLocCapacity(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.String p4) { } //gen?
    public java.lang.Object element; //gen
    public java.lang.Object skuDedicationsElem; //gen
    public java.lang.Object skuDedicationElem; //gen
    public java.lang.Object elemLocationSize; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object queryElem; //gen
    public java.lang.Object tempElem; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object template; //gen
    public java.lang.Object outElem; //gen
    public com.pelmevel.shared.dbi.YFS_Equipment_Type getEquipmentTypeForLocation() { return null; } //gen
}
