package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class WMSPackingDtl
    extends YFCXUIPanel 
{
    /**
     * Maps the sKeyForPlaceHolder string to the selection element listing candidate inventory
     * containers.
     */
    private Map _mInvContainerMap = new HashMap();
    WMSPackContext ctx = new WMSPackContext();
	StringBuffer sKeyForPlaceHolder = new StringBuffer();
    private YFCDocument oProcessSKUDoc;
	boolean bSerialPopupScreenBeingDisplayed = false;
	private boolean bInvSourceForShipmentScanned = false;
	private boolean uniqueContainerForSerials=false;
	
    /**
     * Size of the ShipByDate entry dialog.
     */
    private static final Dimension SIZE_350X350 = new Dimension(350, 350);
	private boolean bIsSerialTrackedItem = false;
	private boolean bIsSerialCapturedInShipping = false;
	private boolean bSerialCaptureOnTransfer = true;
	private boolean bErrorThrown = false;
	private String sPackBinLocation = null;    
	public JLabel lblSerialInfo;
	public JSplitPane pnlItemsSplit;
	public JRadioButton rbUnpack;
	public JTable tblInnerPack;
	public JTable tblItems;
	public JTextField txtItemsFilter;
	public JTextField txtQuantity;

	/**
	 * True only when the Container element carries a non-empty DefaultQuantity.
	 */
	private boolean isQuantityDerived() {
		YFCElement contElem = getModel().getChildElement("Container");

		if (contElem != null && contElem.hasAttribute("DefaultQuantity")) {
			String sQuantity = contElem.getAttribute("DefaultQuantity");
			if (!YFCObject.isVoid(sQuantity)) {
				debug("Quantity is derived from serials :" + sQuantity);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports a serial that is at the node and located at the pack bin. The check runs only while
	 * packing, and it sets bErrorThrown.
	 */
	private void checkSerialLocation(YFCElement rootElement) {
		YFCElement transElem = rootElement.getChildElement("Translations");
		YFCElement oLocationContexualInfo = transElem.getFirstChildElement().getChildElement("LocationContextualInfo");
		if(YFCObject.isVoid(oLocationContexualInfo))
			return;
		int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
		YFCElement serialDtlElem = null;
		if((dTotalRecords > 0) && 
				(transElem.getFirstChildElement() != null) && 
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) &&
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
						getChildElement("Inventory") != null) &&
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
						getChildElement("Inventory").getChildElement("SerialDetail") != null)){
			
			serialDtlElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
					getChildElement("Inventory").getChildElement("SerialDetail");
		
			// The check does not apply when unpack is selected.
			if(!rbUnpack.isSelected()) {
				if((YFCObject.equals(serialDtlElem.getAttribute("AtNode"),"Y"))
						&& YFCObject.equals(oLocationContexualInfo.getAttribute("LocationId"),sPackBinLocation)){
				showErrorMessage(getString("Serial_Either_Packed_Or_Shipped") + ": " + serialDtlElem.getAttribute("SerialNo"));
				resetItemContext();
				bErrorThrown = true;
			}
		}
		}

	}
	/**
	 * Returns true when the barcode translations name more than one distinct LPN. Otherwise, when
	 * asked, it sets the inventory container from the single LPN found.
	 */
	private boolean isSerialInMultipleContainers(boolean updateInvContainer)
	{
		YFCElement oBarCode = null;
		oBarCode = getAPIOutputFromRepos(oProcessSKUDoc, "translateBarCode", "BarCode");
		         
		Set LPNSet = new HashSet();
		String sLPN = null;

		debug("1. Output From translateBarCode -->" + oBarCode);	
		if (!YFCObject.isVoid(oBarCode)) {
			YFCElement oTranslations = oBarCode
					.getChildElement("Translations");

			if (!YFCObject.isVoid(oTranslations)) {
				Iterator oItr = oTranslations.getChildren();
				while (oItr.hasNext()) {
					YFCElement oTranslation = (YFCElement) oItr.next();
					if (!YFCObject.isVoid(oTranslation)) {
						debug("Translation element found");
						
						YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
						if(!YFCObject.isVoid(oContainerContextualInfo)&&((!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) ||
								(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))))
						{
							debug("Container contextual info found");
						
							// CaseId takes precedence over PalletId when a translation carries
							// both.
							if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")))
							{
								sLPN = oContainerContextualInfo.getAttribute("CaseId");
							}
							else
							{
								sLPN = oContainerContextualInfo.getAttribute("PalletId");
							}
							LPNSet.add(sLPN);
						}
					}
				}
			}
		}
		// For example, translations carrying case A, case A and pallet B give the set {A, B}, so
		// the result is true.
		if(LPNSet.size() > 1)
		{
			return true;
		}
		
		// Here at most one LPN was found, so sLPN is that LPN, or null when none was found.
		if(updateInvContainer && canOverrideContainer(sLPN))
		{
			updateInventoryContainerFromSerial(sLPN);
		}
		return false;
	}
	/**
	 * Once an inventory source has been scanned for the shipment, only its own case or pallet is
	 * accepted. Any other container shows an error, resets the item context and returns false.
	 */
	private boolean canOverrideContainer(String oContainerSCM) {
		
		if (bInvSourceForShipmentScanned && !YFCObject.equals(oContainerSCM, ctx.getInventoryCase())
				&& !YFCObject.equals(oContainerSCM,
						ctx.getInventoryPallet())) {
			showErrorMessage(getString("Can_Not_Override_Scanned_Container"));
			resetItemContext();
			return false;
		}
		return true;
		
	}

	/**
	 * A container earlier set from serials is marked as manually entered, and it is dropped here
	 * so the new serial can set it again.
	 */
	private void updateInventoryContainerFromSerial(String sLPN) {
		debug("Getting Inventory Container From Serial");
		/*
		 * Manually Entered in Serials editor - Remove it. : Start
		 */
		if (ctx.getManuallyEnteredInventoryPallet()) {
			// The pallet is checked first, so when both flags are set only the pallet is cleared.
			// The case then stays set and the lookup below is skipped.
			ctx.setInventoryPallet(null);
			ctx.setManuallyEnteredInventoryPallet(false);
		} else if (ctx.getManuallyEnteredInventoryCase()) {
			ctx.setInventoryCase(null);
			ctx.setManuallyEnteredInventoryCase(false);
		}
		/* End */
		if (ctx.getInventoryCase() == null && ctx.getInventoryPallet()==null) {
			// The lookup runs only when neither a case nor a pallet remains in the context.
			YFCElement oSelectionElement = (YFCElement) _mInvContainerMap
					.get(sKeyForPlaceHolder.toString());
			debug("Selection element -->" + oSelectionElement);
			YFCElement invElem = null;
			if (!YFCObject.isVoid(oSelectionElement)) {
				invElem = getMatchingInvElem(sLPN, oSelectionElement);
			}
			if (!YFCObject.isVoid(invElem))				
			{
				updateContainerDetailsForUniqueRecord(invElem, oSelectionElement);
			}
		}
	}
	
	/**
	 * Returns the first child whose Value equals sLPN, or null when none does.
	 */
	private YFCElement getMatchingInvElem(String sLPN,
			YFCElement oSelectionElement) {
		debug("Getting Matching Inventory Element");
		Iterator oItr = oSelectionElement.getChildren();
		while (oItr.hasNext()) {
			YFCElement eInv = (YFCElement) oItr.next();
			if (YFCObject.equals(eInv.getAttribute("Value"),
					sLPN)) {
				debug("Matching Inventory Element From getMatchingInvElem -->"+ eInv);;
				return eInv;
			}
		}
		return null;
	}

	/**
	 * The Name attribute decides whether Value becomes the pallet or the case, and any other name
	 * changes nothing. The manual flag lets updateInventoryContainerFromSerial clear the value on
	 * the next serial.
	 */
	private void updateContainerDetailsForUniqueRecord(
			YFCElement invElem, YFCElement oSelectionElement) {
		if (YFCObject.equals(invElem.getAttribute("Name"),
				"PalletId")) {
			ctx.setInventoryPallet(invElem
					.getAttribute("Value"));
			ctx.setManuallyEnteredInventoryPallet(true);
		} else if (YFCObject.equals(invElem
				.getAttribute("Name"), "CaseId")) {
			ctx
					.setInventoryCase(invElem
							.getAttribute("Value"));
			ctx.setManuallyEnteredInventoryCase(true);
		} else
			return;

			/*
			 * Setting the values of TagInfofromBarcode and ShipByDate of
			 * InventoryItem in the invElem
			 */
		if (oSelectionElement.getIntAttribute("TotalNumberOfRecords") == 1) {
			// ShipByDate and tag details are copied only when the barcode has not already supplied
			// them.
			YFCElement itemInventoryDetailElem = invElem
					.getChildElement("ItemInventoryDetail");
			if (!YFCObject.isVoid(itemInventoryDetailElem)) {
				// If tagInfo and ShipByDate has scanned barcode
				// then it does not set tagDetails and
				// ShipByDate from InvItem
				if (YFCObject.isVoid(getShipByDate())
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getAttribute("ShipByDate")))
					setShipByDate(itemInventoryDetailElem
							.getDateAttribute("ShipByDate"));
				if (YFCObject.isVoid(getTagInfoFromBarcode())
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getChildElement("TagDetail"))
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getChildElement("TagDetail")
								.getAttribute(
										"InventoryTagKey")))
					setTagInfoFromBarcode(itemInventoryDetailElem
							.getChildElement("TagDetail"));
			}
			// The packed quantity is taken out of the single remaining LPN record. With LPN
			// Quantity 10 and context quantity 4, Quantity becomes 6. With context quantity 10 or
			// more, the record is removed and TotalNumberOfRecords drops from 1 to 0.
			if (ctx
					.getQuantity() >= invElem
					.getDoubleAttribute("Quantity")) {
				oSelectionElement.removeChild(invElem);
				if (!YFCObject.isVoid(oSelectionElement
						.getAttribute("TotalNumberOfRecords")))
					oSelectionElement
							.setAttribute(
									"TotalNumberOfRecords",
									oSelectionElement
									.getIntAttribute("TotalNumberOfRecords") - 1);
			} else {
				double dLPNQty = invElem
						.getDoubleAttribute("Quantity");
				dLPNQty -= ctx.getQuantity();
				invElem
						.setAttribute("Quantity",
								dLPNQty);
			}

		}

	}
	
	
	/**
	 * Trimming is skipped for empty text. The table is refiltered only when the parameter changed.
	 */
	private void handleFilter()
	{
		// get filter param
		String sParam = txtItemsFilter.getText();
		if(!YFCObject.isVoid(sParam))
		{
			// trim filter param
			sParam = sParam.trim();
		}
		debug("filter param :" + sParam);
		// check if filter param changed
		if(hasFilterParamChanged(sParam))
		{
			filterItemTable(sParam);
		}
	}
	
	/**
	 * Zeroes Quantity on every ContainerDetails child and clears the container status.
	 * ContainerDetails must exist in the model.
	 */
	private void resetQuantityInOfAllDetails()
	{
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
		Iterator i = oContainerDetails.getChildren();
		while(i.hasNext())
		{
			YFCElement cntrDtl = (YFCElement)i.next();
			cntrDtl.setAttribute("Quantity", 0L);
		}
		
		ctx.setContainerStaus("");
	}

	private YFCDocument getShipmentDetails()
	{
		YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
		oInDoc.getDocumentElement().setAttribute("ShipmentKey", ctx.getShipmentKey());
		
		return getAPIOutput("exuipack_getShipmentDetails", oInDoc);
	}
	
	private YFCDocument getShipNodeList()
	{
		YFCDocument oInDoc = YFCDocument.createDocument("ShipNode");
		oInDoc.getDocumentElement().setAttribute("ShipNode", getShipNode());
		
		return getAPIOutput("exuipack_getShipNodeList", oInDoc);
	}
	
	/**
	 * When no item is scanned or no details come back, both flags keep their earlier values.
	 */
	private void setSerialTrackingFlags()
	{
		YFCElement oItemElement = null;
		if(!YFCObject.isVoid(ctx.getItemScanned()))
		{
			YFCDocument oItemDetailsDoc =  getNodeItemDetails(ctx.getItemScanned(), ctx.getUOM(), ctx.getEnterpriseCode());
			if(oItemDetailsDoc != null)
				oItemElement = oItemDetailsDoc.getDocumentElement();
			
			if(!YFCObject.isVoid(oItemElement))
			{
				bIsSerialCapturedInShipping = oItemElement.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping");
				bIsSerialTrackedItem = oItemElement.getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
			}
		}
		
	}
	
	/**
	 * bSerialCaptureOnTransfer starts true and is only ever set to false here, so once false it
	 * stays false on later calls. It is set to false only for a transfer shipment whose node does
	 * not track serials on transfer and whose item is not serial tracked. bIsSerialTrackedItem
	 * must already be set by setSerialTrackingFlags.
	 */
	private boolean isSerialCapturedOnTransfer()
	{
		boolean bIsTransferShipment = false;
		boolean bNodeCapturesSerialOnTransfer = true;
		YFCElement oOutShipmentDetailsElement = null;
		YFCDocument oOutShipmentDetailsDoc = getShipmentDetails();
		if(oOutShipmentDetailsDoc != null) 
		{
			oOutShipmentDetailsElement = oOutShipmentDetailsDoc.getDocumentElement();
			bIsTransferShipment = oOutShipmentDetailsElement.getBooleanAttribute("IsTransferShipment");
		}
		if(bIsTransferShipment)
		{
			YFCDocument oOutShipNodeListDoc = getShipNodeList();
			if(oOutShipNodeListDoc != null)
			{
				YFCElement oOutShipNodeListElement = oOutShipNodeListDoc.getDocumentElement();
				bNodeCapturesSerialOnTransfer = oOutShipNodeListElement.getChildElement("ShipNode").getBooleanAttribute("SerialTrackedOnTransfer");
				if(!bNodeCapturesSerialOnTransfer && !bIsSerialTrackedItem)
					bSerialCaptureOnTransfer = false;
			}
		}
		
		return bSerialCaptureOnTransfer;
	}
	
	/**
	 * Item and node item details are taken from the repository first, with a fallback to the
	 * direct API calls. The model's Item and SerialList are replaced with the new results.
	 */
	private void captureSerials(YFCDocument oProcessDoc)
	{
		bSerialPopupScreenBeingDisplayed = true;
		debug("captureSerials");
		YFCElement oItemListElement = getAPIOutputFromRepos(oProcessDoc, "getItemList", "ItemList");									
		if (oItemListElement == null) {
			debug("changePackingInstructionsToItemInstructions");
			YFCDocument oItemListDoc = getItemList(ctx.getItemScanned(),
					ctx.getUOM(), ctx.getEnterpriseCode());
			if (oItemListDoc != null)
				oItemListElement = oItemListDoc.getDocumentElement();
		}
		
		YFCElement oItemDetailsElement = null;
		if (oItemListElement.hasChildNodes()) {
			// Check if the node item details are already available
			oItemDetailsElement = getAPIOutputFromRepos(oProcessDoc,
					"getNodeItemDetails",
							"Item");
			if (oItemDetailsElement == null) {
				YFCDocument oItemDetailsDoc = getNodeItemDetails(
						ctx.getItemScanned(),
						ctx.getUOM(), ctx.getEnterpriseCode());
				if (oItemDetailsDoc != null) {
					oItemDetailsElement = oItemDetailsDoc
							.getDocumentElement();
				}
			}
		}

		if (oItemDetailsElement != null) {
			if (getModel()
					.getChildElement("Item") != null) {
				getModel().removeChild(
						getModel().getChildElement(
								"Item"));
			}
			getModel().importNode(oItemDetailsElement);
			/*
			 * If either serial capture for shipping is selected or the
			 * item is a serial Item then we call the serial information
			 * popup. Else the package logic for time sensitive items is
			 * used
			 */
			StringBuffer sIsSerilized = new StringBuffer("");
			YFCElement oSerialListElement = null;
			// The serial popup runs directly for serial-tracked items, and for shipping-captured
			// items while unpacking. Shipping-captured items being packed collect tag and
			// ShipByDate first.
			if(bIsSerialTrackedItem || (bIsSerialCapturedInShipping && !bIsSerialTrackedItem && rbUnpack.isSelected()))
			{
				oSerialListElement = getSerialInfo(
					oItemDetailsElement, ctx.getItemScanned()
							, ctx.getUOM(), ctx.getEnterpriseCode(), sIsSerilized, false);
			}
			else if (bIsSerialCapturedInShipping
							&& !bIsSerialTrackedItem) {
						/*
						 * Updating the Tag information and ship By date
						 */
						// Check if the item is tag tracked
						YFCElement oTagDetailElement = getTagInfo(
								oItemDetailsElement,
										ctx.getItemScanned(),
										ctx.getUOM(),
										ctx.getEnterpriseCode());
						if (!YFCObject.isVoid(oTagDetailElement)
								&& !YFCObject.isVoid(oTagDetailElement
										.getChildElement("InventoryTagValues")))
							setTagInfoFromBarcode(oTagDetailElement
									.getChildElement("InventoryTagValues"));
						/*
						 * Check if the item will have a ShipByDate
						 */
						if (oItemDetailsElement
								.getChildElement("InventoryParameters") != null) {
							if (YFCCommon
									.equals(
											oItemDetailsElement
													.getChildElement(
															"InventoryParameters")
													.getAttribute(
															"TimeSensitive"),
											"Y")) {
										// The ShipByDate prompt is shown only when no date has
										// been captured yet.
										if(YFCObject.isVoid(getShipByDate()))
										{
								// launch ShipByDate entry screen
								YFCElement oItemElement = oItemDetailsElement.createChild("Item");
								// The temporary Item child is the dialog's input. It is removed
								// again after the dialog, whether or not a date was entered.
								YFCXUIPanel pnlShipByDateEntry = getForm("YWME200EX04");
								pnlShipByDateEntry.init(oItemElement);
								showDialog(pnlShipByDateEntry,
										SIZE_350X350.width,
										SIZE_350X350.height, 300, 300);
								if(pnlShipByDateEntry.getFormOutput() != null)
								{
									oItemElement = (YFCElement)pnlShipByDateEntry.getFormOutput();
									if(!YFCObject.isVoid(oItemElement.getChildElement("InventoryTagValues")))
										setShipByDate(oItemElement.getChildElement("InventoryTagValues").getDateAttribute("ShipByDate"));
											
								}
								oItemDetailsElement.removeChild(oItemElement);
										}
							}
						}

						oSerialListElement = getSerialInfo(
								oItemDetailsElement, ctx.getItemScanned(),
										ctx.getUOM(), ctx.getEnterpriseCode(),
								sIsSerilized, false);

					}
			// The previous SerialList is dropped so the model holds only the latest one.
			if (getModel().getChildElement("SerialList") != null)
				getModel().removeChild(
						getModel().getChildElement("SerialList"));
			debug("The Serial Element returned is -->" + oSerialListElement + " the "
					+ "sIsSerilized-->" + sIsSerilized.toString());
			if (!YFCObject.isVoid(oSerialListElement)) {
				getModel().importNode(oSerialListElement);
				debug("model element is -->"+ getModel());
				// Check whether serial numbers or a serial range were captured
				if (oSerialListElement.hasChildNodes()
						|| oSerialListElement
								.hasAttribute("FromSerialNo")
						|| oSerialListElement
								.hasAttribute("ToSerialNo")) {
											
					// A container is derived only from individual serials, not when the list holds
					// a SerialRange.
					if (oSerialListElement.hasChildNodes()
							&& YFCObject.isVoid(oSerialListElement
									.getChildElement("SerialRange"))) {
						uniqueContainerForSerials=setContainerDetailsFromSerialList(
								oSerialListElement, oItemDetailsElement);
					}
					ctx
							.setAddSerialQuantity(true);
					ctx
							.setRemoveSerialQuantity(true);
					debug("set bSetAddSerialQuantity to true ");

					// Focus goes to quantity when it is derived from serials
					if(isQuantityDerived())
                    handleFocus(txtQuantity, false);
					
				} else {
					// No serials were captured. The item context is reset only when getSerialInfo
					// wrote something into sIsSerilized.
					uniqueContainerForSerials = false;
					if(!YFCObject.isVoid(sIsSerilized.toString()))
					{
						debug("resetting the context");
						resetItemContext();
					}
				}
			} else {
				uniqueContainerForSerials = false;
				if(!YFCObject.isVoid(sIsSerilized.toString()))
				{
					debug("resetting the context");
					resetItemContext();
				}
				
			}
		} 
	}
	
	/**
	 * Collects each serial's ContainerScm and ContainerType, reading them from a SerialRange child
	 * when one is present. Returns true only when all serials share one container whose type is
	 * Case or Pallet.
	 */
	private boolean setContainerDetailsFromSerialList(
			YFCElement oSerialListElement, YFCElement oItemDetailsElement) {
		debug("Setting Container Details From Serial List");
		boolean bIsSerialized = oItemDetailsElement.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping") 
		                     && !oItemDetailsElement.getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
		boolean isSingleContainer = false;
		Map oContainerList = new HashMap();
		String sContainerNo = "";
		String sContainerType = "";
		Iterator oItr = oSerialListElement.getChildren();
		while (oItr.hasNext()) {
					YFCElement oSerialElem = (YFCElement) oItr
							.next();
					if (!YFCObject.isVoid(oSerialElem
							.getChildElement("SerialRange"))) {
						sContainerNo = oSerialElem
								.getChildElement(
										"SerialRange")
								.getAttribute("ContainerScm");
						sContainerType = oSerialElem
								.getChildElement(
										"SerialRange")
								.getAttribute("ContainerType");
					} else {
						sContainerNo = oSerialElem
								.getAttribute("ContainerScm");
						sContainerType = oSerialElem.getAttribute("ContainerType");
					}
					// If a container number repeats, the type seen first is kept.
					if (!oContainerList.containsKey(sContainerNo)) {
						oContainerList.put(sContainerNo, sContainerType);
					}
		}
		// sContainerNo and sContainerType hold the values of the last serial read. The type checks
		// below only apply them when every serial shares that one container.
		if(canOverrideContainer(sContainerNo))
		{


			// More than one distinct container is an error. The item context is reset and the
			// method returns false.
			if (oContainerList.size() > 1) {
				showErrorMessage(getString("Serials_Scanned_Not_In_The_Same_Container_or_Location"));
				resetItemContext();

			} else if(YFCObject.isVoid(sContainerType))
			{
				isSerialInMultipleContainers(true);
			} else if (YFCObject.equals(sContainerType, "Case")) {
				ctx.setInventoryCase(sContainerNo);
				ctx.setManuallyEnteredInventoryCase(true);
				isSingleContainer = true;
			} else if (YFCObject.equals(sContainerType, "Pallet")) {
				ctx.setInventoryPallet(sContainerNo);
				ctx.setManuallyEnteredInventoryPallet(true);
				isSingleContainer = true;
			} else if(!bIsSerialized) {
				ctx.setInventoryCase("");
				ctx.setManuallyEnteredInventoryCase(false);
				ctx.setInventoryPallet("");
				ctx.setManuallyEnteredInventoryPallet(false);
			}


		}
		
		return isSingleContainer;
	}
	
	
	/**
	 * One listener serves as editable-table listener, change listener and filter for the inner
	 * pack table. The serialized-item notice starts hidden.
	 */
	private void setInnerPackTableProperty() {
		debug ("setInnerPackTableProperty");
		InnerPackTableListener oInnerPackTableListener = new InnerPackTableListener();
		tblInnerPack.putClientProperty(
				"YFCXMLBinding.editableTableListener",
				oInnerPackTableListener);
		tblInnerPack.putClientProperty("YFCXMLBinding.changeListener",
				oInnerPackTableListener);
		tblInnerPack.putClientProperty(
				"YFCXMLBinding.tableFilter", oInnerPackTableListener);

		String sInfo = "<HTML><BODY><CENTER>"
					+ getString("Inner_Packs_cannot_be_recorded_for_serialized_items") + "</CENTER></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
		lblSerialInfo.setText(sInfo);
		lblSerialInfo.setVisible(false);

	}

	Map editorComponents = new HashMap();
	Map editorClientProperties = new HashMap();
	Map comboProperty = new HashMap();

	/**
	 * Column index 4 is edited through an InventoryStatus combobox filled from the Pack
	 * InventoryStatusList. The property maps are fields, so repeated calls overwrite the same
	 * keys.
	 */
	private void setItemTableProperty() {
		debug("SetItemTableProperty");
		comboProperty.put("YFCXMLBinding.isMandatory",
				"false");
		comboProperty.put("YFCXMLBinding.dataType",
				"InventoryStatus");
		comboProperty.put(
				"YFCXMLBinding.codeAttribute",
				"InventoryStatus");
		comboProperty
				.put(
						"YFCXMLBinding.descriptionAttribute",
						"InventoryStatus");
		comboProperty.put("YFCXMLBinding.listName",
				"xml://Pack/InventoryStatusList/@InventoryStatus");
		Integer colIndxInt = Integer.valueOf("4");
		editorComponents.put(colIndxInt, "combobox");

		editorClientProperties.put(colIndxInt, comboProperty);

		tblItems.putClientProperty(
				"YFCXMLBinding.editorComponentMap",
				editorComponents);
		tblItems
				.putClientProperty(
						"YFCXMLBinding.editorComponentPropertiesMap",
						editorClientProperties);

		ItemTableListener oItemTableListener = new ItemTableListener();
		tblItems.putClientProperty(
				"YFCXMLBinding.editableTableListener",
				oItemTableListener);
		tblItems.putClientProperty("YFCXMLBinding.changeListener",
				oItemTableListener);
		tblItems.putClientProperty(
				"YFCXMLBinding.tableFilter", oItemTableListener);
		pnlItemsSplit.setUI(new WMSSplitPaneUI());
		// Gives the first side 75% of the split pane's size.
		pnlItemsSplit.setDividerLocation(0.75);

	}
}
