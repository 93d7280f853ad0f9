package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);;

	private WMSInventoryTarget _oSource = null;
	private YFSContext _oEnv = null;

	/**
	 * Groups the posted serials by the location they are at and returns the
	 * groups keyed by a running number.
	 * 
	 * @param serialList
	 *            : list of the posted serial details
	 * @param sItemKey
	 *            : inventory item key of the serials
	 * @throws YFCException
	 */
	private TreeMap getLocationFromSerials(YFSContext oEnv, YFCElement serialList, String sItemKey, YFCElement itemInv) {
		// Have to validate each each serial no, node and its location
		// identified

		WMSInventoryStruct oStruct = null;
		TreeMap oLocMap = new TreeMap(); // Serials keys are Locations
		TreeMap oSerialMap = new TreeMap(); // Keyed by running number
		YFCElement eSerialList = null;
		if (serialList != null) {
			cat.debug("Serial List " + serialList);
			YFCNodeList detailList = serialList.getElementsByTagName("SerialDetail");

			for (int i = 0; i < detailList.getLength(); i++) {
				/* Validate each of the serial detail */
				YFCElement serialDet = (YFCElement) detailList.item(i);
				// This writes the item key onto the caller's own SerialDetail element before the
				// lookup, so the input document carries the key afterwards.
				serialDet.setAttribute("InventoryItemKey", sItemKey);
				cat.debug("Serial Detail " + serialDet);
				YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager()
						.getSerialNum(oEnv, serialDet, false);
				cat.debug("oSerial :" + oSerial);
				// A serial that cannot be found, or whose At_Node flag is "N", stops the whole
				// posting with WMS00085. No partial grouping is returned.
				if (oSerial == null || YFCObject.equals(oSerial.getAt_Node(), "N")) {
					throw new YFCException("WMS00085");
				}

				// Every serial must carry a location, because the location id is the grouping key
				// below. A blank one raises WMS00271.
				if (YFCObject.isVoid(oSerial.getLocation_Id())) {
					throw new YFCException("WMS00271");
				}

				// Serials at the same location share one struct. Each serial adds exactly one to
				// the quantity, and its detail is copied into that location's SerialList.
				if (oLocMap.containsKey(oSerial.getLocation_Id())) {
					oStruct = (WMSInventoryStruct) oLocMap.get(oSerial.getLocation_Id());
					eSerialList = oStruct.oSerialElement;
					eSerialList.importNode(serialDet);
					oStruct.dQuantity = oStruct.dQuantity + 1;
					if (YFCObject.equals(oStruct.sInventoryStatus, oSerial.getInventory_Status())) {
						cat.debug("Multiple Inv status :" + oStruct.sInventoryStatus + " : "
								+ oSerial.getInventory_Status());
					}
					cat.debug("Element containsKey :" + eSerialList + " qty :" + oStruct.dQuantity);

				} else {
					oStruct = new WMSInventoryStruct();
					eSerialList = YFCDocument.createDocument("SerialList").getDocumentElement();
					eSerialList.importNode(serialDet);
					oStruct.sLocationId = oSerial.getLocation_Id();// The
																	// location
																	// ID
																	// retrieved
																	// from
																	// serial
																	// No. table
					oStruct.oSerialElement = eSerialList;
					oStruct.sInventoryItemKey = sItemKey;
					oStruct.dQuantity = 1;
					// The struct keeps the status of the first serial seen at the location. Later
					// serials at that location do not change it.
					oStruct.sInventoryStatus = oSerial.getInventory_Status();
					oLocMap.put(oSerial.getLocation_Id(), oStruct);
					cat.debug("Element !containsKey :" + eSerialList + " qty :" + oStruct.dQuantity);

				}
			}
		} else {
			cat.debug("SerialList is null");
		}
		cat.debug("Serial oLocationsMap " + oLocMap);
		String oLoc = null;
		/**
		 * Serial Map is keyed by a running number, taken in the order of the
		 * location ids.
		 */
		long count = 1;
		Iterator oSeqItr = oLocMap.keySet().iterator();
		while (oSeqItr.hasNext()) {

			oLoc = (String) oSeqItr.next();
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oLocMap.get(oLoc);
			oSerialMap.put(new Long(count), oTempStruct);
			count++;
		}
		return oSerialMap;
	}

	/**
	 * This function returns the Consumable or the Regular Inventory details,
	 * keyed by a running number.
	 */
	private TreeMap getInventoryDetailsForConsumableInventory(YFSContext oEnv, YFCElement eItemInv, String sItemKey) {

		// Get the org code
		String enterpriseCode = getInventoryOrganizationCode();
		List orgList = new ArrayList();
		orgList.add(enterpriseCode);
		TreeMap oInvMap = new TreeMap();
		YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance()
				.getDirectInventoryOrganizationRelationShips(oEnv, enterpriseCode);

		if (eItemInv != null) {

			// With no relationship, or when this organization does not consume its own inventory,
			// only its own item goes in, under key 1. If the InventoryItem child is absent, the
			// map comes back empty.
			if (oStruct == null || !YFCObject.equals(oStruct.sConsumingInventoryOrg, enterpriseCode)) {
				YFCElement itemElem = eItemInv.getChildElement("InventoryItem");
				if (itemElem != null) {
					setConsiderConsumableInventory(false);
					WMSInventoryStruct o = new WMSInventoryStruct();
					o.sInventoryOrgCode = enterpriseCode;
					o.sItemId = itemElem.getAttribute("ItemID");
					o.sUOM = itemElem.getAttribute("UnitOfMeasure");
					o.sProductClass = itemElem.getAttribute("ProductClass");
					o.sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
					oInvMap.put(new Long(1), o);

				}
				return oInvMap;
			} else {
				List consList = oStruct.consumableOrgList;
				// Key 1 is always this organization's item, and consumable organizations follow
				// from key 2. An empty or null consumable list leaves the map empty.
				if (consList != null && consList.size() > 0) {

					orgList.addAll(consList);
					YFCElement itemElem = eItemInv.getChildElement("InventoryItem");
					String itemId = itemElem.getAttribute("ItemID");
					String uom = itemElem.getAttribute("UnitOfMeasure");
					long l = 1; // Key for Treemap

					WMSInventoryStruct o = new WMSInventoryStruct();
					o.sInventoryOrgCode = enterpriseCode;
					o.sItemId = itemId;
					o.sUOM = uom;
					o.sProductClass = itemElem.getAttribute("ProductClass");
					o.sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
					oInvMap.put(new Long(l), o);

					Map oItemsMap = YCMFactory.getInstance().getItemFactory()
							.getItemsForInventoryOrganizations(oEnv, enterpriseCode, consList, itemId, uom);

					l++;

					Iterator mapItr = oItemsMap.keySet().iterator();
					while (mapItr.hasNext()) {
						String orgCode = (String) mapItr.next();
						YFS_Item tempItem = (YFS_Item) oItemsMap.get(orgCode);
						WMSInventoryStruct tempStruct = new WMSInventoryStruct();
						tempStruct.sInventoryOrgCode = orgCode;
						tempStruct.sItemId = tempItem.getItem_Id();
						tempStruct.sUOM = tempItem.getUom();
						tempStruct.sProductClass = itemElem.getAttribute("ProductClass");
						YFS_Inventory_Item invItem = WMSInventoryBridge.getInventoryItem(oEnv, tempStruct);
						if (invItem != null) {
							String tempInvItemKey = invItem.getInventory_Item_Key();
							tempStruct.sInventoryItemKey = tempInvItemKey;
						} else {
							tempStruct.sInventoryItemKey = "";
						}

						oInvMap.put(new Long(l), tempStruct);
						l++;
					}

				}
			}
		} else {

			// Without item inventory, a single default struct stands under key 1, so callers still
			// find one entry.
			WMSInventoryStruct o = new WMSInventoryStruct();
			oInvMap.put(new Long(1), o);
		}
		return oInvMap;
	}

	/***************************************************************************
	 * This function returns the map of all the locations based on Sequence
	 * For Adjustment Object
	 * 
	 **************************************************************************/
	private TreeMap getLocationSequenceForAdjustment(YFSContext oEnv, YFCElement eItemInv, String sItemKey) {
		YFCElement auditElem = getAuditElement();
		TreeMap oLocationsMap = new TreeMap();
		TreeMap oLocIdMap = new TreeMap();

		// Adjustments need a reason code because it selects the configured location sequence. A
		// blank code raises WMS00063 with an empty ReasonCode attribute.
		if (!YFCObject.isVoid(auditElem.getAttribute("ReasonCode"))) {
			// Gets locations in Sequence for Given Reason Code configured
			oLocationsMap = WMSLocationUtils.getLocationsInSequenceForAdjustment(oEnv,
					auditElem.getAttribute("ReasonCode"), getNode(), oLocIdMap);
			cat.debug("eItemInv :" + eItemInv);
			return oLocationsMap;
		}
		// Throw exception if Reason Code is Null
		YFCException yex = new YFCException("WMS00063");
		yex.setAttribute("ReasonCode", "");
		throw yex;
	}

	private boolean isLocationPassed(YFCElement element) {
		return !YFCObject.isVoid(element.getAttribute("LocationId"));
	}

	private boolean isLPNPassed(YFCElement element) {
		return !YFCObject.isVoid(element.getAttribute("CaseId"))
				|| !YFCObject.isVoid(element.getAttribute("PalletId"));
	}

	@Override
	public void modifyLPN(YFSContext oEnv, YFCDocument inXMLDoc) {
		try {
			init(oEnv, inXMLDoc);
			validateWhilePhyCount(oEnv, inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode"));
			validateLPN(false);
			YFCElement lpnElement = getLPNElement();
			// Every child except Extn is dropped, so readXML below only applies header attributes
			// and extended fields.
			deleteUnWantedNodes(lpnElement);
			cat.debug("Modified Input :" + lpnElement);

			// The LPN must already exist. WMS00004 reports the table code and the posted
			// attributes.
			if (_oSource.getLpnHdr() == null) {
				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttributes(lpnElement.getAttributes());
				throw e;
			}

			cat.debug(lpnElement.getString());
			_oSource.getLpnHdr().readXML(lpnElement);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
			YFS_LPN_Hdr modifyLPN = _oSource.getLpnHdr();
			YFS_LPN_Hdr parentLPN = null;
			if(modifyLPN != null)
			{
				parentLPN = cache.getLPN(_oEnv, modifyLPN.getParent_LPN_No(), false);
			}
			cat.debug("Parent LPN is null?"+(parentLPN == null));
			modifyLPN.setParentLPN(parentLPN);
			WMSInventoryTarget target = new WMSInventoryTarget(_oEnv, modifyLPN.getParentLPN(),
					getLocation(oEnv, getNode(), _oSource.getLocationId()));
			target.setAuditRefs(getAuditElement().getAttributes());
			target.setCheckForConstraints(getCheckForConstraints());
			target.throwIfReasonCodeIsAssociatedWithBin();
			// Zero quantity is passed, so the LPN is moved or updated against the target without
			// adding or removing stock.
			target.adjust((short) 0, modifyLPN);

			// Now, raise an OnSuccess event for YFS_LPN_HDR Modify_LPN
			// transaction

			WMSEventBridge.raiseEntityEvent(oEnv, modifyLPN, "MODIFY_LPN", "ON_SUCCESS", getNode());
		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			// This runs on failure too, so cached inventory updates are always written or cleared
			// before the call ends.
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}

	private void deleteUnWantedNodes(YFCElement element) {
		Iterator i = element.getChildren();
		while (i.hasNext()) {
			YFCElement child = (YFCElement) i.next();
			if (!YFCObject.equals(child.getNodeName(), "Extn")) {
				cat.debug("Removing :" + child);
				element.removeChild(child);
			}
		}
	}

	@Override
	public void changeLocationInventoryAttributes(YFSContext oEnv, YFCDocument inXMLDoc) {
		changeLocationInventoryAttributes(oEnv, inXMLDoc, true);
	}

	public void changeLocationInventoryAttributes(YFSContext oEnv, YFCDocument inXMLDoc, boolean bThrowException)
	{
		changeLocationInventoryAttributes(oEnv, inXMLDoc, true, false);
	}
}
