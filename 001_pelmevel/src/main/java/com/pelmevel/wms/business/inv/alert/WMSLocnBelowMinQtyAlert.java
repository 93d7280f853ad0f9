/*
 * Finds SKU-dedicated locations at the node whose on-hand plus pending-in quantity is below the
 * dedication's minimum, and returns them as alertable objects. getAlertableObjects builds an
 * EXISTS condition from the monitor filters and monitor rule through getPLTQBForDedicatedLocations
 * and lists the matching dedication rows. For each usable row it calls callGetNodeInv, which
 * fetches location inventory and consolidates it by the dedication's keys. setValuesOnAlertObject
 * builds the alert records. These collect in the instance list objectsRequiringAlert, which
 * getAlertableObjects and isGetNodeInvCallReqd both append to.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class WMSLocnBelowMinQtyAlert extends WMSInventoryAlert{
	
	private static  YFCLogCategory cat = YFCLogCategory.instance(WMSLocnBelowMinQtyAlert.class);
	
	
	public WMSLocnBelowMinQtyAlert(YFSContext oEnv, String nodeKey,
			String monitorRuleId) {
		super(oEnv, nodeKey, monitorRuleId, "INVENTORY_BELOW_MIN_QTY");
	}

	private class InvStructComparator implements Comparator {
		
		/**
		 * Bridges the raw Comparator interface to the typed overload. Any element that is not a
		 * WMSInventoryStruct raises ClassCastException.
		 */
		public int compare (Object obj1, Object obj2){
			return compare((WMSInventoryStruct)obj1, (WMSInventoryStruct)obj2);
		}
		
		/**
		 * Orders rows by ship node, location, inventory org, item, UOM, product class, inventory
		 * status, segment type and then segment, stopping at the first difference. callGetNodeInv
		 * sorts with it so that rows with equal keys sit next to each other before consolidation.
		 * Every compared field must be non-null, since compareTo on a null field throws
		 * NullPointerException.
		 */
		public int compare (WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
			int value = 0;
	
			if(value==0){
				value = oInv1.sShipNode.compareTo(oInv2.sShipNode);
				}
			
			if (value == 0) {
				value = oInv1.sLocationId.compareTo(oInv2.sLocationId);
			}
	
			if (value == 0) {
				value = oInv1.sInventoryOrgCode.compareTo(oInv2.sInventoryOrgCode);
			}
			
			if (value == 0) {
				value = oInv1.sItemId.compareTo(oInv2.sItemId);
			}
			
			if (value == 0) {
				value = oInv1.sUOM.compareTo(oInv2.sUOM);
			}
		
			if (value == 0) {
					value = oInv1.sProductClass.compareTo(oInv2.sProductClass);
			}
		
			if (value == 0) {
				value = oInv1.sInventoryStatus.compareTo(oInv2.sInventoryStatus);
			}
	
			if (value == 0) {
				value = oInv1.sSegmentType.compareTo(oInv2.sSegmentType);
			}
			
			if (value == 0) {
				value = oInv1.sSegment.compareTo(oInv2.sSegment);
			}
		
		return value;
		
		}
	}
	
	/**
	 * One shared instance is enough because the comparator holds no state.
	 */
	private InvStructComparator _comparator = new InvStructComparator();
	
	/**
	 * Holds the most recently built alert object. Each new alert overwrites it after the previous
	 * one has already been added to the list.
	 */
	private WMSAlertableObject oAlertObject = new WMSAlertableObject();
	    
	/**
	 * Collects alerts across the whole run. It is an instance field, so entries persist between
	 * calls on the same object.
	 */
	private List objectsRequiringAlert = new ArrayList();
	
	protected WMSAlertableObject[] getAlertableObjects() {
		
		List filterList = (List)getMonitorFilters();
		PLTQueryBuilder sBigWhere = this.getPLTQBForDedicatedLocations(filterList);
		if (cat.isDebugEnabled())
		cat.debug("sBigWhere formed is:--"+ sBigWhere.getReadableWhereClause());
		// Integer.MAX_VALUE passes no practical row limit, so every dedication matching the
		// condition is loaded at once.
		List dedicatedLocns = YFS_SKU_DedicationDBHome.getInstance().listWithWhere(this.getContext(), sBigWhere, Integer.MAX_VALUE);
		if(cat.isDebugEnabled())
		cat.debug("No of dedicatedLocns:-- "+dedicatedLocns.size());
		Iterator i = dedicatedLocns.iterator();
		while(i.hasNext()){
			YFS_SKU_Dedication oSKUDed = (YFS_SKU_Dedication)i.next();
		    double dSkuDedMaxQuant = oSKUDed.getMax_Qty();
		    // A maximum of 0, a negative maximum or an infinite maximum leaves no target to refill
		    // towards, so the row is logged and skipped. For example, Max_Qty 0 is skipped, while
		    // Max_Qty 50 goes on.
		    if(Double.isInfinite(dSkuDedMaxQuant) || dSkuDedMaxQuant<=0){
		    	cat.error("Cannot create replenishment move request for location "+oSKUDed.getLocation_Id()+" as"+
		    			  " it is infinite capacity location or max quantity is not configured for location");
		    	continue;
		    }
		    boolean isAppropItemClass = checkForItemClass(oSKUDed,null);
		    if(!isAppropItemClass){
				//just continue because invocation to get node inventory on this item id is not required
				continue;
			}
			List consolInvList = callGetNodeInv(oSKUDed);
			//Assumption is that there should be only one element in consolList 
			//because there is only one distinct location selected
			if(consolInvList.size()>0){
				// Only the first consolidated entry is read.
				WMSInventoryStruct oStruct = (WMSInventoryStruct)consolInvList.get(0);
				double minQuantity = oSKUDed.getMin_Qty();
				if(cat.isDebugEnabled()){
				cat.debug("presentQuan:-"+oStruct.dQuantity);
				cat.debug("present PendInQuan:-"+oStruct.dPendInQty);
				cat.debug("oSKUDed.getMin_Qty():-"+minQuantity);
				cat.debug("oSKUDed.getMax_Qty():-"+dSkuDedMaxQuant);
				}
				// The comparison is strict. With quantity 3, pending-in 2 and minimum 6, the total
				// is 5 < 6, so an alert is raised. With a minimum of 5 the total equals the
				// minimum, and no alert is raised.
				if(oStruct.dQuantity + oStruct.dPendInQty < minQuantity){
					oAlertObject = setValuesOnAlertObject(oSKUDed,oStruct,dSkuDedMaxQuant);
					objectsRequiringAlert.add(oAlertObject);
				}
				}else{
					// A dedicated location with no inventory rows at all is treated as empty and
					// always alerts, with zero quantities.
					oAlertObject = setValuesOnAlertObject(oSKUDed,null,dSkuDedMaxQuant);
					objectsRequiringAlert.add(oAlertObject);
				}
			    
		}//end of while
		if(cat.isDebugEnabled())
		cat.debug("objectsRequiringAlert:-"+objectsRequiringAlert.size());
		// Callers get null, not an empty array, when no location needs an alert.
		if(objectsRequiringAlert.size()>0){
			return (WMSAlertableObject[]) (WMSAlertableObject[])objectsRequiringAlert.toArray(new WMSAlertableObject[0]);
		}else{
			return null;
		}
		
	
	}

	/**
	 * Builds an EXISTS subquery over YFS_LOCATION, correlated to the outer YFS_SKU_DEDICATION row
	 * on node key and location id. Each filter with a zone, a size code or both becomes one
	 * parenthesised AND group, and the groups are ORed together. For example, filters {zone Z1}
	 * and {size S, zone Z2} give ((ZONE_ID='Z1') OR (ZONE_ID='Z2' AND LOCATION_SIZE_CODE='S')) AND
	 * NODE_KEY=node. A filter with neither value adds nothing.
	 */
	PLTQueryBuilder getPLTQBForDedicatedLocations(List filterList){
		
		PLTQueryBuilder sBigWhere = new PLTQueryBuilder();
		sBigWhere.append("EXISTS (SELECT '1' FROM YFS_LOCATION ");
		PLTQueryBuilder sInnerWhere = new PLTQueryBuilder();
		   if(filterList.size()>0){
			    boolean isValuesNotAvailable = true;
			    boolean bFirst = true;
			    Iterator i = filterList.iterator();
			    while (i.hasNext()) {
				   YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter)i.next();
				   
				   // True when both values are void. In that case no parentheses or OR are emitted
				   // for the filter, so empty filters cannot leave a dangling OR.
				   isValuesNotAvailable = (YFCObject.isVoid(oLocnMontrFilter.getZone_Id()) && YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()));
				   if(!isValuesNotAvailable){
					   if(bFirst){
						   sInnerWhere.appendOpenParenthesis();
						   bFirst =false;
						 }else{
							 sInnerWhere.appendOR();
						 }
					   sInnerWhere.appendOpenParenthesis();
				   }
				   if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())){
					   sInnerWhere.appendString("YFS_LOCATION.ZONE_ID", "=",oLocnMontrFilter.getZone_Id() );
				   }	
				   
				   if(!YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code())){
					   if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id()))
						   sInnerWhere.appendAND();
					   sInnerWhere.appendString("YFS_LOCATION.LOCATION_SIZE_CODE", "=",oLocnMontrFilter.getLocation_Size_Code() );
				   }
				   if(!isValuesNotAvailable)
				      sInnerWhere.appendCloseParenthesis();
			    }
			    // bFirst is still true only when every filter was empty. In that case no outer
			    // group was opened, and only the node key condition is written.
			    if(!bFirst){ // means atleast one filter is there...
			    	sInnerWhere.appendCloseParenthesis();
			    	sInnerWhere.appendAND();
			    	sInnerWhere.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			    }else{
			    	sInnerWhere.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			    }
		    }else{
		    	sInnerWhere.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
		    } 
		    // These joins tie the subquery to the dedication row being listed, so only dedications
		    // in matching locations qualify.
		    sInnerWhere.appendAND();
		    sInnerWhere.append("YFS_SKU_DEDICATION.NODE_KEY = YFS_LOCATION.NODE_KEY ");
		    sInnerWhere.appendAND();
		    sInnerWhere.append("YFS_SKU_DEDICATION.LOCATION_ID = YFS_LOCATION.LOCATION_ID ");
		    // Product class and enterprise code narrow the dedications only when the monitor rule
		    // sets them.
		    if(!YFCObject.isVoid(getMonitorRule().getProduct_Class())){	    	
		    	sInnerWhere.appendAND();
		    	sInnerWhere.appendString("YFS_SKU_DEDICATION.PRODUCT_CLASS", "=", getMonitorRule().getProduct_Class());
		    	
		      }				    
		    if(!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())){
		    		sInnerWhere.appendAND();
		    		sInnerWhere.appendString("YFS_SKU_DEDICATION.ENTERPRISE_CODE", "=", getMonitorRule().getEnterprise_Code());
		    }  
		    // Closes the parenthesis opened by "EXISTS (" on sBigWhere.
		    sInnerWhere.appendCloseParenthesis();
		    sBigWhere.appendQueryBuilder(sInnerWhere);
		  
		    return sBigWhere;
	}
	    
	    /**
	     * Decides from the location's fill code whether inventory still needs to be fetched. Code
	     * "2" returns false. Code "0" with zero pending-in volume and weight records a
	     * zero-quantity alert directly and returns false. Codes "1" or "0" otherwise return false
	     * when no room is left. Any other code returns true.
	     */
	    private boolean isGetNodeInvCallReqd(double dSkuDedMaxQuant,YFS_SKU_Dedication oSKUDed){
	    	boolean isGetNodeInvCallReqd = true;
	    	YFS_Tran_Locn_Attrs oTranLoc = oSKUDed.getLocation().getTran_Locn_Attrs();
			if (YFCObject.equals(oTranLoc.getFill_Code(),
					("2"))) {// if Location is full ...no need to proceed
				isGetNodeInvCallReqd = false;
							}else if(YFCObject.equals(oTranLoc.getFill_Code(),
								"0")&& oTranLoc.getPend_In_Volume() == 0                        
															&& oTranLoc.getPend_In_Weight() == 0){                        
								oAlertObject = setValuesOnAlertObject(oSKUDed,null,dSkuDedMaxQuant);
								objectsRequiringAlert.add(oAlertObject);
							    isGetNodeInvCallReqd = false;
							}else if(YFCObject.equals(oTranLoc.getFill_Code(),
								"1")||YFCObject.equals(oTranLoc.getFill_Code(),
										"0")){
								 // Remaining room is the smaller of free volume and free weight
								 // after pending-in. For example, available volume 10 with 4
								 // pending gives 6, and available weight 5 with 5 pending gives 0.
								 // The minimum is 0, so no fetch is needed.
								 double stillCanPutQty =
									  Math.min((oTranLoc.getAvailable_Volume()- oTranLoc
										  .getPend_In_Volume()), (oTranLoc
										  .getAvailable_Weight()- oTranLoc
										  .getPend_In_Weight()));
									  if (cat.isDebugEnabled())
									  cat.debug("stillCanPutQty:-"+stillCanPutQty);
									  if(stillCanPutQty<=0){
										  isGetNodeInvCallReqd = false;
									  }
							}
			return isGetNodeInvCallReqd;	
	    }
		
		/**
		 * Copies the dedication's keys into an inventory struct to scope the getNodeInventory
		 * lookup to that one location and item.
		 */
		private List callGetNodeInv(YFS_SKU_Dedication obj){
			YFS_SKU_Dedication oSKUDed = obj;
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();	
			oInvStruct.sLocationId = oSKUDed.getLocation_Id();
			oInvStruct.sShipNode = oSKUDed.getNode_Key();
			oInvStruct.sEnterpriseCode = oSKUDed.getEnterprise_Code();
			oInvStruct.sUOM = oSKUDed.getUom();
			oInvStruct.sSegment = oSKUDed.getSegment();
			oInvStruct.sSegmentType = oSKUDed.getSegment_Type();
			oInvStruct.sProductClass = oSKUDed.getProduct_Class();
			oInvStruct.sItemId = oSKUDed.getItem_Id();
			YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(); 
			// The reduced template is in place only while WMSGetNodeInventory is constructed. It
			// is cleared before getInventory runs, so other getNodeInventory calls on the context
			// are not affected.
			this.getContext().setApiTemplate("getNodeInventory",getTemplate.getDocument());
			WMSGetNodeInventory oInvtMgr =  new WMSGetNodeInventory(this.getContext(),oInvStruct);
			this.getContext().clearApiTemplate("getNodeInventory");
			List invStructList = oInvtMgr.getInventory();
			Collections.sort(invStructList, this._comparator);
			if(cat.isDebugEnabled())
			cat.debug("invStructList:-"+invStructList.size());
			WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
				// Two rows count as equal only on the keys the dedication actually specifies. A
				// dedication with no segment lets rows with different segments merge, and its
				// enterprise code governs whether inventory org codes are compared.
				List conList = oInvUtil.consolidate(invStructList,new WMSConsolidator() {
				public boolean equalsKey(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
					boolean equal = true;
					
					if(!YFCObject.isVoid(oSKUDed.getNode_Key()))
						equal = equal && YFCObject.equals(oInv1.sShipNode, oInv2.sShipNode);	
				
				    if(!YFCObject.isVoid(oSKUDed.getLocation_Id()))
						equal = equal && YFCObject.equals(oInv1.sLocationId, oInv2.sLocationId);
					
				    if(!YFCObject.isVoid(oSKUDed.getEnterprise_Code()))
						equal = equal && YFCObject.equals(oInv1.sInventoryOrgCode, oInv2.sInventoryOrgCode);	
					
				    if(!YFCObject.isVoid(oSKUDed.getItem_Id()))
						equal = equal && YFCObject.equals(oInv1.sItemId, oInv2.sItemId);
				
				    if(!YFCObject.isVoid(oSKUDed.getUom()))
						equal = equal && YFCObject.equals(oInv1.sUOM, oInv2.sUOM);
				    
				    if(!YFCObject.isVoid(oSKUDed.getProduct_Class()))
						equal = equal && YFCObject.equals(oInv1.sProductClass, oInv2.sProductClass);
				    
				    if(!YFCObject.isVoid(oSKUDed.getSegment()))
						equal = equal && YFCObject.equals(oInv1.sSegment, oInv2.sSegment);
				    
				    if(!YFCObject.isVoid(oSKUDed.getSegment_Type()))
						equal = equal && YFCObject.equals(oInv1.sSegmentType, oInv2.sSegmentType);
		        
					return equal;
		}
		}
);
				if(cat.isDebugEnabled())
				cat.debug("conList:-"+conList.size());
				return conList;
		}
		
		/**
		 * Starts from the standard getNodeInventory template and removes PendOutQty at both the
		 * location and the item-detail level, since the alert check uses only quantity and
		 * pending-in. The template must contain LocationInventoryList/LocationInventory and its
		 * ItemInventoryDetailList/ItemInventoryDetail, or the chained getChildElement calls fail.
		 */
		private YFCDocument getOutputTemplateForGetNodeInventory(){
			YFCDocument templateDoc = WMSInventoryUtil.
	        getTemplateDocument(this.getContext(),null, "getNodeInventory");
			YFCElement templateElem = templateDoc.getDocumentElement();
			YFCElement locationInv = templateElem.getChildElement("LocationInventoryList").
			getChildElement("LocationInventory");
			locationInv.removeAttribute("PendOutQty");
			YFCElement itemInvDtl = locationInv.getChildElement("ItemInventoryDetailList").
			getChildElement("ItemInventoryDetail");
			itemInvDtl.removeAttribute("PendOutQty");
			if(cat.isDebugEnabled())
			cat.debug("Output Template To getNodeInventory:"+templateElem.toString());
			return templateDoc;
		}
		
		/**
		 * Builds a fresh alert each time rather than reusing the field. A null struct means no
		 * inventory was found, so current and pending-in quantities are set to 0. Pending-out is
		 * always 0, matching the template that omits it.
		 */
		private WMSAlertableObject setValuesOnAlertObject(YFS_SKU_Dedication oSKUDed,
				WMSInventoryStruct oStruct,double dSkuDedMaxQuant){
			WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
			if(cat.isDebugEnabled()){
				cat.debug("LocationId:-"+oSKUDed.getLocation_Id());
				cat.debug("ItemId:-"+oSKUDed.getItem_Id());
			}
			if(oStruct!=null){
				oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
				oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
			}else{
				oNewAlertObject.setCurrentQuantity(0.0);
				oNewAlertObject.setPendInQuantity(0.0);
			}
			oNewAlertObject.setPendOutQuantity(0.0);
			oNewAlertObject.setItemId(oSKUDed.getItem_Id());
	        oNewAlertObject.setLocationId(oSKUDed.getLocation_Id());
	        oNewAlertObject.setMaxQuantity(dSkuDedMaxQuant);
	        oNewAlertObject.setMinQuantity(oSKUDed.getMin_Qty());
	        oNewAlertObject.setNodeKey(oSKUDed.getNode_Key());
	        oNewAlertObject.setEnterpriseCode(oSKUDed.getEnterprise_Code());
	        oNewAlertObject.setProductClass(oSKUDed.getProduct_Class());
	        oNewAlertObject.setUnitOfMeasure(oSKUDed.getUom());
	        oNewAlertObject.setSegment(oSKUDed.getSegment());
	        oNewAlertObject.setSegmentType(oSKUDed.getSegment_Type());
	        return oNewAlertObject;
	  }
}
