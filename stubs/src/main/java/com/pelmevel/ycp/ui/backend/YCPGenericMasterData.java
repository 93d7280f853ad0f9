/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.backend;

public class YCPGenericMasterData {
    private com.pelmevel.shared.ycp.YFSContext context;

    /** The context the host gave this back end for the request. */
    public com.pelmevel.shared.ycp.YFSContext getContext() {
        return context;
    }

    public void setContext(com.pelmevel.shared.ycp.YFSContext context) {
        this.context = context;
    }
    public com.pelmevel.yfc.dom.YFCDocument getModelDocument(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument callExternalAPI(java.lang.String p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getDetailRecord(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invokeAPI(java.lang.String p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument multiUpdateAPI(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getTemplate(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getListDocument(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
    public java.lang.Object oFilterForAPI; //gen
    public java.lang.Object elemPutawayStrategy; //gen
    public java.lang.Object elemPutawayStrategyDetails; //gen
    public java.lang.Object elem; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object elemTemplate; //gen
    public java.lang.Object ele; //gen
    public java.lang.Object plaConditionAttrList; //gen
    public java.lang.Object actionElem; //gen
    public java.lang.Object currentPlaConditionAttrList; //gen
    public java.lang.Object plaConditionAttrListElem; //gen
    public java.lang.Object uom; //gen
    public java.lang.Object plaConditionAttrElem; //gen
    public java.lang.Object plaUomCondition; //gen
    public java.lang.Object plaConditionAttr; //gen
    public java.lang.Object elemIP; //gen
    public java.lang.Object elemOP; //gen
    public java.lang.Object elemBP; //gen
    public java.lang.Object elemRet; //gen
    public java.lang.Object fromElem; //gen
    public java.lang.Object toElem; //gen
    public java.lang.Object fromDoc; //gen
    public java.lang.Object toDoc; //gen
    public java.lang.Object elemTemp; //gen
    public java.lang.Object elemPlaItemConditionList; //gen
    public java.lang.Object elemPlaItemCondition; //gen
    public java.lang.Object elemPlaUomCondition; //gen
    public java.lang.Object elemPlaUomConditionList; //gen
    public java.lang.Object inShipmentGroupElem; //gen
    public java.lang.Object shipmentSelectorElem; //gen
    public java.lang.Object elemPlaActivityDeterList; //gen
    public java.lang.Object elemPlaActivityDeter; //gen
    public java.lang.Object elemActivityTaskTypes; //gen
    public java.lang.Object elemActivityTaskType; //gen
    public java.lang.Object elemZoneSet; //gen
    public java.lang.Object elemZoneSetList; //gen
    public java.lang.Object elemPlaZoneSetList; //gen
    public java.lang.Object elemPlaZoneSet; //gen
    public java.lang.Object elemPlaActivityTaskTypes; //gen
    public java.lang.Object elemPlaActivityTaskType; //gen
    public java.lang.Object plaItemConditionList; //gen
    public java.lang.Object plaItemConditionElem; //gen
    public java.lang.Object plaUomConditionList; //gen
    public java.lang.Object plaUomConditionElem; //gen
    public java.lang.Object effectivePeriods; //gen
    public java.lang.Object effectivePeriod; //gen
    public java.lang.Object shiftsElem; //gen
    public java.lang.Object shiftElem; //gen
    public java.lang.Object shipmentGroupElem; //gen
    public java.lang.Object inGetTempElem; //gen
    public java.lang.Object sortStrategyElem; //gen
    public java.lang.Object inCalElem; //gen
    public java.lang.Object effPeriodsElem; //gen
    public java.lang.Object effPeriodElem; //gen
    public java.lang.Object inApiTempElem; //gen
    public java.lang.Object outCalElem; //gen
    public java.lang.Object inTempElem; //gen
    public java.lang.Object childElem; //gen
    public java.lang.Object inApiElem; //gen
    public java.lang.Object ssElem; //gen
    public java.lang.Object wscElem; //gen
    public java.lang.Object childList; //gen
    public java.lang.Object plaActDeter; //gen
    public java.lang.Object elemStgZoneList; //gen
    public java.lang.Object inDocElem; //gen
    public java.lang.Object eRoot; //gen
    public java.lang.Object newOrganizationElem; //gen
    public java.lang.Object returnElem; //gen
    public java.lang.Object masterData; //gen
    public java.lang.Object orgEnterprises; //gen
    public java.lang.Object participatingEnterprise; //gen
    public java.lang.Object oldMasterData; //gen
    public java.lang.Object oMasterDataElem; //gen
    public java.lang.Object returnDispostion; //gen
    public java.lang.Object nodeDispositionElem; //gen
    public java.lang.Object importableElem; //gen
    public java.lang.Object oNodeDocInfo; //gen
    public java.lang.Object oNodeDespositionIndocElem; //gen
    public java.lang.Object oMasterElement; //gen
    public java.lang.Object nodeDisposition; //gen
    public java.lang.Object matchingReturnDisposition; //gen
    public java.lang.Object returnDisposition; //gen
    public java.lang.Object eTreeElem; //gen
    public java.lang.Object templateElem; //gen
    public java.lang.Object eElemEquipmentType; //gen
    public java.lang.Object elemEquipmentTypeTmp; //gen
    public java.lang.Object elemEquipment; //gen
    public java.lang.Object listEquipmentOutDocElem; //gen
    public java.lang.Object tempElem; //gen
    public java.lang.Object eEquipmentTypeDetail; //gen
    public java.lang.Object eEquipmentDetailElem; //gen
    public java.lang.Object oEquipmentDetailDocInfo; //gen
    public java.lang.Object eLocationSizeCode; //gen
    public java.lang.Object oEquipmentDetailIndocElem; //gen
    public java.lang.Object itemElem; //gen
    public java.lang.Object oItemElem; //gen
    public java.lang.Object oItem; //gen
    public java.lang.Object oItemInElem; //gen
    public java.lang.Object oItemOutElem; //gen
    public java.lang.Object orgElem; //gen
    public java.lang.Object orgElement; //gen
    public java.lang.Object inRoot; //gen
    public java.lang.Object oLocationElem; //gen
    public java.lang.Object outRoot; //gen
    public java.lang.Object orgEnterpriseList; //gen
    public java.lang.Object outDocRoot; //gen
}
