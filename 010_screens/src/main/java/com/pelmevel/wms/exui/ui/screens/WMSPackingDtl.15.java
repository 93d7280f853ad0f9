package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new	WMSPackContext();

	private YFCDocument oProcessScanDoc;

	private YFCDocument oProcessStartDoc;
	private YFCDocument oProcessAddQty2;

	private YFCDocument	oProcessCloseShipDoc;

	private YFCDocument oProcessShipContDocAfterMultipAPI=null;
	private YFCElement oContainerToUnPack = null;
	private ItemFilterData oItemFilterData = new ItemFilterData();
	YFCElement _oShipmentLines = null;

	HashMap tagAttributesMap = new HashMap();
	HashMap LPNMap = new HashMap();
	List packedReqSerialList = new ArrayList();
	private HashMap oInstMap = null;
	private YFCNode lastScannedSerialList = null;

	/**
	 * Finds the container detail to pack for an item and UOM, or returns null. The selected table
	 * row wins when both match. Otherwise the model's ContainerDetails are searched and the first
	 * match sets the product class in ctx.
	 */
	private YFCElement findItemLineInModelWithReqSerialNo(String sItemIDToFind, String sUOMToFind) {
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");

		YFCElement oContainerDetail = getSelectedItemRecord();

		debug("inside findItemLineInModelWithReqSerialNo getSelectedItemRecord:" +oContainerDetail);
		if (!YFCObject.isVoid(oContainerDetail)){

			if (  YFCObject.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind)
					&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), sUOMToFind)){
				debug( "inside findItemLineInModelWithReqSerialNo returning getSelectedItemRecord");
				return oContainerDetail;
			}
			else oContainerDetail = null;
		}

		// The model's details are replaced only when none of them has an ItemID. A container from
		// the API output is used only when exactly one record came back, so a container number
		// matching several records leaves the model's details in place.
		if(!isItemInfoAvailable(oContainerDetails)){
			YFCElement oContainerListElement = getAPIOutputFromRepos(oProcessStartDoc,
					"getShipmentContainerListForDetails", "Containers");
			YFCElement oContainerElem = null;

			// The lookup by the typed container number runs only when the processed start document
			// carried no container list.
			if(oContainerListElement == null && !YFCObject.isVoid(txtContainerNo.getText())){
				YFCDocument oDoc = getShipmentContainerList("ContainerNo", txtContainerNo.getText());

				if(oDoc != null){
					oContainerListElement = oDoc.getDocumentElement();

					if(oContainerListElement != null && YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1")){
						oContainerElem = oContainerListElement.getChildElement("Container");
					}
				}

			}else if(oContainerListElement != null && YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1")){
				oContainerElem = oContainerListElement.getChildElement("Container");
			}

			if(oContainerElem != null && oContainerElem.getChildElement("ContainerDetails") != null){
				oContainerDetails = oContainerElem.getChildElement("ContainerDetails");
			}
		}

		Iterator oIter = oContainerDetails.getChildren();
		while (oIter.hasNext()) {
			oContainerDetail = (YFCElement) oIter.next();

			debug("Iterating in the Loop to find the container Line");
			debug( "We compared Items-->"
					+ oContainerDetail.getAttribute("ItemID") + " with "
					+ sItemIDToFind);
			debug("We compared UOM--->"
					+ oContainerDetail.getAttribute("UnitOfMeasure") + " with "
					+ sUOMToFind);

			// The requested serial comes from the detail itself, and from its ShipmentLine child
			// only when the detail has no such attribute at all.
			String sRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");

			if (sRequestedSerialNo == null && oContainerDetail.getChildElement("ShipmentLine") != null)
				sRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");

			if (YFCObject
					.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind)
					&& YFCObject.equals(oContainerDetail
							.getAttribute("UnitOfMeasure"), sUOMToFind)) {

				// The first matching line with no requested serial is returned at once. A
				// serialized line is returned while unpacking even if its serial is already
				// listed.
				if (sRequestedSerialNo == null || YFCCommon.equals("", sRequestedSerialNo)){
					ctx.setProductClass(oContainerDetail
							.getAttribute("ProductClass"));
					return oContainerDetail;
				}

				// while packing, skip lines whose requested serial number is already packed
				if(rbPack.isSelected() && packedReqSerialList.contains(sRequestedSerialNo))
					continue;
				ctx.setProductClass(oContainerDetail
						.getAttribute("ProductClass"));
				return oContainerDetail;
			}
		}
		return null;
	}

	/**
	 * True as soon as any child has a non-void ItemID. False for a null element or one whose
	 * children lack it.
	 */
	private boolean isItemInfoAvailable(YFCElement oContainerDetails){
		if(oContainerDetails == null)
			return false;

		YFCElement oContainerDetail = null;

		Iterator oIter = oContainerDetails.getChildren();
		while (oIter.hasNext()) {
			oContainerDetail = (YFCElement) oIter.next();
			String sItemID = oContainerDetail.getAttribute("ItemID");

			if(!YFCObject.isVoid(sItemID)){
				debug("ItemID present in container details -->" + sItemID);
				return true;
			}			
		}

		return false;
	}


	/**
	 * Shipment lines are fetched once and cached in _oShipmentLines until resetGlobalData clears
	 * them. The model search runs only when that list is void. A list that lacks the item returns
	 * null without trying the model.
	 */
	private YFCElement findItemInShipmentLines(String sItemIDToFind,
			String sUOMToFind) {

		if(YFCObject.isVoid(_oShipmentLines)){
			_oShipmentLines = getShipmentLineList(ctx.getShipmentKey()).getDocumentElement();
		}

		if(!YFCObject.isVoid(_oShipmentLines)){
			YFCElement oShipmentLine = null;
			Iterator oIter = _oShipmentLines.getChildren();
			while (oIter.hasNext()) {
				oShipmentLine = (YFCElement) oIter.next();
				debug("Iterating in the Loop to find the oShipmentLine Line");
				debug( "We compared Items-->"
						+ oShipmentLine.getAttribute("ItemID") + " with "
						+ sItemIDToFind);
				debug("We compared UOM--->"
						+ oShipmentLine.getAttribute("UnitOfMeasure") + " with "
						+ sUOMToFind);
				if (YFCObject
						.equals(oShipmentLine.getAttribute("ItemID"), sItemIDToFind)
						&& YFCObject.equals(oShipmentLine
								.getAttribute("UnitOfMeasure"), sUOMToFind)) {
					ctx.setProductClass(oShipmentLine
							.getAttribute("ProductClass"));
					return oShipmentLine;
				}
			}
			return null;	
		}else
			return findItemLineInModel(sItemIDToFind, sUOMToFind);

	}

	/**
	 * Returns the first shipment translation whose placing is not complete and whose shipment
	 * allows SHIPMENT_PACK, or null. When the scan document carries getShipmentDetails output,
	 * that one shipment is checked for every candidate; a lookup by the candidate's own
	 * ShipmentKey happens only when the scan document lacks it.
	 */
	private YFCElement getTranslationElemFromTranslations(YFCDocument oProcessScanDoc)
	{
		for (Iterator oIter1 = ctx.getShipmentListElement().getChildren(); oIter1.hasNext();)
		{
			YFCElement oTranslationElement = (YFCElement)oIter1.next();
			YFCElement oShipmentContextualElement = oTranslationElement.getChildElement("ShipmentContextualInfo");
			if(oShipmentContextualElement != null )
			{
				if(!YFCObject.equals(oShipmentContextualElement.getAttribute("IsProductPlacingComplete"), "Y"))
				{
					boolean canSuggestShipment= false;
					
					YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentDetails", "Shipment");

					if(oShipmentElement == null)
					{
						YFCDocument oShipmentDetailDoc = getShipmentDetails(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"));
						oShipmentElement = oShipmentDetailDoc.getDocumentElement();
					}

					canSuggestShipment = checkAllowedModificationsForShipment(oShipmentElement);
					if(canSuggestShipment)
					return oTranslationElement;					
				}
			}

		}
		return null;
	}

	/**
	 * Only a ModificationType of exactly SHIPMENT_PACK counts. A missing AllowedModifications
	 * element gives false.
	 */
	private boolean checkAllowedModificationsForShipment(
			YFCElement oShipmentElement) {
		YFCElement eAllowedModifications = oShipmentElement
				.getChildElement("AllowedModifications");

		if (!YFCObject.isVoid(eAllowedModifications)) {
			Iterator k = eAllowedModifications.getChildren();

			while (k.hasNext()) {
				YFCElement eAllowedModification = (YFCElement) k.next();
				String strModificationType = eAllowedModification.getAttribute("ModificationType");

				if ("SHIPMENT_PACK".equals(strModificationType)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Clears all per-shipment state, including the cached shipment lines and the packed serial
	 * list, so matches from one shipment do not carry into the next. Maps and lists are replaced
	 * with new instances rather than cleared.
	 */
	private void resetGlobalData() {
		ctx.resetContext();
		ctx.setInventoryCase(null);
		ctx.setInventoryPallet(null);
		reSetInventoryInfoFromBarcode();
		oItemFilterData.setUnFilteredModel(null);
		tagAttributesMap = new HashMap();
		LPNMap = new HashMap();
		oProcessAddQty2 = null;
		oProcessShipContDocAfterMultipAPI = null;
		oProcessScanDoc = null;
		oProcessAddQty2 = null;
		oContainerToUnPack = null;
		oInstMap = new HashMap();
		packedReqSerialList = new ArrayList();
		lastScannedSerialList = null;
		_oShipmentLines = null;
	}

	private YFCDocument callChangeShipmentContainer(){
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oContainerDoc.getDocumentElement();
		updateGeneralContainerElement(oContainerElement);
		return getAPIOutput("changeShipmentContainer", oContainerDoc);
	}

	/*
	 *     Method to reset all fields
	 */
	private void resetAllFields(){
		btnCloseContainer.setVisible(true);
		blankOutSKUFields();
		blankOutLastScannedFields();
		blankOutContainerFields();
		blankOutItems();
		blankOutPackingNotes();
		blankOutRoutingInfo();
		blankOutPackingInstructions();
		blankOutInnerPacks();
		showInnerPackPanel(false);
		setColumnHeaderName(tblItems,5,getString("Quantity_To_Pack"));
	}
	
	/**
	 * A void item leaves the combo box and model untouched. The old ItemUOMList is removed first
	 * so the binding path finds a single list. setModel then rebinds the combo box to the new
	 * list.
	 */
	private void updateUOMDropDown(YFCElement oItem){
		if(!YFCObject.isVoid(oItem)){
			removeUOMBindingFromModel();
			getModel().importNode(oItem);
			cmbUOM.setName("xml://Pack/Container/@UnitOfMeasure");

			cmbUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
			cmbUOM.putClientProperty("YFCXMLBinding.dataType", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.listName", "xml://Pack/ItemUOMList/@ItemUOM");

			setModel(getModel());
		}
	}
	
	private void removeUOMBindingFromModel(){
		if(!YFCObject.isVoid(getModel().getChildElement("ItemUOMList"))){
			getModel().removeChild(getModel().getChildElement("ItemUOMList"));
		}
	}

	/**
	 * Lists shipping-container items for the enterprise to offer as container sizes.
	 */
	private YFCDocument getContainerSize(){
		YFCDocument oItemListInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemListInElement = oItemListInDoc.getDocumentElement();
		oItemListInElement.setAttribute("IsShippingCntr", "Y");
		oItemListInElement.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
		return getAPIOutput("getItemList", oItemListInDoc);
	}

	private YFCDocument getItemUOMList(YFCElement oItemElement, String sEnterpriseCode){
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElement = oItemInDoc.getDocumentElement();
		oItemInElement.setAttribute("ItemID", oItemElement.getAttribute("ItemID"));
		oItemInElement.setAttribute("UnitOfMeasure", oItemElement.getAttribute("UnitOfMeasure"));
		oItemInElement.setAttribute("CallingOrganizationCode", sEnterpriseCode);
		return getAPIOutput("getItemUOMList", oItemInDoc);
	}

	private YFCDocument getShipmentContainerList(String sColName, String sColValue){
		YFCDocument oContainerInDoc = YFCDocument.createDocument("Container");
		oContainerInDoc.getDocumentElement().setAttribute(sColName, sColValue);
		oContainerInDoc.getDocumentElement().setAttribute("Organization", ctx.getEnterpriseCode());
		oContainerInDoc.getDocumentElement().setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentContainerList", oContainerInDoc);
	}

	private YFCDocument getShipmentDetails(String sShipmentKey){
		YFCDocument oShipmentInDoc = YFCDocument.createDocument("Shipment");
		YFCElement oShipmentInElement = oShipmentInDoc.getDocumentElement();
		oShipmentInElement.setAttribute("ShipmentKey", sShipmentKey);
		return getAPIOutput("getShipmentDetails", oShipmentInDoc);
	}

	private YFCDocument getEquipmentList(String sLocationId){
		YFCDocument oEquipmentInDoc = YFCDocument.createDocument("Equipment");
		YFCElement oEquipmentInElement = oEquipmentInDoc.getDocumentElement();
		YFCElement oEquipmentDetailsElement = oEquipmentInElement.createChild("EquipmentDetails");
		YFCElement oEquipmentDetailElement = oEquipmentDetailsElement.createChild("EquipmentDetail");
		oEquipmentDetailElement.setAttribute("LocationId", sLocationId);
		oEquipmentDetailElement.setAttribute("Node", ctx.getOrganizationCode());
		oEquipmentDetailElement.setAttribute("EquipmentId", getPackStation());
		return getAPIOutput("getEquipmentList", oEquipmentInDoc);
	}

	private YFCElement getNodeInventoryForLPN(YFCDocument oProcessDoc,String sLPNType,String sLPNNo,boolean modelCheck){

		// modelCheck stays true only if the model already holds getLPNDetails/NodeInventory with a
		// child-bearing inventory list. Lookup order is that model copy, then the document's
		// getLPNDetails output, then a getNodeInventory call.
		modelCheck=modelCheck&&(!YFCObject.isVoid( getModel().getChildElement("getLPNDetails")));
		modelCheck=modelCheck&& (!YFCObject.isVoid( getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory")));

		if(modelCheck){
			YFCElement invListElem=getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory").getChildElement("WMSLiterals.WMS_LOCATION_INVENTORY_LIST_ELEMENT");
			modelCheck=!YFCObject.isVoid(invListElem);
			modelCheck=modelCheck&&invListElem.hasChildNodes();
		}
		if(modelCheck){
			return getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory");
		}else if(getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory")!=null){
			return getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory");
		}else{
			YFCDocument oNodeInventoryDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement oNodeInventoryElement = oNodeInventoryDoc.getDocumentElement();
			oNodeInventoryElement.setAttribute("Node", ctx.getOrganizationCode());
			YFCElement oInventory = oNodeInventoryElement.createChild("Inventory");

			// With an LPN number the inventory is filtered by the given case or pallet attribute.
			// Without one the query is limited to the pack station's location instead.
			if(!YFCObject.isVoid(sLPNNo))
				oInventory.setAttribute(sLPNType, sLPNNo);
			else
				oNodeInventoryElement.setAttribute("LocationId", getPackStationLocation());

			YFCDocument oDoc=getAPIOutput("getNodeInventory", oNodeInventoryDoc);
			if(oDoc!=null)
				return oDoc.getDocumentElement();
			else return null;
		}
	}

	/**
	 * With modelCheck, any NodeInventory already in the model is returned without the
	 * inventory-list checks made by the other overload.
	 */
	private YFCElement getNodeInventoryForLPN(YFCDocument oProcessDoc,YFCElement oContainerContextualInfo,boolean modelCheck)
	{
		
		if(modelCheck && getModel().getChildElement("getLPNDetails")!=null  
				&& getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory") != null)
		{
			
			return getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory");
		}
		else
		{
			if(YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")) && YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))
			{
				if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")))
					return getNodeInventoryForLPN(oProcessDoc,"CaseId",oContainerContextualInfo.getAttribute("CaseId"),modelCheck);
				else if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))
					return getNodeInventoryForLPN(oProcessDoc,"PalletId",oContainerContextualInfo.getAttribute("PalletId"),modelCheck);
				else 
					return null;
			}
			else
			{	
				return getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory") ;
			}
			
		}
	}
	private YFCDocument getItemList(String sItemID, String sUOM, String sEnterpriseKey){
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElement = oItemInDoc.getDocumentElement();
		oItemInElement.setAttribute("ItemID", sItemID);
		oItemInElement.setAttribute("UnitOfMeasure", sUOM);
		oItemInElement.setAttribute("CallingOrganizationCode", sEnterpriseKey);
		return getAPIOutput("getItemList", oItemInDoc);
	}

	private YFCDocument getNodeItemDetails(String sItemID, String sUOM, String sEnterpriseKey){
		YFCDocument oItemDetailsInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemDetailsInElement = oItemDetailsInDoc.getDocumentElement();
		oItemDetailsInElement.setAttribute("Node", ctx.getOrganizationCode());
		oItemDetailsInElement.setAttribute("ItemID", sItemID);
		oItemDetailsInElement.setAttribute("UnitOfMeasure", sUOM);
		oItemDetailsInElement.setAttribute("OrganizationCode", sEnterpriseKey);

		// BuyerOrganization is sent only when the model has a Shipment element.
		YFCElement shipElem=getModel().getChildElement("Shipment");
		if(!YFCObject.isVoid(shipElem))
			oItemDetailsInElement.setAttribute("BuyerOrganization", shipElem.getAttribute("BuyerOrganizationCode"));

		return getAPIOutput("getNodeItemDetails", oItemDetailsInDoc);
	}
	/**
	 * The screen XML, the shipment and the pack context are posted under one Pack root. The
	 * response is kept in oProcessCloseShipDoc, where closeShipment reads the changeShipment
	 * output.
	 */
	private void performCloseShipmentPost(YFCElement oShipmentElement){

		YFCDocument oInDoc = YFCDocument.createDocument("Pack");

		YFCElement oPackElement = oInDoc.getDocumentElement();
		YFCDocument oPackScreenDoc = YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));

		oPackElement.importNode(oShipmentElement);
		YFCDocument oPackContext = YFCDocument.createDocument();

		oPackElement.importNode(ctx.getXML(oPackContext));

		String sPath = "wms/wmspack/detail/exuipack_pack_processcloseship";
		sPath.trim();

		oProcessCloseShipDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
	}

	/**
	 * Returns null without posting when no shipment number is shown. Otherwise the page is flagged
	 * for refresh and the shipment is marked pack complete.
	 */
	private YFCElement closeShipment(){
		if(!YFCCommon.isVoid(txtShipmentNo.getText())){
			invokeJS("makeRefreshTrue");
			YFCDocument oDoc = YFCDocument.createDocument("Shipment");
			YFCElement oShipmentElement = oDoc.getDocumentElement();
			oShipmentElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oShipmentElement.setAttribute("ShipmentPackComplete", "Y");
			performCloseShipmentPost(oShipmentElement);
			return getAPIOutputFromRepos(oProcessCloseShipDoc, "changeShipment", "Shipment");
		}
		return null;
	}

	/**
	 * Only pickable lines of the shipment at this node are returned.
	 */
	private YFCDocument getShipmentLineList(String sShipmentKey){
		YFCDocument oShipmentLinesInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLinesElement = oShipmentLinesInDoc.getDocumentElement();
		oShipmentLinesElement.setAttribute("ShipmentKey", sShipmentKey);
		oShipmentLinesElement.setAttribute("IsPickable", "Y");
		oShipmentLinesElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLinesElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentLineList", oShipmentLinesInDoc);
	}

	/**
	 * Returns only the first ShipmentLine of the list, or null when the call returns nothing.
	 */
	private YFCElement getShipmentLineDetail(String sShipmentLineKey){
		YFCDocument oShipmentLineInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLineElement = oShipmentLineInDoc.getDocumentElement();
		oShipmentLineElement.setAttribute("ShipmentLineKey", sShipmentLineKey);
		oShipmentLineElement.setAttribute("IsPickable", "Y");
		oShipmentLineElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLineElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		debug("getting shipment line detail:"+oShipmentLineElement);
		YFCDocument shipLineListDoc = getAPIOutput("getShipmentLineList", oShipmentLineInDoc);
		if(!YFCObject.isVoid(shipLineListDoc))
			return shipLineListDoc.getDocumentElement().getChildElement("ShipmentLine");
		return null;
	}

	/**
	 * Lists the lines packed into one container by nesting its key under
	 * ContainerDetails/ContainerDetail. The true argument creates those child elements when
	 * absent.
	 */
	private YFCDocument getShipmentLineListDoc(String sShipmentContainerKey){
		YFCDocument oShipmentLinesInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLinesElement = oShipmentLinesInDoc.getDocumentElement();
		oShipmentLinesElement.getChildElement("ContainerDetails", true).getChildElement("ContainerDetail", true).setAttribute("ShipmentContainerKey", sShipmentContainerKey);
		oShipmentLinesElement.setAttribute("IsPickable", "Y");
		oShipmentLinesElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLinesElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentLineList",oShipmentLinesInDoc);
	}


	
	public JButton btnCloseContainer;
	public JComboBox cmbUOM;
	public JRadioButton rbPack;
	public JTable tblItems;
	public JTextField txtContainerNo;
	public JTextField txtShipmentNo;

}
