package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel  {

	WMSPackContext ctx = new WMSPackContext();
	private YFCDocument oProcessStartDoc;
	private YFCDocument oProcessMultiAPIDoc;
	private ItemFilterData oItemFilterData = new ItemFilterData();
	HashMap LPNMap = new HashMap<>();
	private boolean bSerialCaptureOnTransfer = true;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtShipmentNo;

	/**
	 * Builds a new Translations element with the list's root attributes and every child except
	 * those for sShipmentKey. Every child must have a ShipmentContextualInfo element.
	 */
	private YFCElement removeShipmentElementFromShipmentList(YFCElement oShipmentLinesElement, String sShipmentKey)
	{
		YFCDocument oShipmentListDoc = YFCDocument.createDocument("Translations");
		YFCElement retShipmentListElement = oShipmentListDoc.getDocumentElement();
		retShipmentListElement.setAttributes(oShipmentLinesElement.getAttributes());

		Iterator oIter = oShipmentLinesElement.getChildren();
		while (oIter.hasNext())
		{
			YFCElement oTranslationElement = (YFCElement)oIter.next();
			if (!YFCObject.equals(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"), sShipmentKey))
			{
				retShipmentListElement.importNode(oTranslationElement);
			}
		}
		debug("The shipmentList after removeing the current shipment packed --> " + retShipmentListElement.toString());
		return retShipmentListElement;
	}

	private void addToContainer(YFCDocument oProcessDoc, YFCElement oAPIElement, YFCElement oContainerDetailElement)
	{
		invokeJS("makeRefreshTrue");

		boolean bCaptureSerials = true;
		if (!bSerialCaptureOnTransfer)
		{
			bCaptureSerials = false;
		}

		YFCElement oContainerElement = oAPIElement.getChildElement("Input").createChild("Container");
		updateContainerElement(oContainerElement);

		YFCElement oSourceElment = oContainerElement.createChild("Source");
		YFCElement oInventoryElement = oSourceElment.createChild("Inventory");

		boolean bCallAddToContainer = populateInventoryElement(oInventoryElement, oContainerDetailElement);

		// The enterprise code falls back to the model's Shipment, and it must be set before
		// captureAdditionalInfo reads it.
		if (YFCObject.isVoid(ctx.getEnterpriseCode())){
		if(!YFCObject.isVoid(getModel().getChildElement("Shipment"))){
			ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			}
		}
		
		YFCElement tagDtlElem = oContainerDetailElement.getChildElement("TagDetail");
		YFCElement reqTagDtlElem = oContainerDetailElement.getChildElement("RequestedTag");
		if(!YFCObject.isVoid(reqTagDtlElem)) {
			oInventoryElement.importNode(reqTagDtlElem);
		}

		YFCElement serialListElem = oContainerDetailElement.getChildElement("SerialList");
		if (!YFCObject.isVoid(serialListElem) && serialListElem.hasChildNodes())
		{
			// Any earlier SerialList in the model is replaced with this row's serials before
			// captureAdditionalInfo runs.
			if(!YFCObject.isVoid(getModel().getChildElement("SerialList"))){
				getModel().removeChild(getModel().getChildElement("SerialList"));
			}
			getModel().importNode(serialListElem);
			// Serials already given on the row are not captured again.
			bCaptureSerials = false;
		}
		captureAdditionalInfo(oProcessDoc, oInventoryElement, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, tagDtlElem);

		// The model's SerialList is cleared afterwards so it does not carry over to the next row.
		if(!YFCObject.isVoid(getModel().getChildElement("SerialList"))){
			getModel().removeChild(getModel().getChildElement("SerialList"));
		}

		if(bCallAddToContainer)
		{
			// The source pallet or case applies only to additions.
			if(ctx.getInventoryPallet() != null)
			{
				oSourceElment.setAttribute("PalletId", ctx.getInventoryPallet());
			}
			else if(ctx.getInventoryCase() != null)
			{
				oSourceElment.setAttribute("CaseId", ctx.getInventoryCase());
			}


			// The API name is set last, from whether the row had an AddQuantity.
			oAPIElement.setAttribute("Name", "addToContainer");
		}
		else
		{
			oAPIElement.setAttribute("Name", "removeFromContainer");
		}
	}

	private boolean populateInventoryElement(YFCElement oInventoryElement, YFCElement oContainerDetailElement)
	{
		boolean bCallAddToContainer = true;

		// AddQuantity wins. Otherwise RemoveQuantity is used, and the row becomes a
		// removeFromContainer call.
		if (!YFCObject.isVoid(oContainerDetailElement.getAttribute("AddQuantity")))
		{
			oInventoryElement.setAttribute("Quantity", oContainerDetailElement.getAttribute("AddQuantity"));
		} else {
			oInventoryElement.setAttribute("Quantity", oContainerDetailElement.getAttribute("RemoveQuantity"));
			bCallAddToContainer = false;
		}

		oInventoryElement.setAttribute("InnerPackQuantity", oContainerDetailElement.getAttribute("InnerPackQuantity"));
		oInventoryElement.setAttribute("NoOfInnerPacks", oContainerDetailElement.getAttribute("NoOfInnerPacks"));
		oInventoryElement.setAttribute("InventoryStatus", oContainerDetailElement.getAttribute("InventoryStatus"));
		oInventoryElement.setAttribute("ShipByDate", oContainerDetailElement.getAttribute("ShipByDate"));
		YFCElement shipmentLineElem = oContainerDetailElement.getChildElement("ShipmentLine");
		// Segment and origin attributes are copied only when present, so blank values are not
		// sent.
		if (!YFCObject.isVoid(shipmentLineElem)) {
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("SegmentType"))) {
				oInventoryElement.setAttribute("SegmentType", shipmentLineElem.getAttribute("SegmentType"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("Segment"))) {
				oInventoryElement.setAttribute("Segment", shipmentLineElem.getAttribute("Segment"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("FifoNo"))) {
				oInventoryElement.setAttribute("FifoNo", shipmentLineElem.getAttribute("FifoNo"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("CountryOfOrigin"))) {
				oInventoryElement.setAttribute("CountryOfOrigin", shipmentLineElem.getAttribute("CountryOfOrigin"));
			}
		}

		YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
		oInventoryItemElement.setAttribute("ItemID", oContainerDetailElement.getAttribute("ItemID"));
		oInventoryItemElement.setAttribute("UnitOfMeasure", oContainerDetailElement.getAttribute("UnitOfMeasure"));
		oInventoryItemElement.setAttribute("ProductClass", oContainerDetailElement.getAttribute("ProductClass"));

		return bCallAddToContainer;
	}

	private boolean isContainerDetailUpdated(YFCElement cntrDtlElem)
	{
		// Only a positive quantity counts, so "0" or a negative value leaves the row out of the
		// pack.
		boolean bRetVal = !YFCObject.isVoid(cntrDtlElem.getAttribute("AddQuantity")) && 0 < cntrDtlElem.getDoubleAttribute("AddQuantity", 0);
		bRetVal = bRetVal || (!YFCObject.isVoid(cntrDtlElem.getAttribute("RemoveQuantity")) && 0 < cntrDtlElem.getDoubleAttribute("RemoveQuantity", 0));
		return bRetVal;
	}

	private boolean packEditedQuantity()
	{
		debug("Pack edited");
		boolean bRetVal = true;

		String sViewIdentifier = null;
		YFCElement oContainerDetailsElement = getModel().getChildElement("ContainerDetails");
		if(oContainerDetailsElement != null)
		{
			boolean bMultipleTableChoce = false;
			boolean hasSelectedOneChoice = false;
			// First iterate over the ContainerDetailsElement and check if the agent has entered or removed quantity
			//Creating the temporary containerDetailsElemnt so that the actual ui mapping need not be disturbed.
			//If there are multiple rows from same table only update the one for which quantity is provided
			YFCDocument oDoc = YFCDocument.createDocument("ContainerDetails");
			YFCElement oTempContainerDetails = oDoc.getDocumentElement();

			Iterator oIter = oContainerDetailsElement.getChildren();
			while (oIter.hasNext())
			{
				YFCElement oContainerDetailElement = (YFCElement)oIter.next();
				debug("The container detail-->"+oContainerDetailElement.toString());

				// A row may carry an add or a remove quantity, not both.
				if( !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("AddQuantity"))) && !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("RemoveQuantity")))) {
					showErrorMessage(getString("Both_AddQuantity_And_RemoveQuantity_Cannot_Be_Entered"));				
					return false;
				}

				// Once a row has been selected, any later row with a quantity is rejected if the
				// rows seen so far come from different ViewCount tables.
				if(hasSelectedOneChoice && bMultipleTableChoce && ( !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("AddQuantity"))) 
						|| !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("RemoveQuantity"))))) {
					showErrorMessage(getString("Multiple_Packing_Suggestions_Selected"));				
					return false;
				}
				if(isContainerDetailUpdated(oContainerDetailElement))
				{
					hasSelectedOneChoice = true;
					// Only rows with a positive quantity are copied into the temporary document
					// sent to the API calls.
					oTempContainerDetails.importNode(oContainerDetailElement);
				}

				if( YFCObject.isVoid(sViewIdentifier))
				{
					sViewIdentifier = oContainerDetailElement.getAttribute("ViewCount");
				}
				else
				{
					// The comparison is always against the first row's ViewCount, and it is
					// updated only after the checks above. So the first row from another table is
					// not itself caught.
					bMultipleTableChoce = !YFCObject.equals(sViewIdentifier, oContainerDetailElement.getAttribute("ViewCount"));
				}
			}

			bRetVal = multiApiAddToContainer(oTempContainerDetails);
			if(bRetVal)
			{
				// The cached unfiltered model is dropped only when the pack succeeded.
				oItemFilterData.setUnFilteredModel(null);
			}
		}
		else if(YFCCommon.isVoid(txtContainerScm.getText()) || YFCCommon.isVoid(txtShipmentNo.getText()))
		{
			bRetVal = false;
		}

		return bRetVal;
	}

	private boolean processMultiAPIPost(YFCElement oContainerDetailsElement)
	{
		// The post goes ahead when there are detail rows, or when the model's Container holds
		// Source/Inventory/SerialList.
		if(( oContainerDetailsElement != null && oContainerDetailsElement.hasChildNodes()) ||
				(!YFCObject.isVoid(getModel().getChildElement("Container")) && !YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source")) &&
				!YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source").getChildElement("Inventory")) &&
				!YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source").getChildElement("Inventory").getChildElement("SerialList"))))
		{
			YFCDocument oInDoc = YFCDocument.createDocument("Pack");
			YFCElement oPackElement = oInDoc.getDocumentElement();
			YFCDocument oPackScreenDoc = YFCDocument.createDocument();
			oPackElement.importNode(getXML(oPackScreenDoc));
			YFCDocument oPackContext = YFCDocument.createDocument();
			oPackElement.importNode(ctx.getXML(oPackContext)); 
			// The Pack input combines the screen XML, the pack context, the detail rows and the
			// Shipment.
			oPackElement.importNode(oContainerDetailsElement);
			oPackElement.importNode(getModel().getChildElement("Shipment"));
			//invoke the ExUI thru framework to operate on my screen document
			String sPath = "wms/wmspack/detail/exuipack_pack_procesmultiapi";
			sPath.trim();
			// The response is kept for later steps; this branch returns true whatever it holds.
			oProcessMultiAPIDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
			return true;
		}
		else if (isVoid(txtContainerScm.getText()))
		{
			showMessage(getString("Container_Scm_must_be_entered"), 0);
			return false;
		}
		else if (isVoid(txtContainerNo.getText()))
		{


			Object[] options = {getString("Ok"),
			getString("Cancel")};

			int n = JOptionPane.showOptionDialog(this,
					getString("System_Is_Going_To_Create_An_Empty_Container"),
					getString("Yantra_VersionNumber"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);

			// Option index 0 is Ok.
			if (n == 0)
				return true;
			else
				return false;
		}
		// Reached when both the SCM and the container number are entered; nothing is posted.
		return true;

	}

	private boolean checkForSerialsAndExit(YFCElement oAPIElement)
	{
		debug("checkForSerialsAndExit oAPIElement -->"+oAPIElement);
		if(oAPIElement != null && oAPIElement.getChildElement("Input") != null)
		{
			YFCElement oInputElement = oAPIElement.getChildElement("Input");
			debug("Input element found");
			if( (oInputElement.getChildElement("Container") != null && oInputElement.getChildElement("Container").getChildElement("Source") != null))
			{
				debug("Source element found");
				YFCElement oSourceElement = oInputElement.getChildElement("Container").getChildElement("Source");
				// hasAttribute tests only presence, so any ResetItemContext value returns true.
				if( oSourceElement.getChildElement("Inventory") != null && oSourceElement.getChildElement("Inventory").hasAttribute("ResetItemContext"))
				{ 
					debug("ResetItemContext is true hence returning true");
					return true;
				}
				else if(oSourceElement.getChildElement("Inventory") != null
						&& oSourceElement.getChildElement("Inventory").getChildElement("SerialList") != null && !oSourceElement.getChildElement("Inventory").getChildElement("SerialList").hasChildNodes())
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Each inner pack with an InnerPackQuantity becomes its own detail row. Inner packs without
	 * that attribute are skipped. For inner packs of Quantity 12 then 24, the original row gets
	 * AddQuantity 12 and a clone gets AddQuantity 24.
	 */
	private void processContainerDetailsForInnerPacks(YFCElement oContainerDetailsElement){

		/**
		 * Check each line on container details and see if has inner pack list and expand accordingly
		 */

		Map oContainerMap = new HashMap<>();
		Iterator oIter = oContainerDetailsElement.getChildren();
		while (oIter.hasNext()){
			boolean bIsFirstInnerPack = true;
			YFCElement oContainerDetailElement = (YFCElement)oIter.next();
			YFCElement oContainerInnerPackListElem = oContainerDetailElement.getChildElement("ContainerInnerPacks");
			if (!YFCObject.isVoid(oContainerInnerPackListElem))
			{
				Iterator innerpack = oContainerInnerPackListElem.getChildren();
				while (innerpack.hasNext()){
					YFCElement oInnerPackElement = (YFCElement)innerpack.next();
					if (oInnerPackElement.hasAttribute(("InnerPackQuantity")))
					{
						debug("processContainerDetailsForInnerPacks : oInnerPackElement: " + oInnerPackElement);
						if (bIsFirstInnerPack) {
							oContainerDetailElement.setAttribute("InnerPackQuantity", oInnerPackElement.getDoubleAttribute("InnerPackQuantity"));
							oContainerDetailElement.setAttribute("NoOfInnerPacks", oInnerPackElement.getDoubleAttribute("NoOfInnerPacks"));
							oContainerDetailElement.setAttribute("Quantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							oContainerDetailElement.setAttribute("AddQuantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							YFCElement tagSerialListElem = oContainerDetailElement.getChildElement("ShipmentTagSerials");	

							if(!YFCObject.isVoid(tagSerialListElem)) {
								// Only the first ShipmentTagSerial takes the inner pack quantity.
								YFCElement oShipmentTagSerialElement = tagSerialListElem.getChildElement("ShipmentTagSerial");
								if(!YFCObject.isVoid(oShipmentTagSerialElement))
								{
									oShipmentTagSerialElement.setAttribute("Quantity",oInnerPackElement.getDoubleAttribute("Quantity"));
								}
							}

							bIsFirstInnerPack = false;
						}
						else
						{
							// A deep clone keeps the row's other attributes and children, so each
							// split row still carries the same item and ShipmentTagSerials.
							YFCElement oTempContainerDetail = (YFCElement)oContainerDetailElement.cloneNode(true);
							oTempContainerDetail.setAttribute("InnerPackQuantity", oInnerPackElement.getDoubleAttribute("InnerPackQuantity"));
							oTempContainerDetail.setAttribute("NoOfInnerPacks", oInnerPackElement.getDoubleAttribute("NoOfInnerPacks"));
							oTempContainerDetail.setAttribute("Quantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							oTempContainerDetail.setAttribute("AddQuantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							YFCElement tagSerialListElem = oTempContainerDetail.getChildElement("ShipmentTagSerials");

							if(!YFCObject.isVoid(tagSerialListElem)) {
								YFCElement oShipmentTagSerialElement = tagSerialListElem.getChildElement("ShipmentTagSerial");
								if(!YFCObject.isVoid(oShipmentTagSerialElement))
								{
									oShipmentTagSerialElement.setAttribute("Quantity",oInnerPackElement.getDoubleAttribute("Quantity"));
								}
							}

							oContainerMap.put(oInnerPackElement, oTempContainerDetail);
						}
					}
				}
			}
		}

		// Clones are appended only after the walk, so they are not expanded again in this pass.
		// Their order follows HashMap iteration, not the inner pack order.
		Iterator oIter1 = oContainerMap.keySet().iterator();
		while (oIter1.hasNext())
		{
			YFCElement oKey = (YFCElement)oIter1.next();
			YFCElement oContainerDetail = (YFCElement)oContainerMap.get(oKey);
			oContainerDetailsElement.appendChild(oContainerDetail);
		}
		debug("processContainerDetailsForInnerPacks : oContainerDetailsElement: " + oContainerDetailsElement);
	}


	private void updateAlreadyPackedQuantityInLPN(YFCElement multiAPIInput)
	{
			// Nothing is tracked unless the pack context names a pallet or a case.
			if(YFCObject.isVoid(ctx.getInventoryPallet()) && YFCObject.isVoid(ctx.getInventoryCase())) return;
			
			
			debug("inside updateAlreadyPackedQuantityInLPN");
			Iterator i = multiAPIInput.getChildren();
			while(i.hasNext()) {
				YFCElement apiElem = (YFCElement)i.next();
				// Only addToContainer calls draw down an LPN; removals leave the cache as it is.
				if(!YFCObject.equals(apiElem.getAttribute("Name"),"addToContainer")) continue;
				YFCElement invElem = apiElem.getChildElement("Input").getChildElement("Container").getChildElement("Source").getChildElement("Inventory");
				// The pallet takes precedence over the case, the same order addToContainer uses
				// for the Source attribute.
				if(!YFCObject.isVoid(ctx.getInventoryPallet())) {
					updateAlreadyPackedQuantityInLPN(invElem, ctx.getInventoryPallet(), "PalletId");
				} else {
					updateAlreadyPackedQuantityInLPN(invElem, ctx.getInventoryCase(), "CaseId");
				}
			}
	}

	/**
	 * Tracks what is left on a pallet or case as items are packed from it. The first time an LPN
	 * is seen, its item list is fetched, cloned and cached. Later packs subtract from the cached
	 * copy. For example, an LPN holding 10 that is packed 4 then 6 goes to 6, then 0.
	 */
	private void updateAlreadyPackedQuantityInLPN(YFCElement invElem, String sLPN, String sLPNType) {

				List oItemList = null;
				boolean bFoundMatchingElement = false;
				if(LPNMap.containsKey(sLPN))
				{
					oItemList = (List)LPNMap.get(sLPN);
					Iterator oIter = oItemList.iterator();
					while (oIter.hasNext())
					{
						YFCElement tempItemElem = (YFCElement)oIter.next();
						// Only the first matching cached item is reduced.
						if(compareInvAttrs(invElem,tempItemElem)) {
							double dQty = tempItemElem.getDoubleAttribute("Quantity");
							dQty -= invElem.getDoubleAttribute("Quantity");
							tempItemElem.setAttribute("Quantity",dQty);
							return;
						}
					}
				}
				else
				{
					oItemList = getListOfItemsFromLPN(oProcessStartDoc,sLPNType,sLPN, true);

					List tempItemList = new ArrayList<>();
					if (oItemList != null)
					{

						Iterator oIter = oItemList.iterator();
						while (oIter.hasNext())
						{
							YFCElement oInvItemElement = (YFCElement)oIter.next();
							YFCElement tempItemElem = (YFCElement)oInvItemElement.cloneNode(true);
	
							// Only the first match is reduced; the other items are still cloned so
							// the cache holds the full LPN.
							if(!bFoundMatchingElement) 
							{
								if(compareInvAttrs(invElem,tempItemElem)) {
									double dQty = tempItemElem.getDoubleAttribute("Quantity");
									dQty -= invElem.getDoubleAttribute("Quantity");
									tempItemElem.setAttribute("Quantity",dQty);
									bFoundMatchingElement = true;
								} 
							}
							tempItemList.add(tempItemElem);
						}
					}	
					
					debug("putting into lpnmap:"+sLPN+":"+tempItemList);
					
					LPNMap.put(sLPN,tempItemList);
				}
	}

	/**
	 * Items match on ItemID, UnitOfMeasure and ProductClass only. invElem must have an
	 * InventoryItem child, which populateInventoryElement creates.
	 */
	private boolean compareInvAttrs(YFCElement invElem, YFCElement itemInvElem) {
		debug("compareInvAttrs invElem:" + invElem);
		debug("compareInvAttrs itemInvElem:" + itemInvElem);
		boolean bRetVal = true;

		YFCElement invItemElem = invElem.getChildElement("InventoryItem");
		
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("ItemID"),itemInvElem.getAttribute("ItemID"));
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("UnitOfMeasure"),itemInvElem.getAttribute("UnitOfMeasure"));
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("ProductClass"),itemInvElem.getAttribute("ProductClass"));
		
		return bRetVal;
	}	
}
