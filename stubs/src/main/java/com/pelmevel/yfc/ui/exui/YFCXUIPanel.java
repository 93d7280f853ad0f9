/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.exui;

public class YFCXUIPanel {
    public void init(java.lang.Object p0) { } //gen?
    public void start() { } //gen?
    public void setModel(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void initInnerPanel(javax.swing.JPanel p0, javax.swing.JPanel p1, java.lang.Object p2) { } //gen?
    public java.lang.String getString(java.lang.String p0) { return null; } //gen
    public void debug(java.lang.String p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getModel() { return null; } //gen
    public void setFormOutput(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void close() { } //gen?
    public void showErrorMessage(java.lang.String p0) { } //gen?
    public void setFocus(javax.swing.JTable p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument post(java.lang.Object p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { return null; } //gen
    public java.lang.Object getBaseUrl() { return null; } //gen?
    public java.lang.Object getActionUrl() { return null; } //gen?
    public void showErrorMessage(java.lang.Object p0) { } //gen?
    public void setFocus(javax.swing.JTextField p0) { } //gen?
    public void setLayout(java.awt.GridBagLayout p0) { } //gen?
    public void setPreferredSize(java.awt.Dimension p0) { } //gen?
    public void add(javax.swing.JPanel p0, java.awt.GridBagConstraints p1) { } //gen?
    public void initComponents() { } //gen?
    public java.lang.String getPackStationLocation() { return null; } //gen
    public java.lang.String getPackStation() { return null; } //gen
    public java.lang.String getDoubleStringFromLocalizedString(java.lang.String p0) { return null; } //gen
    public java.lang.String getContainerSizeCode() { return null; } //gen
    public java.lang.String getActualWeightUOMSelected() { return null; } //gen
    public void setShipNode(java.lang.Object p0) { } //gen?
    public java.lang.String getPackBinLocation() { return null; } //gen
    public void setFormOutput(java.lang.Object p0) { } //gen?
    public java.lang.Object getFormInput() { return null; } //gen?
    public void setLayout(java.awt.BorderLayout p0) { } //gen?
    public void add(javax.swing.JPanel p0, java.lang.String p1) { } //gen?
    public boolean isVoid(java.lang.String p0) { return false; } //gen
    public void setFocus(javax.swing.JButton p0) { } //gen?
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public void debug(java.lang.Object p0) { } //gen?
    public void setMinimumSize(java.awt.Dimension p0) { } //gen?
    public javax.swing.Icon getIcon(java.lang.String p0) { return null; } //gen
    public java.lang.String invokeJS(java.lang.String p0) { return null; } //gen
    public boolean hasError() { return false; } //gen
    public static java.lang.String formatLabelText(java.lang.String p0, java.awt.Font p1) { return null; } //gen
    public com.pelmevel.yfc.ui.exui.YFCXUIPanel getForm(java.lang.String p0) { return null; } //gen
    public void showDialog(com.pelmevel.yfc.ui.exui.YFCXUIPanel p0, int p1, int p2, int p3, int p4) { } //gen?
    public java.lang.Object getFormOutput() { return null; } //gen?
    public void showDialog(com.pelmevel.wms.exui.ui.screens.TagEntry p0, int p1, int p2, int p3, int p4) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getCopy(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void showDialog(com.pelmevel.yfc.ui.exui.YFCXUIPanel p0, int p1, java.lang.Object p2, int p3, int p4) { } //gen?
    public static int serialPopUpHeight(com.pelmevel.yfc.dom.YFCElement p0) { return 0; } //gen
    public void registerDomListener() { } //gen?
    public void showMessage(java.lang.Object p0, int p1) { } //gen?
    public void setFocus(javax.swing.JComboBox p0) { } //gen?
    public void setFocus(java.lang.Object p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getCopy(java.lang.Object p0) { return null; } //gen
    public java.lang.String invokeJS(java.lang.String p0, java.lang.String p1) { return null; } //gen
    public void setNextFocusableComponent(javax.swing.JTextField p0) { } //gen?
    public void setSecondarySerialNosCount(double p0) { } //gen?
    public void storeQty(double p0) { } //gen?
    public java.lang.Object oItemContexualInfo; //gen
    public java.lang.Object eItemContexualInfo; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object oModelElement; //gen
    public java.lang.Object eItemInvDetail; //gen
    public java.lang.Object eChildElem; //gen
    public java.lang.Object eItemInventoryDetailList; //gen
    public java.lang.Object eChild; //gen
    public java.lang.Object modelElem; //gen
    public java.lang.Object oInvItemDetail; //gen
    public java.lang.Object oMultiApiElement; //gen
    public java.lang.Object oAPIElement; //gen
    public java.lang.Object oInputElement; //gen
    public java.lang.Object oAdjustLocationInventoryElement; //gen
    public java.lang.Object oSource; //gen
    public java.lang.Object oInventory; //gen
    public java.lang.Object oInventoryItem; //gen
    public java.lang.Object oAudit; //gen
    public java.lang.Object oRemoveAPIElement; //gen
    public java.lang.Object oRemoveInputElement; //gen
    public java.lang.Object shipElem; //gen
    public java.lang.Object invElem; //gen
    public java.lang.Object sourceElem; //gen
    public java.lang.Object invItemDetail; //gen
    public java.lang.Object eItemInventory; //gen
    public java.lang.Object eTagDetail; //gen
    public java.lang.Object eSerialDetail; //gen
    public java.lang.Object oTranElem; //gen
    public java.lang.Object eMergeElem; //gen
    public java.lang.Object oTranElement; //gen
    public java.lang.Object old; //gen
    public java.lang.Object newElement; //gen
    public java.lang.Object oldElem; //gen
    public java.lang.Object newElem; //gen
    public java.lang.Object eContextualInfo; //gen
    public java.lang.Object eContainerContextualInfo; //gen
    public java.lang.Object eInventory; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object oTranslations; //gen
    public java.lang.Object oTranslation; //gen
    public java.lang.Object eItemContextualInfo; //gen
    public java.lang.Object oItemDetails; //gen
    public java.lang.Object oItemInventoryDetail; //gen
    public java.lang.Object newItemDetailElem; //gen
    public java.lang.Object oBarCode; //gen
    public java.lang.Object oNewTranslations; //gen
    public java.lang.Object oTranslationElem; //gen
    public java.lang.Object oItemCntxElem; //gen
    public java.lang.Object oInvElem; //gen
    public java.lang.Object oChild; //gen
    public java.lang.Object aNode; //gen
    public java.lang.Object oTempNode; //gen
    public java.lang.Object oRet; //gen
    public java.lang.Object oScan; //gen
    public java.lang.Object oProducts; //gen
    public java.lang.Object oContainerPropertiesElement; //gen
    public java.lang.Object oPackUnpackRadioElem; //gen
    public java.lang.Object itemElem; //gen
    public java.lang.Object innerPackListElem; //gen
    public java.lang.Object _oInpElement; //gen
    public java.lang.Object oPackLocation; //gen
    public java.lang.Object currentElem; //gen
    public java.lang.Object arrElem; //gen
    public java.lang.Object oNote; //gen
    public java.lang.Object eNote; //gen
    public java.lang.Object oLPN; //gen
    public java.lang.Object oItemListElement; //gen
    public java.lang.Object inSerialElem; //gen
    public java.lang.Object serialOutElem; //gen
    public java.lang.Object serialRangeList; //gen
    public java.lang.Object elemSerialRange; //gen
    public java.lang.Object serialElem; //gen
    public java.lang.Object elem; //gen
    public java.lang.Object elemTagDetail; //gen
    public java.lang.Object serialRange; //gen
    public java.lang.Object transElem; //gen
    public java.lang.Object rootElement; //gen
    public java.lang.Object serialInputElem; //gen
    public java.lang.Object inRootElem; //gen
    public java.lang.Object translationElem; //gen
    public java.lang.Object contextualInfo; //gen
    public java.lang.Object itemInfo; //gen
    public java.lang.Object locationInfo; //gen
    public java.lang.Object eSerialInput; //gen
    public java.lang.Object tagElem; //gen
    public java.lang.Object tagElemFromTranslator; //gen
    public java.lang.Object oContainerContextualInfo; //gen
    public java.lang.Object oLocationContexualInfo; //gen
    public java.lang.Object serialElement; //gen
    public java.lang.Object serialInElem; //gen
    public java.lang.Object serialDtlElem; //gen
    public java.lang.Object serialList; //gen
    public java.lang.Object nodeItemDetails; //gen
    public java.lang.Object inContxElem; //gen
    public java.lang.Object inShipContxElem; //gen
    public java.lang.Object inItemContxElem; //gen
    public java.lang.Object inSerDtlElem; //gen
    public java.lang.Object inLocContxElem; //gen
    public java.lang.Object inContContxElem; //gen
    public java.lang.Object currrentElem; //gen
    public java.lang.Object oStartInputElement; //gen
    public java.lang.Object oItem; //gen
    public java.lang.Object tranElem; //gen
    public java.lang.Object tagDtlElm; //gen
    public java.lang.Object tagValueElem; //gen
    public java.lang.Object oInventoryTagAttributes; //gen
    public java.lang.Object extnElem; //gen
    public java.lang.Object extnAttrsElem; //gen
    public java.lang.Object tableModel; //gen
    public java.lang.Object oCntrDtlElem; //gen
    public java.lang.Object oPackElement; //gen
    public java.lang.Object oElement; //gen
    public java.lang.Object getShipDtlElem; //gen
    public java.lang.Object invStatusListElem; //gen
    public java.lang.Object itemKeyElem; //gen
    public java.lang.Object containerElem; //gen
    public java.lang.Object containerDetailsElem; //gen
    public java.lang.Object cntrDtlElem; //gen
    public java.lang.Object oCntrDtl; //gen
    public java.lang.Object innerPackElem; //gen
    public java.lang.Object oListElem; //gen
    public java.lang.Object oInnerPackListElem; //gen
    public java.lang.Object oInnerPackElem; //gen
    public java.lang.Object cntrDtlListElem; //gen
    public java.lang.Object shipLineElem; //gen
    public java.lang.Object oReqTagElem; //gen
    public java.lang.Object oRootNode; //gen
    public java.lang.Object oItemElement; //gen
    public java.lang.Object oChildElem; //gen
    public java.lang.Object shipmentElem; //gen
    public java.lang.Object doNotMixListElem; //gen
    public java.lang.Object doNotMixElem; //gen
    public java.lang.Object selectedDtl; //gen
    public java.lang.Object selectedItemElem; //gen
    public java.lang.Object oNode; //gen
    public java.lang.Object retVal; //gen
    public java.lang.Object oItemDtlElem; //gen
    public java.lang.Object tagSerialListElem; //gen
    public java.lang.Object oTagDetailsElement; //gen
    public java.lang.Object tagSerialElem; //gen
    public java.lang.Object serialInfoElem; //gen
    public java.lang.Object oInvParamsElem; //gen
    public java.lang.Object oPrimeInfoElem; //gen
    public java.lang.Object oSerialListElement; //gen
    public java.lang.Object oSerialDtlElem; //gen
    public java.lang.Object tagDtlElem; //gen
    public java.lang.Object oInventoryTagDetailsElement; //gen
    public java.lang.Object oInvTagValuesElem; //gen
    public java.lang.Object oInvTagValuesExtnElem; //gen
    public java.lang.Object oContainerDetailElement; //gen
    public java.lang.Object oItemDetailsElement; //gen
    public java.lang.Object oSerialDtlElement; //gen
    public java.lang.Object oSerialElem; //gen
    public java.lang.Object oSerialListElem; //gen
    public java.lang.Object oMutltiApiElement; //gen
    public java.lang.Object oContainerElement; //gen
    public java.lang.Object oSourceElment; //gen
    public java.lang.Object oInventoryElement; //gen
    public java.lang.Object oPackLocationElement; //gen
    public java.lang.Object oInventoryItemElement; //gen
    public java.lang.Object oItemInElement; //gen
    public java.lang.Object rootElem; //gen
    public java.lang.String elemName; //gen
    public java.lang.String elemReceiveFormInput; //gen
    public java.lang.Object formInputElem; //gen
    public java.lang.Object elemSpecialItemTranslations; //gen
    public java.lang.Object elemItemSpecial; //gen
    public java.lang.Object elemInitialData; //gen
    public java.lang.Object elemReceipt; //gen
    public java.lang.Object oOutShipmentDetailsElement; //gen
    public java.lang.Object oOutShipNodeListElement; //gen
    public java.lang.Object docChildElem; //gen
    public java.lang.Object eActivityDemand; //gen
    public java.lang.Object dateElem; //gen
    public java.lang.Object contxElem; //gen
    public java.lang.Object elemParentLpn; //gen
    public java.lang.Object elemItem; //gen
    public java.lang.Object element; //gen
    public java.lang.Object elemShipmentDetials; //gen
    public java.lang.Object elemShipmentLine; //gen
    public java.lang.Object eSerialList; //gen
    public java.lang.Object elemSerialValues; //gen
    public java.lang.Object elemTagAndExpDateValues; //gen
    public java.lang.Object serialDetail; //gen
    public java.lang.Object serialListElem; //gen
    public java.lang.Object elemItemUOM; //gen
    public java.lang.Object selectedTranslationElem; //gen
    public java.lang.Object elemTranslations; //gen
    public java.lang.Object elemTranslation; //gen
    public java.lang.Object elemReceiptLine; //gen
    public java.lang.Object elemReceiptLines; //gen
    public java.lang.Object elemReceiptTranQty; //gen
    public java.lang.Object elemToRm; //gen
    public java.lang.Object elemDisposition; //gen
    public java.lang.Object elemItemUOMspecial; //gen
    public java.lang.Object oShipment; //gen
    public java.lang.Object eShipment; //gen
    public com.pelmevel.wms.exui.ui.screens.TagEntry pnlCOOEntry; //gen
    public void showDialog(com.pelmevel.yfc.ui.exui.YFCXUIPanel p0, int p1, int p2, int p3, int p4, java.lang.Object p5, boolean p6) { } //gen?
    public java.lang.Object model; //gen
    public java.lang.Object visitor; //gen
    public java.lang.Object v; //gen
    public void showExceptionMessage(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
}
