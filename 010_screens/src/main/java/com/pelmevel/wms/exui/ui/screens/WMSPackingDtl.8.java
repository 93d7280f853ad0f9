package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import java.awt.Dimension;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Packing detail panel. Barcode-derived tag, serial, ship-by date, country of origin and inventory
 * status are held in fields between scans, and results are posted to the wms/wmspack/detail
 * actions.
 */
public class WMSPackingDtl extends YFCXUIPanel
{
	WMSPackContext ctx = new WMSPackContext();

	public JComboBox cmbInventoryStatus;
	public JTextField txtActualQuantity;
	public JTextField txtActualWeight;
	public JTextField txtScanQuantity;

	private YFCDocument oProcessScanDoc,oProcessQty1,oProcessAddQty2,oProcessSKUDoc;
	private YFCNode lastScannedSerialList=null;
	private static final Dimension SIZE_350X150 = new Dimension(350,150);
  
	private boolean resetInventoryInfoFromBarCode = true;


	private boolean bErrorThrown = false;



   private void performQuantityFirstPost() {
		oProcessQty1 = oProcessSKUDoc;
	}

	/**
	 * The Pack input gets the screen XML, then the pack context, then the container, in that
	 * order. The response is kept in oProcessAddQty2 for the caller to read addToContainer output.
	 */
	private void performAddQuantitySecondPost(YFCElement oAddToContainerInElement) {
		YFCDocument oInDoc = YFCDocument.createDocument("Pack");
		YFCElement oPackElement = oInDoc.getDocumentElement();	

		YFCDocument oPackScreenDoc= YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));
		
		YFCDocument oPackContext = YFCDocument.createDocument();
		oPackElement.importNode(ctx.getXML(oPackContext));
		oPackElement.importNode(oAddToContainerInElement);

		String sPath = "wms/wmspack/detail/" + "exuipack_pack_processaddqty2";
		sPath.trim();
		oProcessAddQty2 =  post(getBaseUrl()+getActionUrl(), sPath, oInDoc);
	}

	/*
	 * This method is used to get Serial related additional information from the appropriate API so that we
	 * can pass the serial tag details to addToContainer call.  
	 */
	private YFCDocument getSerialAdditionalInfo() {
		// Returns null when the model has no SerialList or no SerialDetail. Only the first
		// SerialDetail is translated, and a Shipment element must then be in the model.
		YFCDocument barCodeOutDoc = null;
		// To support Serial Barcode Scanning
		YFCElement serialListElem = (YFCElement) getModel().getChildElement(
		"SerialList");
		YFCDocument inSerialTranDoc = YFCDocument.createDocument("BarCode");
		YFCElement eSerialTranElem = inSerialTranDoc.getDocumentElement();
		if (!YFCObject.isVoid(serialListElem)) {
			YFCElement eSerialDtlElem = serialListElem
			.getChildElement("SerialDetail");
			if (!YFCObject.isVoid(eSerialDtlElem)) {
				eSerialTranElem.setAttribute("BarCodeData", eSerialDtlElem
						.getAttribute("SerialNo"));
				eSerialTranElem.setAttribute("BarCodeType", "SerialScan");
				YFCElement shipElem = (YFCElement) getModel()
				.getChildElement("Shipment");

				YFCElement inContxElem = (YFCElement) eSerialTranElem
				.getChildElement("ContextualInfo", true);

				inContxElem.setAttribute("EnterpriseCode", shipElem
						.getAttribute("EnterpriseCode"));
				inContxElem.setAttribute("OrganizationCode", shipElem
						.getAttribute("ShipNode"));

				YFCElement inItemContxElem = (YFCElement)eSerialTranElem.getChildElement("ItemContextualInfo",true);
				YFCElement oItemElement = (YFCElement)getModel().getChildElement("Item");
				if(!YFCObject.isVoid(oItemElement)) {
					inItemContxElem.setAttribute("ItemID", oItemElement.getAttribute("ItemID"));
					inItemContxElem.setAttribute("InventoryUOM", oItemElement.getAttribute("UnitOfMeasure"));
				}
				YFCElement oSerialDtl = inItemContxElem.getChildElement("Inventory",true).getChildElement("SerialDetail",true);
				// Every attribute of the scanned serial detail is copied onto
				// Inventory/SerialDetail.
				oSerialDtl.setAttributes(eSerialDtlElem.getAttributes());

				barCodeOutDoc = getAPIOutput("translateBarCode", inSerialTranDoc);				
			}

		}

		return barCodeOutDoc;
	}//end - getSerialAdditionalInfo()

	YFCElement elemTagInfoFromBarcode = null;
	YFCElement elemSerialInfoFromBarcode = null;
	YFCDate oExpDate = null;
	String sCountryOfOrigin = null;
	String sInventoryStatus = null;

	protected String getInventoryStatus() {
		return sInventoryStatus;
	}

	protected void setInventoryStatus(String sInventoryStatus) {
		this.sInventoryStatus = sInventoryStatus;
	}

	protected void setInventoryInfoFromBarcode(YFCElement elemItemContextualInfo) {
		setInventoryInfoFromBarcode(elemItemContextualInfo, true);
	}

	// Copies tag, serial, ship-by date, country of origin and inventory status from the
	// barcode translation; optionally the scanned quantity too.
	protected void setInventoryInfoFromBarcode(YFCElement elemItemContextualInfo, boolean bScanQuantity) {
		debug("setInventoryInfoFromBarcode method...");
		if (!YFCObject.isVoid(elemItemContextualInfo)) {
			YFCElement elemInventory = elemItemContextualInfo.getChildElement("Inventory");
			if (!YFCObject.isVoid(elemInventory)) {
				YFCElement elemTag = elemInventory.getChildElement("TagDetail");
				YFCElement elemSerial = elemInventory.getChildElement("SerialDetail");
				// In this branch b2DBarcodeScanned is false. Ship-by date and tag are taken only
				// when a serial is present, and a tag needs a non-void InventoryTagKey.
				if (!bAutoDetectInventoryAttributes && !b2DBarcodeScanned) {
					if (!YFCObject.isVoid(elemSerial)) {
						setSerialInfoFromBarcode(elemSerial);
						if (!YFCObject.isVoid(elemInventory.getAttribute("ShipByDate"))) {
							setShipByDate(elemInventory.getDateAttribute("ShipByDate"));
						}
						if (!YFCObject.isVoid(elemTag)
								&& (!YFCObject.isVoid(elemTag.getAttribute("InventoryTagKey")) || b2DBarcodeScanned)) {
							setTagInfoFromBarcode(elemTag);
						}
					}
				} else {
					if (!YFCObject.isVoid(elemInventory.getAttribute("ShipByDate"))) {
						setShipByDate(elemInventory.getDateAttribute("ShipByDate"));
					}
					if (!YFCObject.isVoid(elemTag)
							&& (!YFCObject.isVoid(elemTag.getAttribute("InventoryTagKey")) || b2DBarcodeScanned)) {
						setTagInfoFromBarcode(elemTag);
					}
					if (!YFCObject.isVoid(elemSerial)) {
						setSerialInfoFromBarcode(elemSerial);
					}
				}
				// Country of origin and status are overwritten only by non-void values, so earlier
				// values survive an empty barcode field.
				if (!YFCObject.isVoid(elemInventory.getAttribute("CountryOfOrigin"))) {
					setCountryOfOrigin(elemInventory.getAttribute("CountryOfOrigin"));
				}
				if (!YFCObject.isVoid(elemInventory.getAttribute("InventoryStatus"))) {
					debug("getting inventory status from barcode: " + elemInventory.getAttribute("InventoryStatus"));
					setInventoryStatus(elemInventory.getAttribute("InventoryStatus"));
				}
				debug("elemTag :" + elemTag);
				debug("elemSerial :" + elemSerial);
			}
			if (bScanQuantity) {
				debug("Quantity :" + elemItemContextualInfo.getDoubleAttribute("Quantity"));
				ctx.setScanQuantity(elemItemContextualInfo.getDoubleAttribute("Quantity"));
				txtScanQuantity.setText(elemItemContextualInfo.getAttribute("Quantity"));
			}
		}
	}

	boolean bBooleanRaiseEvent = false;

	/**
	 * An event is allowed only when the scanned quantity is positive and exceeds the quantity
	 * added. Scan 10 and add 4 gives true; scan 4 and add 4 gives false. The flag keeps its value
	 * until this runs again.
	 */
	private void checkScanQtyVsAddQtyAndAllowToRaiseEvent() {
		if (ctx.getScanQuantity() > 0.0 && ctx.getScanQuantity() > ctx.getQuantity()) {
			bBooleanRaiseEvent = true;
			return;
		}
		bBooleanRaiseEvent = false;
	}

	private boolean canRaiseEvent() {
		return bBooleanRaiseEvent;
	}

	/**
	 * Inventory status is not cleared here, and the scan quantity is blanked too.
	 */
	private void reSetInventoryInfoFromBarcode() {
		elemTagInfoFromBarcode = null;
		elemSerialInfoFromBarcode = null;
		oExpDate = null;
		sCountryOfOrigin = null;
		ctx.setScannedDataSerialNo(false);
		blankOutScanQuantityInfo();
		resetInventoryInfoFromBarCode = true;
	}

	protected YFCElement getTagInfoFromBarcode() {
		return elemTagInfoFromBarcode;
	}

	protected YFCElement getSerialInfoFromBarcode() {
		return elemSerialInfoFromBarcode;
	}

	protected String getCountryOfOrigin() {
		return sCountryOfOrigin;
	}

	protected void setCountryOfOrigin(String sCOO) {
		sCountryOfOrigin = sCOO;
	}

	protected YFCDate getShipByDate() {
		return oExpDate;
	}

	protected void setTagInfoFromBarcode(YFCElement elemTagInfoFromBarcode) {
		this.elemTagInfoFromBarcode = elemTagInfoFromBarcode;
	}

	protected void setSerialInfoFromBarcode(YFCElement elemSerialInfoFromBarcode) {
		this.elemSerialInfoFromBarcode = elemSerialInfoFromBarcode;
	}

	protected void setShipByDate(YFCDate oExpDate) {
		this.oExpDate = oExpDate;
	}

	// Builds the RaiseEvent input from the translated barcode; null when there is no translation.
	private YFCDocument getInDocForRaiseEvent() {
		YFCElement elemInput = YFCDocument.createDocument("RaiseEvent").getDocumentElement();
		YFCElement elemBarcode = getAPIOutputFromRepos(oProcessSKUDoc, "translateBarCode", "BarCode");
		debug("Raise Event is called");
		if (!YFCObject.isVoid(elemBarcode)) {
			elemInput.setAttribute("BarCodeData", elemBarcode.getAttribute("BarCodeData"));
			elemInput.setAttribute("BarCodeType", elemBarcode.getAttribute("BarCodeType"));
			if (!YFCObject.isVoid(elemBarcode.getChildElement("Translations"))) {
				elemInput.setAttribute("BarCodeTranslationSource",
						elemBarcode.getChildElement("Translations").getAttribute("BarCodeTranslationSource"));
			}
			// Location is set only when the model has a Container.
			if (!YFCObject.isVoid(getModel().getChildElement("Container"))) {
				elemInput.setAttribute("Location", getModel().getChildElement("Container").getAttribute("LocationId"));
			}
			elemInput.setAttribute("Quantity", ctx.getQuantity());
			elemInput.setAttribute("ScanQuantity", ctx.getScanQuantity());
			return elemInput.getOwnerDocument();
		}
		return null;
	}

	private void raiseEvent() {
		String sPath = "wms/wmspack/detail/raiseEvent";
		YFCDocument inDoc = getInDocForRaiseEvent();
		// Without a barcode translation, no event is posted.
		if (YFCObject.isVoid(inDoc)) {
			return;
		}
		post(getBaseUrl() + getActionUrl(), sPath, inDoc);
	}

	
	private YFCElement addToContainerItem()
	{
                 // Cleared first so that any early return or failed add leaves success false.
                 ctx.setAddToContainerSuccess(false);
				 invokeJS("makeRefreshTrue");
		YFCDocument oAddToContainerInDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oAddToContainerInDoc.getDocumentElement();

		//first, update and get the container element
		updateContainerElement(oContainerElement);

		//then, set both container details and contents
		YFCElement oSourceElment = oContainerElement.createChild("Source");
		// Pallet takes precedence over case. With neither, Source has no id.
		if( ctx.getInventoryPallet() != null)
			oSourceElment.setAttribute("PalletId", ctx.getInventoryPallet());
		else
			if( ctx.getInventoryCase() != null)
				oSourceElment.setAttribute("CaseId", ctx.getInventoryCase());

		YFCElement oInventoryElement = oSourceElment.createChild("Inventory");
		// The quantity field text is localized, so it is converted to a double string before
		// posting.
		oInventoryElement.setAttribute("Quantity", getDoubleStringFromLocalizedString(txtActualQuantity.getText()));

		// Status and FifoNo both come from the same selected index of InventoryStatusList.
		oInventoryElement.setAttribute("InventoryStatus", this.getComboBoxSelected((YFCElement)getModel().getChildElement("InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(), "InventoryStatus"));
		oInventoryElement.setAttribute("FifoNo", this.getComboBoxSelected((YFCElement)getModel().getChildElement("InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(), "FifoNo"));
		
		// With bAdd true, the first matching line whose quantity covers the add is preferred.
		YFCElement cntrDtl = findItemLineInModel(ctx.getItemScanned(),  ctx.getUOM(), ctx.getProductClass(), 
				                                            oInventoryElement.getDoubleAttribute("Quantity"), true);
		if (!YFCObject.isVoid(cntrDtl)) {
			YFCElement shipLineElem = (YFCElement) cntrDtl.getChildElement("ShipmentLine");
			if (!YFCObject.isVoid(shipLineElem)) {
				if (!YFCObject.isVoid(shipLineElem.getAttribute("Segment"))) {
					oInventoryElement.setAttribute("Segment",	shipLineElem.getAttribute("Segment"));
					oInventoryElement.setAttribute("SegmentType", shipLineElem.getAttribute("SegmentType"));
				}
				// Copied even when void, unlike Segment.
				oInventoryElement.setAttribute("CountryOfOrigin",shipLineElem.getAttribute("CountryOfOrigin"));
			}
		}

		YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
		oInventoryItemElement.setAttribute("ItemID", ctx.getItemScanned());
		oInventoryItemElement.setAttribute("UnitOfMeasure", ctx.getUOM());
		oInventoryItemElement.setAttribute("ProductClass", ctx.getProductClass());

		//Put items Shipment Line attributes into inventory additional attributes input
		YFCElement containerDtlsElem = (YFCElement) getModel().getChildElement(
				"ContainerDetails");
		// AdditionalAttributes is created whenever ContainerDetails exists, even if it stays
		// empty. For each attribute, the last non-void value across lines wins.
		if (containerDtlsElem != null) {
			//Create inventory additional attributes element here, before we know
			//we have additional data in case we need to set a data on it
			YFCElement additionalAttributes = oInventoryElement
			.createChild("AdditionalAttributes");

			Iterator oIter = containerDtlsElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement oContainerDtlElem = (YFCElement) oIter.next();
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("CustomerPoNo")))
					additionalAttributes.setAttribute("CustomerPoNo",
							oContainerDtlElem.getAttribute("CustomerPoNo"));
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("DepartmentCode")))
					additionalAttributes.setAttribute("DepartmentCode",
							oContainerDtlElem.getAttribute("DepartmentCode"));
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("MarkForKey")))
					additionalAttributes.setAttribute("MarkForKey",
							oContainerDtlElem.getAttribute("MarkForKey"));
			}
		}

		// Must run before captureAdditionalInfo, which reads oProcessQty1. It only points
		// oProcessQty1 at the SKU scan response and posts nothing.
		performQuantityFirstPost();

		captureAdditionalInfo(oProcessQty1, oInventoryElement, ctx.getItemScanned(), ctx.getUOM(), ctx.getEnterpriseCode(), false, false,null);

		// && binds tighter than ||, so bErrorThrown alone aborts the add. The weight check applies
		// only with bAutoWeigh and a SystemSuggested container. Returning null posts nothing and
		// leaves the success flag false. bErrorThrown is cleared so the next attempt can proceed.
		if (bAutoWeigh && getContainerElement()!= null && getContainerElement().getBooleanAttribute("SystemSuggested")&& !capturedWeightWhenRequired(oAddToContainerInDoc.getDocumentElement())
				||bErrorThrown)
		{
			bErrorThrown = false ;
			return null;
		}

		performAddQuantitySecondPost(oAddToContainerInDoc.getDocumentElement());
		YFCElement oRetElement = getAPIOutputFromRepos(oProcessAddQty2, "addToContainer", "Container");

		if(oRetElement != null)
		{
			debug("Add To Container sucess");
			resetInventoryInfoFromBarCode = true;
			resetInventoryInfoFromBarCode = true;
			// The scanned serials are removed from the model and kept in lastScannedSerialList.
			// Without a SerialList, the kept list is reset to null.
			if(!YFCObject.isVoid(getModel().getChildElement("SerialList")))
				lastScannedSerialList = getModel().removeChild(getModel().getChildElement("SerialList"));
			else
				lastScannedSerialList = null;
			ctx.setAddToContainerSuccess(true);

			if (canRaiseEvent()) {

				raiseEvent();
			}

		}
		else
		{
			// A failed add clears the actual quantity field.
			setBlankAsActualQty("");
		}
		return oRetElement;
	}


	//Weighs the container only when no other unfulfilled quantity remains; returns false only if
	//container details are unavailable or the required weighing failed

	private boolean capturedWeightWhenRequired(YFCElement inElem) {
		// Expects Source/Inventory/InventoryItem, which addToContainerItem builds before calling
		// this.
		YFCElement inventoryItem = inElem.getChildElement("Source").getChildElement(
		"Inventory").getChildElement("InventoryItem");
		YFCDocument oContainer = callGetShipmentContainerDetails();
		if( oContainer == null )
		return false;
		YFCElement oContainerDetails = oContainer.getDocumentElement().
		getChildElement("ContainerDetails");
		// Any line of a different item, UOM or product class with quantity left returns true
		// without weighing. So does a matching line with more left than is being added. For
		// example, Quantity 10, QuantityPlaced 6 and an add of 3 leaves 4, so no weighing. An add
		// of 4 or more continues, and weighing happens only if every line passes.
		Iterator oIter = oContainerDetails.getChildren();
		while(oIter.hasNext()) {
			YFCElement oContainerDetail = (YFCElement)oIter.next();
			double qtyRemainingToPack = oContainerDetail.getDoubleAttribute("Quantity") -
			oContainerDetail.getDoubleAttribute("QuantityPlaced");
			if (qtyRemainingToPack > 0) {
				boolean bQuantityConsumed = false;
				if(YFCObject.equals(oContainerDetail.getAttribute("ItemID"), inventoryItem.getAttribute("ItemID")) 
						&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), inventoryItem.getAttribute("UnitOfMeasure")) 
						&& YFCObject.equals(oContainerDetail.getAttribute("ProductClass"), inventoryItem.getAttribute("ProductClass")) ) {
					if(!bQuantityConsumed && !(qtyRemainingToPack> ctx.getQuantity())) {
						if(YFCObject.equals(qtyRemainingToPack, ctx.getQuantity())) {
							debug("Consuming quantity for one container detail.");
							bQuantityConsumed = true; // Quantity was consumed now.
						}
						continue;
					}
					//Other unfulfilled exists so return
					debug("Either Quantity already consumed or scanned quantity is less than actually required to pack. Return true, but don't weigh.");
					return true;
				}
				else {
					debug("Another Item+PC+UOM exists with unfulfilled quantity. Return true, but don't weigh.");
					return true;
				}
			}
		}//end of while
		debug("Weigh Capture Required");
		boolean bWeighSuccess;
		bWeighSuccess = handleWeighAction();
		if (bWeighSuccess) {
			// The weight typed or captured in the field goes onto the container input as
			// ActualWeight.
			inElem.setAttribute("ActualWeight", txtActualWeight.getText());
			debug("Weigh Capture Required : Weighed Successfully");
			return true;
		}

		debug("Weigh Capture Required : Weigh Failed");
		return false;
	}



	//ITN - Start
	private boolean bAutoDetectInventoryAttributes = true;
	private boolean b2DBarcodeScanned = false;
    boolean bAutoWeigh = false;

    boolean bCaptureITNNo = true;
	/**
	 * CaptureITNNo "N" on the shipment skips this entirely. The dialog opens only when closing or
	 * when product placing is complete. changeShipment is called only if a non-void ITN is
	 * entered.
	 */
	private void validateShipmentAndSetITNNo(YFCElement oShipment,boolean bCloseShipment) {

		debug("<------------validateShipmentAndSetITNNo()--------------------->");
		debug("Shipment Element from addToContainer API output: " + oShipment);
		
		if(oShipment != null && YFCObject.equals(oShipment.getAttribute("CaptureITNNo"), "N")){
			return;
		}

		// based on the property to capture ITN then set ITN to the shipment
		if(bCaptureITNNo && oShipment != null && !YFCObject.isVoid(ctx.getShipmentKey()))
		{
			if(bCloseShipment || YFCObject.equals(oShipment.getAttribute("IsProductPlacingComplete"), "Y"))
			{
				debug("validateShipmentAndSetITNNo(): Not Domestic and Product Placing Complete");
				// Show the ITN entry dialog and make changeShipment API call to set the ITN attribute
				YFCXUIPanel pnlITNEntry = getForm("YWME200EX11");
				YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
				YFCElement oShipmentElement = oInDoc.getDocumentElement();					
				// Prefills the dialog with the shipment's current ITN.
				oShipmentElement.setAttribute("ITNNo", oShipment.getAttribute("ITNNo"));
				pnlITNEntry.init(oShipmentElement);
				showDialog(pnlITNEntry, SIZE_350X150.width, SIZE_350X150.height, 200, 200);
				if (pnlITNEntry.getFormOutput() != null) {								
					YFCElement oSelectionElement = (YFCElement)pnlITNEntry.getFormOutput();
					
					if(!YFCObject.isVoid(oSelectionElement.getAttribute("ITNNo")))
					{
						oShipmentElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
						oShipmentElement.setAttribute("ITNNo", oSelectionElement.getAttribute("ITNNo"));
						this.getAPIOutput("changeShipment", oInDoc);
					}
					
				}
			}
			}
	}
	//ITN - End

	private void setBlankAsActualQty(String sBlank) {
		txtActualQuantity.setText(sBlank);
	}

	/*
	 * Finds the container detail matching item, UOM and product class.
	 * A requested serial number in the model takes precedence; otherwise, when adding,
	 * the first line with enough quantity is returned, else the last matching line.
	 */
	private YFCElement findItemLineInModel( String sItemIDToFind, String sUOMToFind, String sProductClass, double dQuantity, boolean bAdd) {
		YFCElement oContainerDetails = (YFCElement)getModel().getChildElement("ContainerDetails");
		YFCElement retVal = null;
		// ContainerDetails must be present in the model.
		Iterator oIter = oContainerDetails.getChildren();
		while(oIter.hasNext())
		{
			YFCElement oContainerDetail = (YFCElement)oIter.next();
			if(YFCObject.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind) 
			&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), sUOMToFind) 
			&& YFCObject.equals(oContainerDetail.getAttribute("ProductClass"), sProductClass))
			{
				String sRequestedSerialNo = null;
				if (getModel().getChildElement("SerialList") != null  
						&& getModel().getChildElement("SerialList").hasChildNodes() 
						&&  !YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialDetail"))) {
					sRequestedSerialNo = 
						getModel().getChildElement("SerialList").getChildElement("SerialDetail").getAttribute("RequestedSerialNo");
				}
				// When a requested serial is given, only a line with that RequestedSerialNo is
				// returned. A line that matches the item but not the serial is never a fallback.
				if (sRequestedSerialNo != null && !(YFCCommon.equals("", sRequestedSerialNo))) {
					String sContainerRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");
					// Falls back to the shipment line's RequestedSerialNo when the detail has
					// none.
					if (sContainerRequestedSerialNo==null
							&& oContainerDetail.getChildElement("ShipmentLine")!=null) {
						sContainerRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
					}
					
					if(YFCCommon.equals(sRequestedSerialNo, sContainerRequestedSerialNo)) {
						return oContainerDetail;
					}
				}
				else {
					// For example, lines with Quantity 2 and 5 and an add of 3 return the second
					// line. Without such a line, the last matching line is returned.
					if (bAdd && (oContainerDetail.getDoubleAttribute("Quantity") >= dQuantity)) {
						return oContainerDetail;
					}

					retVal = oContainerDetail;
				}
			} 
		}
		return retVal;
	}  //end - findItemLineInModel

	/**
	 * Reads the addToContainer output from the earlier scan response; nothing new is posted.
	 * Failure clears the actual quantity field.
	 */
	private YFCElement addToContainerWithoutContents()
	{
				 invokeJS("makeRefreshTrue");
		YFCElement oAddToContainerElement = getAPIOutputFromRepos(oProcessScanDoc, "addToContainer", "Container");

		if(oAddToContainerElement != null)

		{
			ctx.setAddToContainerSuccess(true);
		}
		else
		{
			setBlankAsActualQty("");
		}
		return oAddToContainerElement;
	}

}
