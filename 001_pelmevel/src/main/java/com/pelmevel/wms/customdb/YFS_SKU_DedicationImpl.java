/*
 * Adds validation and derived values to an SKU dedication record, which ties an item, unit of
 * measure, product class and enterprise to a location at a node. readXML loads the input, requires
 * all key fields and asks the zone of the location whether the item may be stored there, while
 * setAttributes swaps the enterprise for its inventory organization. When a new dedication is
 * saved, the inventory already in the location is compared with its dedications, and after the
 * save an entity event is raised if stock of a non-dedicated item is found. Deletion is blocked
 * while open tasks exist, and max and min quantities are computed from the location rather than
 * stored.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Overrides get()/set()/readXML()/getXML()
 **/
public class YFS_SKU_DedicationImpl extends YFS_SKU_Dedication {

	@Override
	public YFS_SKU_Dedication readXML(YFCElement element) {
		// The superclass parses the element first, so the checks below see the values just read.
		YFS_SKU_Dedication old = super.readXML(element);
		cat.debug("In readXML " + element.getString());
		// The mandatory check must run before validateForSKUDedication, which dereferences the
		// location.
		chkMandatoryAttrs();
		// Passes true as bThrowError; the boolean result is ignored here, so a refusal only
		// surfaces if canItemBeStored throws.
		validateForSKUDedication(true);
		return old;
	}
	
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement outElement = super.getXML(doc, template, elementName);
		
		// includeAll only takes effect when template is null; with a non-null template, each
		// quantity is added only if the template names it.
		boolean includeAll = false;
		
		Map amap = (template==null)? null : template.getAttributes();
		if ( amap == null || amap.size() == 0 ) {
			includeAll = true;
		}
		
		// Example: a template naming only MinQuantity yields MinQuantity alone, while a null
		// template yields both.
		boolean considerMaxQty = ( template != null ) ? template.hasAttribute("MaxQuantity") : includeAll;
		boolean considerMinQty = ( template != null ) ? template.hasAttribute("MinQuantity") : includeAll;
		
		if (considerMaxQty) {
			// Both quantities are computed on each call by getMax_Quantity and getMin_Quantity,
			// not read from stored columns.
			outElement.setAttribute("MaxQuantity", getMax_Quantity());
		}
		if (considerMinQty) {
			outElement.setAttribute("MinQuantity", getMin_Quantity());
		}
		return outElement;
	}


	/**
	 * Throws WMS00063, with the key values attached, if any of item, UOM, product class,
	 * enterprise, location or node is void.
	 */
	private void chkMandatoryAttrs() {
		if (YFCObject.isVoid(getItem_Id()) || 
				YFCObject.isVoid(getUom()) ||
				YFCObject.isVoid(getProduct_Class())||
				YFCObject.isVoid(getEnterprise_Code())||
				YFCObject.isVoid(getLocation())||
				YFCObject.isVoid(getNode_Key())
				) {
			YFCException e=new YFCException("WMS00063");
			e.setAttribute( "ItemId", getItem_Id() );
			e.setAttribute( "UnitOfMeasure", getUom() );
			e.setAttribute( "ProductClass", getProduct_Class());
			e.setAttribute( "EnterpriseCode", getEnterprise_Code() );
			e.setAttribute( "LocationId", getLocation_Id());
			e.setAttribute( "Node",getNode_Key() );
			throw e;
		}
		
	}

	/**
	 * Performs simple validations and throws an exception if
	 * SKU Dedication cannot be setup. 
	 * 
	 * @return true, if SKU Dedication can be done
	 */
	public boolean validateForSKUDedication ( boolean bThrowError ) {
		
		// The location must be non-null here; its zone ID, together with this record's node key,
		// selects the zone.
		YFS_Location oLocation = getLocation();
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForZone(builder, getNode_Key(), oLocation.getZone_Id());
		YFS_Zone oZone = (YFS_Zone)YFS_ZoneDBHome.getInstance().selectWithWhere(getDBContext(), builder);
		
		// If no zone matches, nothing is checked and the dedication is allowed.
		if ( oZone != null ) {
			return oZone.canItemBeStored( getInventoryItem(), bThrowError);
		}
		return true;
	}
	
	/**
	 * Appends NODE_KEY = node AND ZONE_ID = zone to the given builder and returns the same
	 * builder.
	 */
	PLTQueryBuilder getWhereForZone(PLTQueryBuilder builder, String sNode, String zoneId) {
		builder.appendString("NODE_KEY","=",sNode);
		builder.appendAND();
		builder.appendString("ZONE_ID","=", zoneId);
		return builder;
	}
	
	/**
	 * Builds an unsaved inventory item holding only enterprise, item and UOM for the zone's
	 * storage check; product class is not set on it.
	 */
	private YFS_Inventory_Item getInventoryItem() {
		YFS_Inventory_Item oInvItem = YFS_Inventory_Item.newInstance (getDBContext());
		oInvItem.setOrganization_Code(getEnterprise_Code());
		oInvItem.setItem_Id( getItem_Id() );
		oInvItem.setUom(getUom());
		return oInvItem;
	}
	
	
	@Override
	public void setAttributes( YFCElement element ) {
		super.setAttributes(element);
		// A void enterprise code is left as it is and no lookup is made.
		if(!YFCObject.isVoid(getEnterprise_Code())){
			YFS_OrganizationDBHome orgHome = YFS_OrganizationDBHome.getInstance();
			YFS_Organization org = (YFS_Organization)orgHome.selectWithPK( getDBContext(), getEnterprise_Code() );
			if( org == null ) {
				YFCException e = new YFCException("YFS10395");
				// The error reports the enterprise as it appeared in the input element, not the
				// converted value.
				e.setAttribute("EnterpriseCode", element.getAttribute("EnterpriseCode"));
				throw e;
			}
			// Replaces the enterprise with its inventory organization code, so later matching
			// against inventory uses that code.
			setEnterprise_Code( org.getInventory_Organization_Code() );
		}
	}
	
	@Override
	public void updateRecursive() {
		
		boolean raiseEventForSKUDedication = false;
		
		YFS_Location oLoc = (YFS_Location)getLocation();
		// Dedications already attached to the location; isInventoryOK checks each inventory record
		// against these as well as against this record.
		List oList = oLoc.getSKU_DedicationList();
		
		WMSInventoryStruct oInvStr = new WMSInventoryStruct();
		oInvStr.sShipNode = getNode_Key();
		oInvStr.sLocationId = getLocation_Id();
		
		// Only new dedications are checked against existing inventory; updates go straight to the
		// save.
		if ( isNewRecord() ) {
			
			WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory((YFSContext) getDBContext(), oInvStr);
			List oInvList = oGetNodeInv.getInventory();
			Iterator i = oInvList.iterator();
			while (i.hasNext()) {
				WMSInventoryStruct oInvItem = (WMSInventoryStruct)i.next();
				// Here we verify we have existing Inventory in the Location
				if ( !isInventoryOK(oInvItem, oList, this) ) {
					raiseEventForSKUDedication = true;
					// One inventory record of a non-dedicated item is enough, so the scan stops
					// there.
					break;
				}
			}
			
		}
		
		super.updateRecursive();
		// The event is raised after super.updateRecursive, so it fires only once the save has
		// returned without throwing.
		if ( raiseEventForSKUDedication ) {
			WMSEventBridge.raiseEntityEvent((YFSContext)getDBContext(), this, 
			"SKU_DEDICATION", "INV_EXIST_FOR_NON_DED_ITEM", getNode_Key() );
		}
	}
	

	@Override
	public void delete() {
			
			// Validation runs first so that nothing is deleted when open tasks exist.
			validateDeletion();
			super.delete();
		}
	

	private void validateDeletion() {

		// Looks up open tasks for this exact item, UOM, product class, location, node and
		// enterprise.
		List oTaskList = YFS_TaskCustomDBHome.getInstance().getOpenTaskListForCriteria( getContext(),
				getItem_Id(), getUom(), getProduct_Class(), getLocation_Id(), getNode_Key(),
				getEnterprise_Code(), 1 );
		if (oTaskList != null && oTaskList.size() > 0 ) {
			YFCException e = new YFCException("WMS00196");
			e.setErrorDescription("Cannot Delete SKU Dedication as Open Tasks exist from Source Location");
			e.setAttribute("ItemId", getItem_Id());
			e.setAttribute("UnitOfMeasure", getUom());
			e.setAttribute("ProductClass", getProduct_Class());
			e.setAttribute("EnterpriseCode", getEnterprise_Code());
			e.setAttribute("LocationId", getLocation_Id());
			e.setAttribute("Node", getNode_Key());
			throw e;
		}
	}


	/**
	 * Returns true when the inventory record has no item, when it matches this dedication on item,
	 * inventory organization, UOM and product class, or when it matches any dedication in oList on
	 * those four fields; false means the location holds stock of an item without a dedication.
	 */
	private boolean isInventoryOK(WMSInventoryStruct oInvItem, List oList, YFS_SKU_Dedication oCurDec) {
		boolean bInvExistForNonDedItem = false;
		
		if ( YFCObject.isVoid( oInvItem.sItemId )) {
			// Location is empty
			bInvExistForNonDedItem = true;
		}
		else if ( YFCObject.equals( oInvItem.sItemId, oCurDec.getItem_Id() ) &&
				YFCObject.equals( oInvItem.sInventoryOrgCode, oCurDec.getEnterprise_Code() ) &&
				YFCObject.equals( oInvItem.sUOM, oCurDec.getUom() ) &&
				YFCObject.equals( oInvItem.sProductClass, oCurDec.getProduct_Class() ) ){
			
			// We have a match for the Dedication, so we can look for another one
			bInvExistForNonDedItem = true;
		}
		else {
			// now we check if we have another SKU Dedication
			Iterator ii = oList.iterator();
			while ( ii.hasNext() ) {
				YFS_SKU_Dedication oDedication = (YFS_SKU_Dedication)ii.next();
				if ( YFCObject.equals( oInvItem.sItemId, oDedication.getItem_Id() ) &&
						YFCObject.equals( oInvItem.sInventoryOrgCode, oDedication.getEnterprise_Code() ) &&
						YFCObject.equals( oInvItem.sUOM, oDedication.getUom() ) &&
						YFCObject.equals( oInvItem.sProductClass, oDedication.getProduct_Class() ) ){
						
						bInvExistForNonDedItem = true;
						break;
				}
			}
		}
		
		return bInvExistForNonDedItem;
	}
	
	@Override
	public double getMax_Quantity() {
		// Delegates to the location, which resolves the maximum by item, UOM, product class and
		// enterprise.
		return (double)getLocation().getMax_Quantity(getItem_Id(), getUom(), getProduct_Class(), getEnterprise_Code());
	}
	
	@Override
	public double getMin_Quantity() {
		double maxQuantity = getMax_Quantity();
		YFS_Location_Size oLocnSize = getLocation().getLocation_Size();
		// The minimum is the trigger percent of the maximum, rounded up: a max of 45 with a
		// trigger of 30 gives 13.5, returned as 14.
		return Math.ceil(maxQuantity*((double)oLocnSize.getTrigger_Percent()/100.0));
	}
	
	private YFSContext getContext() {
		return (YFSContext)getDBContext();
	}
	
	/**
	 * Logger shared by all instances, used for the readXML debug output.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_SKU_Dedication.class);
	
	/**
	 * Sets the location to null when both location ID and node are void; otherwise loads it from
	 * the WMS cache by location ID and node key.
	 */
	protected void loadlocation() {
		// We can have a default Location BOT with no Location/Node
		if ( YFCCommon.isVoid( getLocation_Id() ) && YFCCommon.isVoid( getNode_Key() ) ) {
			setLocation(null);
		}
		else {
			setLocation((YFS_Location) WMSFactory.getInstance().getCache((YFSContext) getDBContext())
					.getLocation( (YFSContext)getDBContext(), "", getLocation_Id(), getNode_Key(), true, false, false));
		}
	}
}
