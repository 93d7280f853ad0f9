/*
 * Raises below-minimum alerts for the SKU-dedicated locations of one node. getAlertableObjects
 * lists dedications whose location matches the monitor rule's zone and size filters, enterprise
 * and product class, and skips infinite-capacity ones. For the rest it checks item class and the
 * location's fill state in isGetNodeInvCallReqd, which may add an alert to the shared
 * objectsRequiringAlert list by itself. When inventory is fetched, callGetNodeInv sorts and
 * consolidates the rows, and the first consolidated row is compared with the trigger minimum; an
 * empty fetch is alerted as well.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class WMSLocnBelowMinAlert extends WMSInventoryAlert
{
	private static YFCLogCategory cat = 
	    YFCLogCategory.instance(WMSLocnBelowMinAlert.class);

	public WMSLocnBelowMinAlert(YFSContext oEnv,String nodeKey,  String monitorRuleId)
	{
		super(oEnv, nodeKey, monitorRuleId, "INVENTORY_BELOW_MIN");
	}
	/**
	 * Uses the same nine-field ordering as WMSInventoryStructComparator, so it likewise needs
	 * non-null fields.
	 */
	private class InvStructComparator implements Comparator<WMSInventoryStruct>
	{
		public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
			int value = 0;
			if(value == 0) {
				value = oInv1.sShipNode.compareTo(oInv2.sShipNode);
			}
			if(value == 0) {
				value = oInv1.sLocationId.compareTo( oInv2.sLocationId );
			}
			if(value == 0) {
				value = oInv1.sInventoryOrgCode.compareTo( oInv2.sInventoryOrgCode);
			}
			if(value == 0) {
				value = oInv1.sItemId.compareTo( oInv2.sItemId);
			}
			if(value == 0) {
				value = oInv1.sUOM.compareTo( oInv2.sUOM);
			}
			if(value == 0) {
				value = oInv1.sProductClass.compareTo( oInv2.sProductClass);
			}
			if(value == 0) {
				value = oInv1.sInventoryStatus.compareTo( oInv2.sInventoryStatus);
			}
			if(value == 0) {
				value = oInv1.sSegmentType.compareTo( oInv2.sSegmentType);
			}
			if(value == 0) {
				value = oInv1.sSegment.compareTo( oInv2.sSegment);
			}
			return value;
		}
	}

	private InvStructComparator _comparator = new InvStructComparator();
	/**
	 * oAlertObject and objectsRequiringAlert are instance state written by both
	 * getAlertableObjects and isGetNodeInvCallReqd; nothing in this class clears the list, so
	 * entries from earlier calls on the same instance stay in it.
	 */
	private WMSAlertableObject oAlertObject = new WMSAlertableObject();
	private List objectsRequiringAlert = new ArrayList();
	/* (non-Javadoc)
	 * @see com.pelmevel.wms.business.inv.alert.WMSInventoryAlert#getAlertableObjects()
	 */
	protected WMSAlertableObject[] getAlertableObjects() 
	{
		List filterList = getMonitorFilters();
		//Form the where clause for dedication locations for the given node. 
		PLTQueryBuilder sBigWhere = getPLTQBForDedicatedLocations(filterList);
		
		if (cat.isDebugEnabled()) {
			 cat.debug("sBigWhere formed is:--"+sBigWhere.getReadableWhereClause());
		}
		//For all dedicated locations, find out the inventory for the given node and the
		//criteria passed, the present inventory quantity and if it is less than the
		//calculated minimum limit, then create an object & add it to the list. 
		List dedicatedLocns = YFS_SKU_DedicationDBHome.
						getInstance().listWithWhere(getContext(),sBigWhere, Integer.MAX_VALUE);
		if (cat.isDebugEnabled()) {
			 cat.debug("No of dedicatedLocns:-- "+dedicatedLocns.size());
		}
		Iterator i = dedicatedLocns.iterator();
		while (i.hasNext()) 
		{
			YFS_SKU_Dedication oSKUDed = (YFS_SKU_Dedication)i.next();
			double dSkuDedMaxQuant = oSKUDed.getMax_Quantity();
			//Check for Infinite locations
			if(Double.isInfinite(dSkuDedMaxQuant))
			{
				cat.error( "Cannot create replenishment move request for location "+
							oSKUDed.getLocation_Id()+
							" as it is infinite capacity location");
			}else
			{	
				boolean isAppropItemClass;
				/*-------------------------------------------------------------------------------
			 	Check for the appropriate Item Class
			 	--------------------------------------------------------------------------------*/
				isAppropItemClass = checkForItemClass(oSKUDed, null);
				boolean isGetNodeInvCallReqd = false;
				List conList = new ArrayList();
				if(isAppropItemClass)
				{
					isGetNodeInvCallReqd = isGetNodeInvCallReqd(dSkuDedMaxQuant,oSKUDed);
				}
			/*-------------------------------------------------------------------------------
			  When getnodeinventory call is not required then go to next line. Else call 
			  getNodeInventory and check for the criteria. 
			  -------------------------------------------------------------------------------*/
				if(isGetNodeInvCallReqd)
				{
					conList = callGetNodeInv(oSKUDed);
				}
			/*--------------------------------------------------------------------------------
			 on return from the getNodeInventory, check whether the data returned or not.
			 If data is returned, then compare whether the quantity in the rows
			 returned is less than the minimum required quantity. If it is less, then
			 form the create object else go to next record. 
			 ----------------------------------------------------------------------------*/
				if(conList.size() > 0)
				{
					// Only the first consolidated row is checked against the minimum.
					WMSInventoryStruct oStruct = (WMSInventoryStruct)conList.get(0);	
					// The trigger percent becomes a fraction rounded to five places, and the
					// minimum is rounded up. For example, trigger 25 and max 10 give 0.25 × 10 =
					// 2.5, so minQuantity is 3. On-hand 1 plus pending-in 1 is 2, which is below
					// 3, so an alert is raised.
					double tirggerPercent = 
							YFCDoubleUtils.roundOff(getMonitorRule().getTrigger_Percent()/100.0,5);
					double minQuantity = Math.ceil(tirggerPercent * dSkuDedMaxQuant);
	
					if (cat.isDebugEnabled()) {
						 cat.debug("presentQuan:-"+oStruct.dQuantity);
					cat.debug("Trigger percentage:-"+tirggerPercent);
					cat.debug("present PendInQuan:-"+oStruct.dPendInQty);
					cat.debug("minQuantity:-"+minQuantity);
					cat.debug("oSKUDed.getMax_Quantity():-"+dSkuDedMaxQuant);
					}
					if((oStruct.dQuantity + oStruct.dPendInQty) < minQuantity) {
						oAlertObject = setValuesOnAlertObject(oSKUDed,oStruct,dSkuDedMaxQuant);
						objectsRequiringAlert.add(oAlertObject);
					}
				}else 
				{
					// Inventory was fetched but nothing came back, so the location is treated as
					// empty and alerted with zero quantities; when no fetch was made, nothing is
					// added here.
					if(isGetNodeInvCallReqd)
					{
						oAlertObject = setValuesOnAlertObject(oSKUDed,null,dSkuDedMaxQuant);
						objectsRequiringAlert.add(oAlertObject);
					}
				}
			}
		}
		if (cat.isDebugEnabled()) {
			 cat.debug("objectsRequiringAlert:-"+objectsRequiringAlert.size());
		}
		
		// Returns null rather than an empty array when there is nothing to alert.
		if (objectsRequiringAlert.size() > 0)
		{
			return (WMSAlertableObject[])(WMSAlertableObject[])objectsRequiringAlert.toArray(new WMSAlertableObject[0]);
		}
		else
		{
			return null;
		}
		
	}
	
	
	
	/**
	 * Form the where clause to get the list of all locations which can be there for the
	 * combinations of zone_id, Location Size Code in the Monitor Rule.
	 * @return builder
	 */
 
	PLTQueryBuilder getPLTQBForDedicatedLocations(List filterList)
	{
		// Builds an EXISTS over YFS_LOCATION that is tied to the outer YFS_SKU_DEDICATION row by
		// node key and location id, so only dedications in matching locations are listed. Each
		// filter with a zone or size becomes its own parenthesised term, ORed with the others
		// inside one group that is then ANDed with the node key. Filters with both fields blank
		// add nothing, and with no usable filter only the node key limits the locations.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append("EXISTS (SELECT '1' FROM YFS_LOCATION ");
		PLTQueryBuilder secondBuilder = new PLTQueryBuilder();
		
		if (filterList.size() >0)
		{	
		
			boolean isValuesNotAvailable = true;
			boolean bFirst = true;
			Iterator i = filterList.iterator();
			while (i.hasNext()) 
			{
				YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter)i.next();
				isValuesNotAvailable = (YFCObject.isVoid(oLocnMontrFilter.getZone_Id()) && YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()));
				if(!isValuesNotAvailable)
				{
					// bFirst stays true until a non-blank filter opens the outer group; it is
					// checked after the loop to decide whether that group needs closing.
					if (bFirst)
					{
						secondBuilder.appendOpenParenthesis();
						bFirst= false;
					}else
					{
						secondBuilder.appendOR();
					}
					secondBuilder.appendOpenParenthesis();
				}
				if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id()))
				{
					secondBuilder.appendString("YFS_LOCATION.ZONE_ID", "=",oLocnMontrFilter.getZone_Id());
				}
				if(!YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()))
				{	
					if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id()))
					{
						secondBuilder.appendAND();
					}
					secondBuilder.appendString("YFS_LOCATION.LOCATION_SIZE_CODE", "=",oLocnMontrFilter.getLocation_Size_Code());
				}
				if(!isValuesNotAvailable)
				{
					secondBuilder.appendCloseParenthesis();
				}
				
			}
			if(!bFirst)
			{
			    secondBuilder.appendCloseParenthesis();
				secondBuilder.appendAND();
				secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			}else
			{ 	
				secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			}
		}else
		{ 	
			secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
		}
		secondBuilder.appendAND();
		secondBuilder.append("YFS_SKU_DEDICATION.NODE_KEY = YFS_LOCATION.NODE_KEY ");
		secondBuilder.appendAND();
		secondBuilder.append("YFS_SKU_DEDICATION.LOCATION_ID = YFS_LOCATION.LOCATION_ID ");
		// Product class and enterprise restrict the dedication only when the monitor rule sets
		// them.
		if(!YFCObject.isVoid(getMonitorRule().getProduct_Class()))
		{	
			secondBuilder.appendAND();
			secondBuilder.appendString("YFS_SKU_DEDICATION.PRODUCT_CLASS", "=",getMonitorRule().getProduct_Class());	
		}
		if(!YFCObject.isVoid(getMonitorRule().getEnterprise_Code()))
		{
			secondBuilder.appendAND();
			secondBuilder.appendString("YFS_SKU_DEDICATION.ENTERPRISE_CODE", "=",getMonitorRule().getEnterprise_Code()); 	 	
		}
		// Closes the parenthesis opened with EXISTS (.
		secondBuilder.appendCloseParenthesis();
		builder.appendQueryBuilder(secondBuilder);
		return builder;
	}
	
	/**
	* @param dSkuDedMaxQuant
	* @param oSKUDed
	* @return boolean
	*/
	private boolean isGetNodeInvCallReqd(double dSkuDedMaxQuant,YFS_SKU_Dedication oSKUDed) 
	{
		// Defaults to true, so a fill code other than 0, 1 or 2 always leads to an inventory
		// fetch.
		boolean isGetNodeInvCallReqd = true;
		YFS_Tran_Locn_Attrs oTranLoc = oSKUDed.getLocation().getTran_Locn_Attrs();
		// Fill code 2 means no fetch and no alert.
		if(YFCObject.equals(oTranLoc.getFill_Code(),"2"))
		{
			isGetNodeInvCallReqd = false;
		}
		else if(YFCObject.equals(oTranLoc.getFill_Code(),"0") && oTranLoc.getPend_In_Volume() == 0 && oTranLoc.getPend_In_Weight() == 0)
		{
			// Fill code 0 with no pending-in volume and weight is alerted here directly, with zero
			// quantities and no fetch; the alert goes straight into the shared list.
			oAlertObject = setValuesOnAlertObject(oSKUDed,null,dSkuDedMaxQuant);
			objectsRequiringAlert.add(oAlertObject);
			isGetNodeInvCallReqd = false;
		}
		else if(YFCObject.equals(oTranLoc.getFill_Code(),"1") || YFCObject.equals(oTranLoc.getFill_Code(),"0"))
		{
			// Remaining room is the smaller of free volume and free weight after pending-in. For
			// example, available volume 5 with pending 2 gives 3, and available weight 4 with
			// pending 4 gives 0. The minimum, 0, is not positive, so no fetch is made and the
			// dedication is not alerted.
			double stillCanPutQty = Math.min((oTranLoc.getAvailable_Volume() - oTranLoc.getPend_In_Volume()),
							(oTranLoc.getAvailable_Weight() - oTranLoc.getPend_In_Weight()));
			if (cat.isDebugEnabled()) {
				 cat.debug("stillCanPutQty:-"+stillCanPutQty);
			}
		
			if(stillCanPutQty <= 0)
			{
				isGetNodeInvCallReqd = false;
			}
		}
		return isGetNodeInvCallReqd;
	}
	/**
	* @param obj the SKU dedication to look up inventory for
	* @return consolidated inventory list
	*/
	private List callGetNodeInv(YFS_SKU_Dedication obj) 
	{
		// Copied into a final local so that the anonymous consolidator below can read it.
		final YFS_SKU_Dedication oSKUDed = obj;
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		oInvStruct.sLocationId = oSKUDed.getLocation_Id();
		oInvStruct.sShipNode = oSKUDed.getNode_Key();
		oInvStruct.sEnterpriseCode = oSKUDed.getEnterprise_Code();
		oInvStruct.sUOM = oSKUDed.getUom();
		oInvStruct.sSegment = oSKUDed.getSegment();
		oInvStruct.sSegmentType = oSKUDed.getSegment_Type();
		oInvStruct.sProductClass = oSKUDed.getProduct_Class();
		oInvStruct.sItemId = oSKUDed.getItem_Id();
		/*------------------------------------------------------------------------------
		 * Get the InvStruct of the node.
		 -----------------------------------------------------------------------------*/
		YFCDocument getTemplate = getOutputTemplateForGetNodeInventory();
		// The trimmed template is registered before WMSGetNodeInventory is built and cleared right
		// after, before getInventory runs, so it does not stay on the context for later
		// getNodeInventory calls.
		getContext().setApiTemplate("getNodeInventory",getTemplate.getDocument());
		WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(), oInvStruct);
		getContext().clearApiTemplate("getNodeInventory");
		List invStructList = oInvtMgr.getInventory();
		// Sorted into the comparator's key order before consolidation; any row with a null key
		// field makes this throw.
		Collections.sort(invStructList,_comparator);
		if (cat.isDebugEnabled()) {
			 cat.debug("invStructList:-"+invStructList.size());
		}
		WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
		List conList = oInvUtil.consolidate(invStructList, new WMSConsolidator() 
		{
			// Two rows share a key when they agree on every field the dedication itself sets, and
			// a field left void on the dedication is ignored. The dedication's enterprise code
			// decides whether inventory org code is compared. Inventory status is never compared,
			// so rows that differ only in status count as one key.
			public boolean equalsKey(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) 
			{
				boolean equal = true;
				
				if(!YFCObject.isVoid(oSKUDed.getNode_Key()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sShipNode,oInv2.sShipNode);
				}
				  
				if(!YFCObject.isVoid(oSKUDed.getLocation_Id()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sLocationId,oInv2.sLocationId);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getEnterprise_Code()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sInventoryOrgCode,oInv2.sInventoryOrgCode);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getItem_Id()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sItemId,oInv2.sItemId);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getUom()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sUOM,oInv2.sUOM);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getProduct_Class()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sProductClass,oInv2.sProductClass);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getSegment()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sSegment,oInv2.sSegment);
				}
				
				if(!YFCObject.isVoid(oSKUDed.getSegment_Type()))
				{
					equal = equal && 
					YFCObject.equals(oInv1.sSegmentType,oInv2.sSegmentType);
				}
				return equal;
			}
		});
		if (cat.isDebugEnabled()) {
			 cat.debug("conList:-"+conList.size());
		}
		return conList;
	}
	
	/**
	 * @return getNodeInventory output template without PendOutQty
	 */
	private YFCDocument getOutputTemplateForGetNodeInventory() 
	{
		// Starts from the getNodeInventory template and drops PendOutQty at both the location and
		// item detail levels; the alert always reports pending-out as zero.
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(getContext(), null,"getNodeInventory");
		YFCElement templateElem = templateDoc.getDocumentElement();
		YFCElement locationInv = templateElem.getChildElement("LocationInventoryList").getChildElement("LocationInventory");
		locationInv.removeAttribute("PendOutQty");
		YFCElement itemInvDtl = locationInv.getChildElement("ItemInventoryDetailList").getChildElement("ItemInventoryDetail");
		itemInvDtl.removeAttribute("PendOutQty");
		if (cat.isDebugEnabled()) {
			 cat.debug("Output Template To getNodeInventory:"+templateElem.toString());
		}
		
		return templateDoc;
	}
	/**
	* @param oSKUDed
	* @param oStruct
	* @param dSkuDedMaxQuant
	* @return WMSAlertableObject
	*/
	private WMSAlertableObject setValuesOnAlertObject(
		YFS_SKU_Dedication oSKUDed, WMSInventoryStruct oStruct, double dSkuDedMaxQuant) 
	{
		WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
		if (cat.isDebugEnabled()) {
		cat.debug("LocationId:-"+oSKUDed.getLocation_Id());
		cat.debug("ItemId:-"+oSKUDed.getItem_Id());
		}
		// Without inventory data, the current and pending-in quantities are zero.
		if(oStruct != null)
		{	
			oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
			oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
		}else
		{
			oNewAlertObject.setCurrentQuantity(0.0);
			oNewAlertObject.setPendInQuantity(0.0);
		}
	
		oNewAlertObject.setPendOutQuantity(0.0);
		oNewAlertObject.setItemId(oSKUDed.getItem_Id());
		oNewAlertObject.setLocationId(oSKUDed.getLocation_Id());
		oNewAlertObject.setMaxQuantity(dSkuDedMaxQuant);
		// The minimum quantity reported is the dedication's own minimum, not the trigger-based
		// minimum computed in getAlertableObjects.
		oNewAlertObject.setMinQuantity(oSKUDed.getMin_Quantity());
		oNewAlertObject.setNodeKey(oSKUDed.getNode_Key());
		oNewAlertObject.setEnterpriseCode(oSKUDed.getEnterprise_Code());
		oNewAlertObject.setProductClass(oSKUDed.getProduct_Class());
		oNewAlertObject.setUnitOfMeasure(oSKUDed.getUom());
		oNewAlertObject.setSegment(oSKUDed.getSegment());
		oNewAlertObject.setSegmentType(oSKUDed.getSegment_Type());
		return oNewAlertObject;
	}
}
