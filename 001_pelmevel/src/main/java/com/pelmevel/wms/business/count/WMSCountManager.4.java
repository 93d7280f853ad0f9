package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WMSCountManager {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(WMSCountManager.class);

	private YFSContext _oEnv=null;

	private Map<String, Boolean> serialInvStatusBeingChangedAndSkipAdjustMap = new HashMap<String, Boolean>();

	WMSCountUtil _oCountUtil=null;


	/**
	 * Fills blank attributes and tag details of a count result from current node inventory before
	 * it is posted.
	 */
	private void massageCountResultElement(YFCElement resultElement)
	{
		YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");


		// Loose SKU only unless both ItemID and LPNNo are given.
		boolean bOnlyLooseSKU = true;
		if(!YFCObject.isVoid(resultElement.getAttribute("ItemID")) &&
			!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
			bOnlyLooseSKU = false;


		_oCountUtil.massageCountResultForGet(inpDoc, resultElement, bOnlyLooseSKU);

		YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);

		if (cat.isDebugEnabled())
			cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement());

		//Set the template.
		_oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());

		WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);

		YFCDocument outDoc =  oGetInv.getXML();
		// Clear the template right after the call so it does not shape later getNodeInventory
		// calls on this environment.
		_oEnv.clearApiTemplate("getNodeInventory");

		if (cat.isDebugEnabled())
			cat.debug("The output from getNodeInventory:" + outDoc.getDocumentElement());


		YFCElement locInvList =outDoc.getDocumentElement().getChildElement("LocationInventoryList");

		YFCNodeList<YFCElement> inventory = locInvList.getElementsByTagName("LocationInventory");

		// Enrichment happens only for exactly one location row with exactly one item detail; with
		// zero or several rows the result element is left unchanged.
		if(inventory.getLength()==1)
		{
			YFCElement invElem = inventory.item(0);

			YFCElement invItemElem = invElem.getChildElement("InventoryItem");

			YFCElement itemList = invElem.getChildElement("ItemInventoryDetailList");
			YFCNodeList<YFCElement> items = itemList.getElementsByTagName("ItemInventoryDetail");

			if(items.getLength()==1)
			{
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv,
														resultElement.getAttribute("Node"),
														resultElement.getAttribute("OrganizationCode"),
														resultElement.getAttribute("ItemID"),
														resultElement.getAttribute("UnitOfMeasure"), "","");


				YFCElement eInvItem = items.item(0);

				YFCElement tagDetailElem = eInvItem.getChildElement("TagDetail");

				// Inventory item attributes go first and detail attributes second, so the detail
				// values win on any shared name. CaseId and PalletId are stripped from the detail
				// so the result's own values stay.
				resultElement.setAttributes(invItemElem.getAttributes());

				eInvItem.removeAttribute("CaseId");
				eInvItem.removeAttribute("PalletId");

				resultElement.setAttributes(eInvItem.getAttributes());

				massageResultElement(resultElement);

				if(!YFCObject.isVoid(oItem) && tagDetailElem != null)
				{
					YFCElement countResulttag = resultElement.getChildElement(
						"CountResultTag", true);

					Set<String> tagAttributesSet = YFS_Item_Tag.getXMLAttributeNames();
					Iterator<String> oIter = tagAttributesSet.iterator();

					// Tag values are copied only where the count result left them blank, so
					// counted values take precedence. Names starting with "Extn" live on a nested
					// Extn element on both sides.
					while(oIter.hasNext())
					{
						String sTagAttribute = oIter.next();
						if(sTagAttribute.startsWith("Extn"))
						{
							YFCElement extnTagElem = countResulttag.getChildElement("Extn", true);
							if(YFCObject.isVoid(extnTagElem.getAttribute(sTagAttribute)))
								extnTagElem.setAttribute(sTagAttribute,
										tagDetailElem.getChildElement("Extn", true).getAttribute(sTagAttribute));
						}
						else
						{
							if(YFCObject.isVoid(countResulttag.getAttribute(sTagAttribute)))
								countResulttag.setAttribute(sTagAttribute,
										tagDetailElem.getAttribute(sTagAttribute));
						}
					}
				}

			}
		}


	}

	/**
	 * "Y" means the current serial result must not be adjusted; set by handleSerials, read in
	 * acceptVarianceForCountResult.
	 */
	String sSkipSerialAdjust = null;

	private void acceptVarianceForCountResult(YFCElement resultElem)
	{

		if (cat.isDebugEnabled())
		{
			cat.debug("The Count Result is at Item Level:" + _oCountUtil.bIsItemLevel);
			cat.debug("The Count Result is at Serial Level:" + _oCountUtil.bIsSerialLevel);
			cat.debug("The Count Result is at LPN Level:" + _oCountUtil.bIsLPNLevel);
			cat.debug("The Count Result  Element:" + resultElem);
		}


		boolean isNewLPN = false;

		// Instance field shared with handleSerials, so it is cleared before each result; otherwise
		// a "Y" from an earlier result would skip this one's adjust.
		sSkipSerialAdjust=null;

		if(_oCountUtil.bIsSerialLevel)
			handleSerials(resultElem);

		if((_oCountUtil.bIsSerialLevel) && serialAtDifferentLocation(resultElem))
		{

			// A serial counted as Missing at a location other than where it is recorded is left as
			// is.
			if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
				return;

			massageCountResultElement(resultElem);

			YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, resultElem);

			YFCDocument inXMLForMove = _oCountUtil.makeDocumentForSerialMove(resultElem, oGlabalSerial);

			if (cat.isDebugEnabled()) {
				cat.debug("Input To moveLocationInventory:" + inXMLForMove.getDocumentElement());
			}


			boolean bSameSourceAndTarget = isSameSourceAndTargetForMove(inXMLForMove.getDocumentElement());


			if (cat.isDebugEnabled())
			{
				cat.debug(" bSameSourceAndTarget :" +  bSameSourceAndTarget);
				cat.debug(" serialInvStatusBeingChangedAndSkipAdjustMap == " + serialInvStatusBeingChangedAndSkipAdjustMap);
			}

			// Set by handleSerials when the serial's status was changed in place; then the adjust
			// below must not run for this serial.
			String keyforSerialInvStatusChangeMap = resultElem.getAttribute("SerialNo") + resultElem.getAttribute("ItemID");
			Boolean binvStatChangedInLocn = serialInvStatusBeingChangedAndSkipAdjustMap.get(keyforSerialInvStatusChangeMap);
			boolean serialInvStatusChangedInSameLocation = (YFCObject.isVoid(binvStatChangedInLocn)) ? false : binvStatChangedInLocn.booleanValue();

			if (cat.isDebugEnabled())
			{
				cat.debug(" serialInvStatusChangedInSameLocation :" +  serialInvStatusChangedInSameLocation);
			}

			// Source equal to target makes the move a no-op, so the variance is posted as an
			// adjust instead, unless a status change in place already accounted for it.
			if(bSameSourceAndTarget)
			{
				if(!serialInvStatusChangedInSameLocation)
				{

					YFCDocument inXMLForAdjust = YFCDocument.createDocument("AdjustLocationInventory");

					_oCountUtil.makeDocumentForAdjust(inXMLForAdjust, resultElem);

					if (cat.isDebugEnabled())
						cat.debug("Input To adjustLocationInventory:" + inXMLForAdjust.getDocumentElement());

					WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();


					// Physical count requests must let inventory operations run while the count is
					// open; other request types keep the default.
					if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
					{
						oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
					}

					oInvImpl.setCheckForConstraints(false);
					oInvImpl.adjustLocationInventory(_oEnv, inXMLForAdjust);
				}
			}
			else
			{
				WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();


				if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
				{
					oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
				}

				oInvImpl.setPerformCapacityChecks(false);
				oInvImpl.setCheckForConstraints(false);
				oInvImpl.moveLocationInventory(_oEnv, inXMLForMove);
			}
		}
		else
		{
			if((_oCountUtil.bIsSerialLevel ) && YFCObject.equals(sSkipSerialAdjust, "Y"))
				return;

			if(_oCountUtil.bIsItemLevel)
			{
				cat.debug("... Going inside isItemLevel in acceptVar...");
				massageCountResultElement(resultElem);

				// Item level result inside a case on a pallet: if the case is not yet known, the
				// whole case is created as a new LPN and no adjust is made.
				if(!YFCObject.isVoid(resultElem.getAttribute("CaseId")) &&
				 !YFCObject.isVoid(resultElem.getAttribute("ParentPalletId")))
				{
					cat.debug(" case and parent pallet id is not null......");

					String sCaseId = resultElem.getAttribute("CaseId");

					YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sCaseId, false, false, false);

					if(YFCObject.isVoid(oLPN))
					{
						cat.debug(" case is not in system, so new");

						YFCDocument inXMLForCreate = makeDocumentForCreateLPN(resultElem, true);


						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
						{
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
						}
						cat.debug(" creating LPN here with input....." + inXMLForCreate);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);
						oInvImpl.setReasonCodeMandatory(false);
						oInvImpl.createLPN(_oEnv, inXMLForCreate);	

						return;
					}
				}

				YFCDocument inXMLForAdjust = YFCDocument.createDocument("AdjustLocationInventory");

				_oCountUtil.makeDocumentForAdjust(inXMLForAdjust, resultElem);

				if (cat.isDebugEnabled())
					cat.debug("Input To adjustLocationInventory:" + inXMLForAdjust.getDocumentElement());

				WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

				if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
				{
					oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
				}



				oInvImpl.setCheckForConstraints(false);

				oInvImpl.adjustLocationInventory(_oEnv, inXMLForAdjust);
			}
			else if(_oCountUtil.bIsLPNLevel)
			{
				cat.debug("... Going inside isLPNLevel in acceptVar...");

				// An existing LPN with no location record is skipped entirely.
				YFS_LPN_Hdr oLPN = validateLPN(resultElem);
				if(oLPN != null){
					YFS_LPN_Location loc = oLPN.getLPN_Location();
					if(loc == null){
						return;
					}
				}

				if(YFCObject.isVoid(oLPN))
					isNewLPN = true;

				// Validate for LocationId
				if(!YFCObject.isVoid(resultElem.getAttribute("LocationId")) &&
					!YFCObject.isVoid(resultElem.getAttribute("Node")))
				{
					YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithKey(_oEnv, resultElem);
					if(oLocation == null)
					{
						YFCException e = new YFCException("WMS00005");
						e.setAttribute("Table", YFS_Location.getTableCode());
						e.setAttribute("LocationId", resultElem.getAttribute("LocationId"));
						e.setAttribute("Node", resultElem.getAttribute("Node"));
						throw e;
					}
				}

				if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "New"))
				{
					if(isNewLPN)
					{
						YFCDocument inXMLForCreate = makeDocumentForCreateLPN(resultElem, false);


						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);

						oInvImpl.createLPN(_oEnv, inXMLForCreate);
					}
					else
					{
						// Existing LPN counted as New here is moved to the counted location rather
						// than recreated.
						YFCDocument inXMLForMove =  makeDocumentForMove(resultElem);

					
					
						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);
						oInvImpl.moveLocationInventory(_oEnv, inXMLForMove);
					}
				}
				else if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
				{
					// Delete only when the LPN is still recorded at the counted location;
					// otherwise nothing is done.
					YFS_LPN_Location oLoc = oLPN.getLPN_Location();

					if(YFCObject.equals(oLoc.getLocation_Id(), resultElem.getAttribute("LocationId")))
					{
						YFCDocument inXMLForDelete = makeDocumentForDelete(resultElem);

						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
						{
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
						}



						oInvImpl.deleteLPN(_oEnv, inXMLForDelete);
					}
				}

				}
		}

	}


	/**
	 * True only when case, pallet and location all match and the target LPNNo is blank or equals
	 * the source case or pallet. Example: source case C1 at L1, target case C1 at L1 with LPNNo
	 * C1, gives true; target LPNNo P9 gives false.
	 */
	private boolean isSameSourceAndTargetForMove(YFCElement inXMLForMove)
	{
		boolean bSameSourceAndTargetLPN = false;

		YFCElement sourceElem = inXMLForMove.getChildElement("Source");
		YFCElement targetElem = inXMLForMove.getChildElement("Destination");

		// A document without Source or Destination is never treated as the same place.
		if(YFCObject.isVoid(sourceElem) || YFCObject.isVoid(targetElem))
			return false;

		String sourceLocation = sourceElem.getAttribute("LocationId");
		String targetLocation = targetElem.getAttribute("LocationId");

		String sourceCaseId = sourceElem.getAttribute("CaseId");
		String sourcePalletId = sourceElem.getAttribute("PalletId");

		String targetCaseId = targetElem.getAttribute("CaseId");
		String targetPalletId = targetElem.getAttribute("PalletId");
		String targetLPNNo = targetElem.getAttribute("LPNNo");

		if(!YFCObject.equals(sourceCaseId, targetCaseId))
			return false;

		if(!YFCObject.equals(sourcePalletId, targetPalletId))
			return false;


		if(!YFCObject.equals(sourceLocation, targetLocation))
			return false;


		if(YFCObject.isVoid(targetLPNNo))
		{
			bSameSourceAndTargetLPN = true;
		}
		else
		{
			if(YFCObject.equals(sourceCaseId, targetLPNNo) ||
					YFCObject.equals(sourcePalletId, targetLPNNo))
				bSameSourceAndTargetLPN = true;

		}

		return bSameSourceAndTargetLPN;

	}

	/**
	 * Missing results only raise the skip flag. Otherwise the serial's recorded inventory item and
	 * status are aligned with the counted ones through changeLocationInventoryAttributes. A serial
	 * not yet in inventory gets no handling here.
	 */
	private void handleSerials(YFCElement resultElem) {
		// Handles count results at serial level for a serial that already exists in inventory.

		if(cat.isDebugEnabled()){
			cat.debug("inside handle serials...");
		}
		if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
		{
			// A later Missing result for a serial whose status was already changed in place must
			// not also be adjusted out.
			if(serialInvStatusBeingChangedAndSkipAdjustMap.containsKey(resultElem.getAttribute("SerialNo") + resultElem.getAttribute("ItemID")))
				sSkipSerialAdjust = "Y";
			return;
		}

		YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager(_oEnv, resultElem.getAttribute("OrganizationCode")).
		readInventoryItem(_oEnv, resultElem.getAttribute("OrganizationCode"),
													resultElem.getAttribute("ItemID"),
													resultElem.getAttribute("UnitOfMeasure"),
													resultElem.getAttribute("ProductClass"));



		getWhereClauseForGlobalSerNum(resultElem);

		YFS_Global_Serial_Num oGlobalSerialInInventory = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, resultElem, false);

		String sInvItemKeyOfSerial = null;
		YFS_Inventory_Item oInventoryItemOfSerial = null;

		if(!YFCObject.isVoid(oGlobalSerialInInventory)){

			sInvItemKeyOfSerial = oGlobalSerialInInventory.getInventory_Item_Key();

			oInventoryItemOfSerial = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(_oEnv, sInvItemKeyOfSerial);
		}

		// Serial already recorded: compare its inventory item with what was counted.
		if(!YFCObject.isVoid(oGlobalSerialInInventory))
		{
			if (cat.isDebugEnabled()) {
				cat.debug("serial found....");

			}



			boolean isSameInventoryAsCounted = isInvItemOfSerialSameAsCountedItem(resultElem, oInventoryItemOfSerial, oGlobalSerialInInventory);
			cat.debug("isSameInventoryAsCounted" + isSameInventoryAsCounted);
			if(isSameInventoryAsCounted)
			{
				changeTagAttributesOfSerials(resultElem, oGlobalSerialInInventory, oInventoryItemOfSerial);

				// Update Ship By date on other serials
				changeShipByDateOfSerials(resultElem, oGlobalSerialInInventory,
						oInventoryItemOfSerial);
			}
			else
			{
				// The serial was found, but its inventory item does not match
				// the inventory item of the serial being counted.
				sInvItemKeyOfSerial = oGlobalSerialInInventory.getInventory_Item_Key();
				String sInvItemKeyOfCountedItem = oInventoryItem.getInventory_Item_Key();

				String sInvStatusOfSerial = oGlobalSerialInInventory.getInventory_Status();
				String sInvStatusOfCountedItem = resultElem.getAttribute("InventoryStatus");

				YFCDocument inDoc = null;

				// Item key differs; if the serial stays in place, changing the attribute covers
				// the variance and the adjust is skipped.
				if(!YFCObject.equals(sInvItemKeyOfCountedItem, sInvItemKeyOfSerial))
				{
					inDoc = makeDocumentForChangeLocInventoryAttrs(resultElem, "InventoryItemKey", sInvItemKeyOfSerial , sInvItemKeyOfCountedItem);
					// Skip the adjust when the serial stays at the same location
					if(!serialAtDifferentLocation(resultElem))
						sSkipSerialAdjust = "Y";
				}

				if(!YFCObject.equals(sInvStatusOfCountedItem, sInvStatusOfSerial))
				{
					inDoc = makeDocumentForChangeLocInventoryAttrs(resultElem, "InventoryStatus", sInvStatusOfSerial , sInvStatusOfCountedItem);

					// Copy the result with InventoryStatus blanked so serialAtDifferentLocation
					// compares location only; the status now differs by design and resultElem
					// itself keeps the counted status.
					YFCElement dummyResultElem = YFCDocument.createDocument("CountResult").getDocumentElement();

					dummyResultElem.setAttributes(resultElem.getAttributes());

					dummyResultElem.setAttribute("InventoryStatus", "");

					if(!serialAtDifferentLocation(dummyResultElem)) {
						sSkipSerialAdjust = "Y";

						// Key is serial number followed by item ID, the same concatenation read in
						// acceptVarianceForCountResult and in the Missing branch above. Entries
						// are never removed here, so the flag lasts as long as this manager.
						serialInvStatusBeingChangedAndSkipAdjustMap.put(oGlobalSerialInInventory.getSerial_No() + oGlobalSerialInInventory.getInventory_Item().getItem_Id(), true);
					}
				}

				// Runs only when item key or status differed; if both differ, this document is the
				// status one built last.
				if(!YFCObject.isVoid(inDoc))
				{
					WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

					if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
					{
						oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
					}

					oInvImpl.setPerformCapacityChecks(false);
					oInvImpl.setCheckForConstraints(false);
					oInvImpl.setReasonCodeMandatory(false);

					oInvImpl.changeLocationInventoryAttributes(_oEnv, inDoc);
				}
			}
		}
		else if (cat.isDebugEnabled())
			cat.debug("new serial...");
	}

}
