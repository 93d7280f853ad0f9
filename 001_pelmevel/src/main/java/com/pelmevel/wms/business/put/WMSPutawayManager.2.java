package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPutawayManager 
{
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSPutawayManager.class);

	private YFCElement _inpElement;

	private WMSItemBridge _itemBridge;

	private WMSInventoryUtil _inventoryUtil;

	private String _fromActivityGroup;

	private YFS_Shipment _oOutboundShipment;

	private YFS_Work_Order _oWorkOrder;

	private YFS_Activity _oForActivityCode;

	private WMSInventoryTarget _source;

	private String _sourceLocation;

	private YFSContext _ctx;

	private boolean _simulatePutaway;

	private WMSTaskCreationHelper oTaskCreationHelper;
	

	private void adjustInventoryQuantity(List looseInventoryList,
			double srcQuantity) {
		
		
		cat.beginTimer("<<<---correctInventoryQuantity--->>>");
		double reqQuantity = 0;

		cat.debug("looseInventoryList.size: " + looseInventoryList.size());
		try {		
			Iterator invIterator = looseInventoryList.iterator();
			while (invIterator.hasNext()) {
				WMSInventoryStruct invListElem = (WMSInventoryStruct) invIterator
						.next();

				// Net quantity still free to move, e.g. 10 on hand with 3 pending out gives 7.
				reqQuantity = invListElem.dQuantity - invListElem.dPendOutQty;

				// Once the source quantity is used up, or an entry has nothing free, the entry is
				// dropped from the caller's list.
				if( (srcQuantity > 0) && (reqQuantity > 0) )
				{				
					// The entry that covers the rest of the source quantity is trimmed to exactly
					// that amount with nothing pending out.
					if (reqQuantity >= srcQuantity) 
					{
						invListElem.dQuantity = srcQuantity; 										
						invListElem.dPendOutQty = 0;
					}
					// The full free amount is subtracted even when the entry was trimmed, so the
					// remainder can go negative. For a source of 10 and free amounts 4, 8, 5:
					// 10-4=6, then the 8 entry is cut to 6 and 6-8=-2, so the 5 entry is removed.
					srcQuantity = srcQuantity - reqQuantity;
				}
				else
				{
					invIterator.remove();
				}
			}
			if(looseInventoryList.size() > 0)
			{			
				WMSInventoryStruct oSourceInvInput = (WMSInventoryStruct) looseInventoryList.iterator().next();
				// A positive remainder means the kept entries together hold less than the source
				// quantity, which is only traced; the list is still returned in place.
				if (srcQuantity > 0)
				{
					cat.xmltrace("Message_Inventory_less_than_Quantity_To_Putaway");
					cat.xmlTraceDetail("Location_Id",oSourceInvInput.sLocationId);
					int noOfLocation = oSourceInvInput.sLocations.length;
					String locations = "";
					for(int counter=0;counter<noOfLocation;counter++)
					{
						locations = locations + oSourceInvInput.sLocations[counter];
							
					}
					cat.xmlTraceDetail("Source_Location",locations);
					cat.xmlTraceDetail("Available_Qty",(new Double(oSourceInvInput.dQuantity).toString()));
					cat.xmlTraceDetail("Pend_Out_Qty",(new Double(oSourceInvInput.dPendOutQty).toString()));
					cat.xmlTraceDetail("Net_Available_Qty",(new Double(oSourceInvInput.dPendInQty).toString()));
					cat.xmlTraceDetail("Quantity_To_Putaway ",(new Double(oSourceInvInput.dAllocQty).toString()));
					cat.xmlTraceDetail("EnterpriseCode",oSourceInvInput.sEnterpriseCode);
					cat.xmlTraceDetail("Item_Id",oSourceInvInput.sItemId);
					cat.xmlTraceDetail("UOM",oSourceInvInput.sUOM);
					cat.xmlTraceDetail("ProductClass",oSourceInvInput.sProductClass);					
					cat.xmlTraceDetail("Pallet_ID/Case_ID/Container_ID",oSourceInvInput.sLPN);
					cat.xmlTraceDetail("ReceiptNo",oSourceInvInput.sReceiptNo);
					if(!(YFCObject.isNull(oSourceInvInput.oShipByDate)||oSourceInvInput.oShipByDate.equals(YFCDate.HIGH_DATE)))
					cat.xmlTraceDetail("Ship_By_Date",oSourceInvInput.oShipByDate.toString());
					if(!(YFCObject.isNull(oSourceInvInput.oSerialElement)))
					cat.xmlTraceDetail("Serial_#",oSourceInvInput.oSerialElement.getAttribute("SerialKey"));
					cat.xmlTraceDetail("Tag_#", oSourceInvInput.sInventoryTagKey);
						
				}
			}

			cat.debug("After adjusting quantity, looseInventoryList.size: "
					+ looseInventoryList.size());
		} finally {
			cat.endTimer("<<<---correctInventoryQuantity--->>>");
		}
	}

	//Counts the attributes in which the inventory matches the source inventory.
	private int getRank(WMSInventoryStruct oInvStruct,
			WMSInventoryStruct oSourceInvInput) {
		cat.beginTimer("<<<---getRank--->>>");
		int rank = 0;

		// For RANK1
		if (YFCObject.equals(oSourceInvInput.sEnterpriseCode,
				oInvStruct.sEnterpriseCode)) {
			rank++;
		}

		// For RANK2
		if (YFCObject.equals(oSourceInvInput.sItemId, oInvStruct.sItemId)) {
			rank++;
		}

		// For RANK3
		if (YFCObject.equals(oSourceInvInput.sProductClass,
				oInvStruct.sProductClass)) {
			rank++;
		}

		// For RANK4
		if (YFCObject.equals(oSourceInvInput.sUOM, oInvStruct.sUOM)) {
			rank++;
		}

		// For RANK5
		if (YFCObject.equals(oSourceInvInput.sSegmentType,
				oInvStruct.sSegmentType)) {
			rank++;
		}

		// For RANK6
		if (YFCObject.equals(oSourceInvInput.sSegment, oInvStruct.sSegment)) {
			rank++;
		}

		// For RANK7
		if (YFCObject.equals(oSourceInvInput.sInventoryStatus ,oInvStruct.sInventoryStatus)) {
			rank++;
		}


		// For RANK8
		if ((!YFCObject.isNull(oSourceInvInput.oShipByDate))
				&& (!YFCObject.isNull(oInvStruct.oShipByDate))
				&& (oSourceInvInput.oShipByDate.equals(oInvStruct.oShipByDate)))
			{
				rank++;
			}
		cat.endTimer("<<<---getRank--->>>");
		return rank;
	}

	/**
	 * Updates each struct in place with pending in and out quantities from the task creation
	 * helper.
	 */
	private void updatePendQuantities(List oInventoryList) {
		Iterator invIterator = oInventoryList.iterator();
		while (invIterator.hasNext()) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) invIterator
					.next();
			if (cat.isDebugEnabled())
				cat.debug("Printing getNodeInventory output");
			// This print runs whether or not debug is enabled.
			oInvStruct.printInventoryStruct();
			oTaskCreationHelper.setPendInQty(oInvStruct);
			oTaskCreationHelper.setPendOutQty(oInvStruct);
			if (cat.isDebugEnabled())
				cat.debug("After memory allocation Pend Qty(In/Out): " +
			oInvStruct.dPendInQty
			+ "|" + oInvStruct.dPendOutQty);
		}
	}

	/**
	 * Returns the top-level LPNs and inventory with their contents nested in oDetailsList. When
	 * oLPN is given, its header also receives the directly contained LPNs from oLPNList.
	 */
	public List consolidateInventoryList(List oInventoryList, List oLPNList,
			YFS_LPN_Hdr oLPN)
	{
				cat.beginTimer("<<<---consolidateInventoryList--->>>");
		try {
			/**
			 * sorting the inventory based on LPN
			 */
			Collections.sort(oInventoryList, new Comparator() {
				public int compare(Object left, Object right) {
					WMSInventoryStruct inv1 = (WMSInventoryStruct) left;
					WMSInventoryStruct inv2 = (WMSInventoryStruct) right;
					int result = 0;
					if (result == 0)
						result = inv1.sLPN.compareTo(inv2.sLPN);
					if (result == 0)
						result = inv1.sLocationId.compareTo(inv2.sLocationId);
					return result;
				}
			});

			cat.debug("oInventoryList.size()" + oInventoryList.size());
			cat.debug("oLPNList.size()" + oLPNList.size());

			
			// Keyed by LPN number. Later puts replace earlier ones, so a consolidated struct
			// overrides a header or contained LPN that has the same number.
			Map map = new HashMap(); 
			WMSInventoryStruct oALPNHdr = null;
			
			if (oLPN != null) {
				oALPNHdr = _inventoryUtil.fillObjectFromLPNHdr(getContext(), oLPN);
				map.put(oALPNHdr.sLPN, oALPNHdr);
							
				// Every node in the map needs a detail list before buildOutMap appends children to
				// it.
				if (oALPNHdr.oDetailsList == null) {
					oALPNHdr.oDetailsList = new ArrayList();
				}
			}
			if (oLPNList != null) {
				Iterator lpnIterator = oLPNList.iterator();
				while (lpnIterator.hasNext()) {
					WMSInventoryStruct oLPNDirectlyContained = (WMSInventoryStruct) lpnIterator
							.next();
					
					if (oLPNDirectlyContained.oDetailsList == null) {
						oLPNDirectlyContained.oDetailsList = new ArrayList();
					}
					map.put(oLPNDirectlyContained.sLPN, oLPNDirectlyContained);
				}
			}


			WMSConsolidator oInvConsolidator = new WMSConsolidator() 
			{
				// Entries merge only when LPN, LPN type, inventory organization and location all
				// match.
				public boolean equalsKey(WMSInventoryStruct obj1,
						WMSInventoryStruct obj2) 
				{

					if (cat.isDebugEnabled()) 
					{
						cat.debug("sLPN:" + obj1.sLPN + "|"
								+ obj2.sLPN);
																		
						cat.debug("sLPNType:" + obj1.sLPNType + "|"
								+ obj2.sLPNType);
																	
						cat.debug("sInventoryOrgCode:" + obj1.sInventoryOrgCode + "|"
								+ obj2.sInventoryOrgCode);
												
						cat.debug("sLocationId:" + obj1.sLocationId + "|"
								+ obj2.sLocationId);
					}

					boolean bEqualKeys = YFCObject.equals(obj1.sLPN,
							obj2.sLPN)
							&& YFCObject.equals(obj1.sLPNType,
									obj2.sLPNType)
							&& YFCObject.equals(obj1.sInventoryOrgCode,
									obj2.sInventoryOrgCode)
							&& YFCObject.equals(obj1.sLocationId,
									obj2.sLocationId);
					return bEqualKeys;

				}
			};

			List consolList = _inventoryUtil.consolidate(oInventoryList,
					oInvConsolidator);

			cat.debug("consolList.size() " + consolList.size());

			Iterator consolIterator = consolList.iterator();
			while (consolIterator.hasNext()) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct) consolIterator
						.next();

				cat.debug(oStruct.sItemId + oStruct.sProductClass + oStruct.sInventoryOrgCode);
				if (oStruct.oDetailsList == null) {
					oStruct.oDetailsList = new ArrayList();
				}

				cat.debug("oStruct.oDetailsList.size() "
						+ oStruct.oDetailsList.size());
				map.put(oStruct.sLPN, oStruct);
			}

				
			Map outMap = new HashMap();
			List outList = new ArrayList();

			/* Builds the hierarchy tree */
			buildOutMap(outMap, map);

			// outMap is a HashMap, so outList comes back in no set order.
			Iterator outKeyIterator = outMap.keySet().iterator();
			while (outKeyIterator.hasNext()) {
				outList.add(outMap.get(outKeyIterator.next()));
			}

			
			// Adds directly contained LPNs the header does not already hold, checked by LPN
			// number, so none is added twice.
			if (oALPNHdr != null && oLPNList != null)
			{

				HashMap tmpMap = new HashMap();
				Iterator tmpIterator = oALPNHdr.oDetailsList.iterator();
				while (tmpIterator.hasNext())
				{
					WMSInventoryStruct oTemp = (WMSInventoryStruct) tmpIterator
							.next();
					tmpMap.put(oTemp.sLPN, oTemp);
				}
				Iterator lpnListIterator = oLPNList.iterator();
				while (lpnListIterator.hasNext())
				{
					WMSInventoryStruct oLPNDirectlyContained = (WMSInventoryStruct) lpnListIterator
							.next();
					if (!tmpMap.containsKey(oLPNDirectlyContained.sLPN)) 
					{
						oALPNHdr.oDetailsList.add(oLPNDirectlyContained);
						// The header keeps its inventory item key only while every added child
						// shares it.
						if (!YFCObject.equals(oALPNHdr.sInventoryItemKey
									, oLPNDirectlyContained.sInventoryItemKey))
						{
							oALPNHdr.sInventoryItemKey = "";
						}							
					}
				}
			}

			cat.debug("OutList.size() " + outList.size());
			return outList;
		} finally {
			cat.endTimer("<<<---consolidateInventoryList--->>>");
		}
	}

	/**
	 * For each entry, walks up its parent chain. Each node is added to its parent's detail list,
	 * and a node whose parent is blank or not in inMap becomes a root in outMap. Parent links must
	 * not form a cycle, or this loop never ends.
	 */
	private void buildOutMap(Map outMap, Map inMap) 
	{
		cat.debug("inMap.size() " + inMap.size());
		Iterator keyIterator = inMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			String sLPN = (String) keyIterator.next();
			cat.debug("LPN : " + sLPN);
			
			WMSInventoryStruct lpnStruct = (WMSInventoryStruct) inMap.get(sLPN);
			
			while (lpnStruct != null) {
				WMSInventoryStruct parentLPN = null;
				 	if (YFCObject.isVoid(lpnStruct.sParentLPN)) {
					parentLPN = null;
				} else {
					if (inMap.containsKey(lpnStruct.sParentLPN))
						parentLPN = (WMSInventoryStruct) inMap
								.get(lpnStruct.sParentLPN);
					if (parentLPN != null && parentLPN.oDetailsList == null) {
						parentLPN.oDetailsList = new ArrayList();
					}

				}

				if (parentLPN != null) {
					cat.debug("Add to Detail list: " + lpnStruct.sLPN);
					parentLPN.oDetailsList.add(lpnStruct);
					
						// A parent keeps its inventory item key only while each attached child has
						// the same key.
						if (!YFCObject.equals(lpnStruct.sInventoryItemKey
								, parentLPN.sInventoryItemKey)) {
							parentLPN.sInventoryItemKey = "";
						}
				} else {
					cat.debug(" Put into outMap " + lpnStruct.sLPN);
					outMap.put(lpnStruct.sLPN, lpnStruct);
				}
				lpnStruct = parentLPN;
			}
		}
	}

	public WMSItemBridge getItemBridge()
	{
		return _itemBridge;
	}

	public String getFromActivityGroup() 
	{
		return _fromActivityGroup;
	}

	public YFS_Shipment getOutboundShipment() 
	{
		return _oOutboundShipment;
	}

	public YFS_Work_Order getWorkOrder() 
	{
		return _oWorkOrder;
	}

	public YFS_Activity getForActivityCode() 
	{
		return _oForActivityCode;
	}

	public String getNodeKey() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("Node");
	}
	
	private String getEnterpriseCode() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("EnterpriseCode");
	}
	
	private String getOriginalInventoryType() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("OriginalInventoryType");
	}

	public WMSInventoryTarget getSource() 
	{
		return _source;
	}

	public YFSContext getContext() 
	{
		return _ctx;
	}

	public boolean simulatePutaway() 
	{
		return _simulatePutaway;
	}
	
	private boolean _performInvAndSKUDedCheck = true;
	
	public boolean performInvAndSKUDedChecks()
	{
		return _performInvAndSKUDedCheck;
	}
	/**
	 * Unlike the attribute getters, this does not check for null, so the input element must be
	 * set.
	 */
	public YFCElement getSourceElement()
	{
		return _inpElement.getChildElement("Source");
	}
	
	private List _inventoryToPutaway;


	/**
	 * Looks up the organization row by code and returns its inventory organization code.
	 */
	private String getInventoryOrgCode(String sEnterpriseCode) 
	{
		PLTQueryBuilder builder = getInventoryOrgCodeQuery(sEnterpriseCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome
				.getInstance().selectWithWhere(getContext(), builder);
		return oOrg.getInventory_Organization_Code();
	}
	
	PLTQueryBuilder getInventoryOrgCodeQuery(String sEnterpriseCode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
		return builder;
	}

	/**
	 * Uses the source's locale when a source is set. Otherwise it reads the ship node row for the
	 * node key.
	 */
	public YFCLocale getNodeLocale() {

		if (getSource() != null)
			return getSource().getNodeLocale();
		else
		{

			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
					.selectWithPK(getContext(), getNodeKey());
			return YFCLocale.getYFCLocale(oShipNode.getLocalecode());
		}

	}

	/*
	 * Creates a dummy LPN header from the LPN data of the inventory struct
	 */
	private YFS_LPN_Hdr getDummyLPNHdr(WMSInventoryStruct oInventoryStruct) 
	{
		YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance(getContext());
		oLPN.setLPN_No(oInventoryStruct.sLPN);
		oLPN.setLPN_Type(oInventoryStruct.sLPNType);
		oLPN.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
		return oLPN;
	}

	private void getLocationPriorityScheme(WMSInventoryStruct oInventoryStruct) 
	{
		cat.beginTimer("<<<---getLocationPriorityScheme--->>>");
		WMSPutawayLocationSelectionDriver.getInstance(getContext())
				.loadLocationPriorityScheme(getContext(), getNodeKey(),
						_sourceLocation, getFromActivityGroup(), getEnterpriseCode(), 
						oInventoryStruct);
		cat.endTimer("<<<---getLocationPriorityScheme--->>>");
	}

		public YFS_Activity_Constraint getSplit_Pallet(	WMSInventoryStruct oInventoryStruct, 
														YFS_Activity_Demand oActivityDemand) 
	{
		// Without a demand record, one is built from the current activity so the constraint lookup
		// can still run.
		if (oActivityDemand == null)
		{
			YFS_Activity oActivity = getActivity();
			oActivityDemand = getDummyActivityDemandRecord(oInventoryStruct, oActivity);
		}
		
		YFS_Activity_Constraint oPalletSplitConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, null, getFromActivityGroup());
		// Looks first for a constraint tied to the from-activity group. If none is found and a
		// group was given, it falls back to the blank group.
		if (oPalletSplitConstraint == null && !YFCObject.isVoid(getFromActivityGroup()))
		{
			oPalletSplitConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, null, "");
		}
		return oPalletSplitConstraint;
	}


	
	public YFS_Activity getActivity() {
		cat.beginTimer("<<<---getActivity--->>>");
		try {
			YFS_Activity oActivity = getForActivityCode();
			YFSContext ctx = getContext();
			// When no for-activity code was set, this falls back to the activity whose code is
			// STORAGE.
			if (oActivity == null) {
				PLTQueryBuilder builder = getActivityDBQuery();
				oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(ctx, builder);
			}
			return oActivity;
		} finally {
			cat.endTimer("<<<---getActivity--->>>");
		}
	}
	
	PLTQueryBuilder getActivityDBQuery()
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ACTIVITY_CODE", "=", "STORAGE");
		return builder;		
	}
	

}
