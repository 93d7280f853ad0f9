/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

public class YCPBarcodeTranslatorImpl {
    public java.lang.String getOrganizationCode() { return null; } //gen
    public java.lang.String getBarCodeData() { return null; } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getContext() { return null; } //gen
    public java.lang.String getBarCodeSource() { return null; } //gen
    public java.lang.String getEnterpriseCode() { return null; } //gen
    public java.lang.Object getBuyerOrganizationCode() { return null; } //gen?
    public java.lang.Object getSellerOrganizationCode() { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getInputDoc() { return null; } //gen
    public java.lang.Object getBarCodeType() { return null; } //gen?
    public com.pelmevel.ycp.business.barcode.ContextualInfo getContextualInfo() { return null; } //gen
    public boolean isBackgroundRequestPending(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1) { return false; } //gen
    public java.lang.Object trip; //gen
    public java.lang.Object attribute; //gen
    public void setContainerForDerivation(boolean p0) { } //gen?
    public java.lang.Object eEquiptElem; //gen
    public java.lang.Object translationElement; //gen
    public java.lang.Object eBatchElem; //gen
    public java.lang.Object batchElement; //gen
    public java.lang.Object oToteElem; //gen
    public java.lang.Object oCntrElem; //gen
    public java.lang.Object oContainerContextualElem; //gen
    public java.lang.Object oTranslation; //gen
    public java.lang.Object oContextualElem; //gen
    public java.lang.Object oLcnContextualElem; //gen
    public java.lang.Object context; //gen
    public java.lang.Object oItemContextualElem; //gen
    public java.lang.Object elemInventory; //gen
    public java.lang.Object elemReceipt; //gen
    public boolean elemTag; //gen
    public java.lang.Object elemTagDetail; //gen
    public java.lang.Object elemSerial; //gen
    public java.lang.Object elemSerialDetail; //gen
    public java.lang.Object elemTempate; //gen
    public java.lang.Object elemSerialList; //gen
    public java.lang.Object elemTemp; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object oTranslations; //gen
    public java.lang.Object oShipmentContextualInfo; //gen
    public java.lang.Object taskContextualElem; //gen
    public java.lang.Object containerElem; //gen
    public java.lang.Object barInvElem; //gen
    public java.lang.Object barSerialElem; //gen
    public java.lang.Object elem; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object root; //gen
    public java.lang.Object oLocationContextualInfo; //gen
    public java.lang.Object oInputShipmentContextElement; //gen
    public java.lang.Object oInputItemContextElement; //gen
    public java.lang.Object oInputContainerContextElement; //gen
    public java.lang.Object oTranslatations; //gen
    public java.lang.Object oSingleTrans; //gen
    public java.lang.Object oItemContextEle; //gen
    public java.lang.Object oContainerContextEle; //gen
    public java.lang.Object oInvEle; //gen
    public java.lang.Object oSerDet; //gen
    public java.lang.Object eContainerLocn; //gen
    public java.lang.Object elemInventoryItem; //gen
    public java.lang.Object oContainerContextualInfo; //gen
    public java.lang.Object rootInv; //gen
    public java.lang.Object itemInvDtllist; //gen
    public java.lang.Object eChild; //gen
    public java.lang.Object locInvElemlist; //gen
    public java.lang.Object elemLocationInventory; //gen
    public java.lang.Object elemLPNLocation; //gen
    public java.lang.Object elemItemBarCode; //gen
    public java.lang.Object translations; //gen
    public java.lang.Object translation; //gen
    public java.lang.Object elemItemInfo; //gen
    public java.lang.Object elemContextualInfo; //gen
    public java.lang.Object itemCtxtInfo; //gen
    public java.lang.Object elemTranslation; //gen
    public java.lang.Object itemContextualInfo; //gen
    public java.lang.Object elemContainerInfo; //gen
    public java.lang.Object elemItemContextualInfo; //gen
    public java.lang.Object tagDetailsElem; //gen
    public java.lang.Object tempElem; //gen
    public java.lang.Object elemInventoryTag; //gen
    public java.lang.Object elemExtnTag; //gen
    public java.lang.Object elemContainerContextInfo; //gen
    public java.lang.Object elemInput; //gen
    public java.lang.Object elemItemContextInfo; //gen
    public java.lang.Object elemLocationContextInfo; //gen
    public java.lang.Object eZoneElem; //gen
    public java.lang.Object batchElem; //gen
    public java.lang.Object batchLocnElem; //gen
    public java.lang.Object eCntrElem; //gen
    public java.lang.Object eShipentElem; //gen
    public java.lang.Object waveElement; //gen
}
