/*
 * Extends the zone entity with input defaulting, validation, lifecycle events and derived capacity
 * data. readXML finds an enterprise code in the input and, on create only, lets a user exit
 * replace the input. It then fills flag defaults, loads the element through super.readXML, and
 * runs the create- or change-specific checks before the common ones. deleteRecursive and
 * updateRecursive wrap persistence and raise ZONE_DEFINITION events.
 * getTransactionalZoneAttributesXML keeps a row of summed location volume and weight, recomputed
 * with a raw SQL aggregate once it is older than a configured number of seconds. canItemBeStored
 * decides whether an item's enterprise, or an organization consuming its inventory, is dedicated
 * to this zone.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateZoneUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFS_ZoneImpl extends YFS_Zone {
	/**
	 * Logger registered under the base YFS_Zone class, so debug output from this subclass appears
	 * under that category.
	 */
	private static YFCLogCategory cat;
    static
    {
        cat = YFCLogCategory.instance(YFS_Zone.class);
    }
    /**
     * Returns what super.readXML returns, and that value is passed to doValidationForChange as the
     * previous state. The order matters: the user exit runs first so that defaults and validations
     * see its output, and validations run after super.readXML because they read the entity's
     * getters.
     */
    public YFS_Zone readXML(YFCElement element)
    {
    	YFCElement zoneElem = element;
		cat.debug("<<<<<-----In YFS_ZoneImpl.readXML----->>>>>");
		
		// Stays empty when neither lookup below finds a code, and the user exit is then resolved
		// with an empty enterprise code.
		String eCode = "";
		cat.debug("WMSBeforeCreateZoneUE: Document Element--" + element);
		// Only the first ZoneEnterprise child is examined, so a code on any later sibling is
		// ignored.
		YFCElement zoneEnterprisesElem = zoneElem.getChildElement("ZoneEnterprises");
		if (! YFCObject.isNull(zoneEnterprisesElem)) {
			YFCElement zoneEnterpriseElem = zoneEnterprisesElem.getFirstChildElement();
			if (!YFCObject.isNull(zoneEnterpriseElem) && zoneEnterpriseElem.hasAttribute("EnterpriseCode") && (!YFCObject.isNull(zoneEnterpriseElem.getAttribute("EnterpriseCode")))) {
				eCode = zoneEnterpriseElem.getAttribute("EnterpriseCode");
				cat.debug("WMSBeforeCreateZoneUE: Enterprise code found using ZoneEnterprise");
			}
		}
		// Fallback path: ZoneLocations, then its first ZoneLocation, then SKUDedications, then its
		// first SKUDedication, again taking only first children.
		if (YFCObject.isVoid(eCode)) {
			YFCElement zoneLocationsElem = zoneElem.getChildElement("ZoneLocations");
			if (! YFCObject.isNull(zoneLocationsElem)) {
				YFCElement zoneLocationElem = zoneLocationsElem.getFirstChildElement(); 
				if (! YFCObject.isNull(zoneLocationElem)) {
					YFCElement SKUDedicationsElem = zoneLocationElem.getChildElement("SKUDedications");
					if (! YFCObject.isNull(SKUDedicationsElem)) {
						YFCElement SKUDedicationElem = SKUDedicationsElem.getFirstChildElement();
						if (!YFCObject.isNull(SKUDedicationElem) && SKUDedicationElem.hasAttribute("EnterpriseCode") && (!YFCObject.isNull(SKUDedicationElem.getAttribute("EnterpriseCode")))) {
							eCode = SKUDedicationElem.getAttribute("EnterpriseCode");
							cat.debug("WMSBeforeCreateZoneUE: Enterprise code found using SKUDedication");
						}
					}
				}
			}
				
		}
		cat.debug ("WMSBeforeCreateZoneUE: Enterprise Code->" + eCode);
		// The user exit is consulted only when a zone is being created, never on modification.
		if(isNewRecord())
        {
            WMSBeforeCreateZoneUE ue = null;
			
            try
            {
                // When getUserExit returns null, the original element is used unchanged.
                ue = (WMSBeforeCreateZoneUE)YFSUserExitHelper.getUserExit((YFSContext)getDBContext(), eCode, "wms.ue.beforeCreateZone.class");
                if (ue != null) {
                	// The returned exit is also cast to WMSUserExitProxy so that WMS00069 becomes
                	// its default error code.
                	WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
                	proxy.setDefaultErrorCode("WMS00069");
                	// The exit receives the whole owner document. zoneElem is then switched to the
                	// root of the returned document, so all later steps read the exit's output
                	// rather than the caller's input.
                	Document ueout = ue.beforeCreateZone((YFSContext)getDBContext(), zoneElem.getOwnerDocument().getDocument());
					YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
					zoneElem = docUE.getDocumentElement();
                }
            }
            catch(YFSUserExitException e)
            {
                // A user exit failure is rethrown as YFCException WMS00069, with the original
                // exception kept as its cause.
                throw new YFCException(e,"WMS00069");
            }
            
        }
		// The check digit is read from the possibly replaced element, before any defaults are
		// applied.
		YCPUtils.validateCheckDigit(zoneElem.getAttribute("CheckDigit"));
        setDefaultsForAttributes(zoneElem);
        YFS_Zone oOldEntity = super.readXML(zoneElem);
        if(!isNewRecord())
            doValidationForChange(oOldEntity);
        else
            doValidationForCreate();
        //Commom validations should be done at the end..
        doCommonValidations();
        return oOldEntity;
    
    }
    /**
     * Runs last so it sees the values already merged into the entity, whether the record is new or
     * modified.
     */
    private void doCommonValidations()
    {
    	//If Track inventory is 'N', MCD indicators should also default to 'N'
    	if(!YFCObject.equals(getTrack_Inventory(), "Y")) {
    	    // Any value other than exactly Y, including null, forces all three tracking flags to
    	    // N, so LPN tracking is never on while inventory tracking is off.
    	    setTrack_Carton_LPN("N");
    	    setTrack_Pallet_LPN("N");
    	    setTrack_Inventory("N");
    	}
    	// Zone id is mandatory for both create and modify; WMS00063 reports the missing value.
    	if (YFCUtils.isVoid(getZone_Id()) )
    	{
    		YFCException e = new YFCException("WMS00063");
    		e.setAttribute("ZoneId", getZone_Id());
    		throw e;
    	}
    	// The primary bulk zone must resolve through getPrimaryBulkZone and must not itself be
    	// active.
    	if(!YFCObject.isVoid(getPrimary_Bulk_Zone_Id()))
        {
    	    YFS_Zone oZone = getPrimaryBulkZone();
            if(oZone == null)
            {
    	        // This lookup filters on ZONE_ID alone, with no node condition, and only chooses
    	        // which error to raise. No zone with that id anywhere gives WMS00115; a zone found
    	        // elsewhere still gives WMS00035.
    	        PLTQueryBuilder builder = new PLTQueryBuilder();
    	        getWhereClauseForPrimaryZone(builder, getPrimary_Bulk_Zone_Id());
    	        YFS_Zone zoneExists = YFS_ZoneDBHome.getInstance().selectWithWhere(getDBContext(), builder);
    	        if (zoneExists == null)
    	        {
    	            YFCException e = new YFCException("WMS00115");
    	            e.setAttribute("PrimaryBulkZoneId", getPrimary_Bulk_Zone_Id());
    	            e.setAttribute("Node", getNode_Key());
                    throw e;
	    	    }
                YFCException e = new YFCException("WMS00035");
    	        e.setAttribute("PrimaryBulkZoneId", getPrimary_Bulk_Zone_Id());
    	        e.setAttribute("Node", getNode_Key());
                throw e;
            }
            else if(YFCObject.equals("Y", oZone.getIs_Active_Zone()))
            {
                // The referenced zone is found but is active, which is rejected with WMS00035 and
                // its IsActiveZone value.
                YFCException e = new YFCException("WMS00035");
                e.setAttribute("PrimaryBulkZoneId", getPrimary_Bulk_Zone_Id());
                e.setAttribute("Node", getNode_Key());
                e.setAttribute("IsActiveZone", oZone.getIs_Active_Zone());
                throw e;
            }
        }
    	// Zero or negative counts are stored as 0; for example, -3 becomes 0.
    	if (getLocations_Per_Item() <= 0 )
    	{
    		setLocations_Per_Item(0);
    	}
    }
    /**
     * Matches zones by ZONE_ID only; the caller adds no node condition.
     */
    PLTQueryBuilder getWhereClauseForPrimaryZone(PLTQueryBuilder builder, String sPrimaryBulkZone) {
		builder.appendString("ZONE_ID", "=", sPrimaryBulkZone);
		return builder;		
	}

    /**
     * A modification may only rewrite attributes. The zone must be identified by ZoneKey or by
     * Node plus ZoneId, and its key, node and zone id must equal those of oOldEntity; otherwise
     * WMS00063 or WMS00061 is raised.
     */
    private void doValidationForChange(YFS_Zone oOldEntity)
    {
    	if (YFCUtils.isVoid(getZone_Key()) && (YFCUtils.isVoid(getNode_Key()) || YFCUtils.isVoid(getZone_Id()) ) )
    	{
    		//Attributes are needed to identify a zone instance
    		YFCException e = new YFCException("WMS00063");
    		e.setAttribute("Node", getNode_Key());
    		e.setAttribute("ZoneKey", getZone_Key());
    		e.setAttribute("ZoneId", getZone_Id());
    		throw e;
    	}
    	if ( !(getZone_Key().equals(oOldEntity.getZone_Key())) )
    	{
    		YFCException e = new YFCException("WMS00061");
    		e.setAttribute("ZoneKey", oOldEntity.getZone_Key() + "->" + getZone_Key() );
    		throw e;
    	}
    	if ( (getNode_Key().equals(oOldEntity.getNode_Key())) && (getZone_Id().equals(oOldEntity.getZone_Id())) )
    	{
    		//In case the Zone being modified is i) Currently not active and ii) Being made an active zone
    		//we need to make sure that this zone is currently not loaned out to others
    		if(!YFCObject.equals("Y",oOldEntity.getIs_Active_Zone()) && YFCObject.equals("Y",getIs_Active_Zone())) {
    	        PLTQueryBuilder builder = new PLTQueryBuilder();
    		    getWhereClauseForPrimaryZone(builder,oOldEntity);
    		    // All referencing zones are listed without a limit, though only whether the list
    		    // is empty matters here.
    		    List oZoneList = YFS_ZoneDBHome.getInstance().listWithWhere(getDBContext(), builder, Integer.MAX_VALUE);
    		    if(oZoneList.size() > 0)
    		    {
    		    	YFCException e = new YFCException("WMS00079");
    		    	e.setAttribute("ZoneId", oOldEntity.getZone_Id());
    		    	e.setAttribute("Node", oOldEntity.getNode_Key());
    		    	throw e;
    		    }
    		}
    		// Node and zone id are unchanged, so the change is accepted.
    		return;
    	}
    	else
    	{
    		YFCException e = new YFCException("WMS00061");
    		e.setAttribute("ZoneId", oOldEntity.getZone_Id() + "->"+ getZone_Id() );
    		e.setAttribute("Node", oOldEntity.getNode_Key()+ "->"+ getNode_Key() );
    		throw e;
    	}    	
    }
    /**
     * Overload used for the activation check: it finds zones whose PRIMARY_BULK_ZONE_ID equals the
     * old zone id, with no node condition.
     */
    PLTQueryBuilder getWhereClauseForPrimaryZone(PLTQueryBuilder builder, YFS_Zone oOldEntity) {
		builder.appendString("PRIMARY_BULK_ZONE_ID", "=", oOldEntity.getZone_Id());
		return builder;		
	}
    /**
     * Create rules, checked in order: a node key is present, the ship node exists, the node has
     * real-time DCM integration set to Y, a zone id is present, and no zone with the same node and
     * zone id already exists.
     */
    private void doValidationForCreate()
    {
    	if(YFCUtils.isVoid(getNode_Key()))
    	{
    		YFCException e = new YFCException("WMS00063");
    		e.setAttribute("Node", getNode_Key());
    		throw e;
    	}

		// The node key is used directly as the ship node's primary key.
		YFS_Ship_Node oNode =  YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), getNode_Key());
		if(oNode == null)
    	{
    		YFCException e = new YFCException("WMS00042");
    		e.setAttribute("Node", getNode_Key());
    		throw e;
    	}
    	if(!YFCObject.equals(oNode.getDcm_Integration_Real_Time(),"Y"))
    	{
    		//Zone can be created only if the node has real-time DCM integration
    		YFCException e = new YFCException("WMS00062");
    		throw e;
    	}
    	if (YFCUtils.isVoid(getZone_Id()) )
    	{
    		YFCException e = new YFCException("WMS00063");
    		e.setAttribute("ZoneId", getZone_Id());
    		throw e;
    	}
    	PLTQueryBuilder builder = new PLTQueryBuilder();
    	getWhereClauseForZone(builder, getNode_Key(), getZone_Id() );
    	// The duplicate check uses the NODE_KEY plus ZONE_ID pair built by getWhereClauseForZone.
    	YFS_Zone oEntity = YFS_ZoneDBHome.getInstance().selectWithWhere(getDBContext(), builder);
    	if(oEntity != null)
    	{
    		YFCException e = new YFCException("WMS00043");
    		e.setAttribute("ZoneId", getZone_Id());
    		e.setAttribute("Node", getNode_Key());
    		throw e;
    	}
    } 
	/**
	 * Builds NODE_KEY = node AND ZONE_ID = zone, which identifies a zone within one node.
	 */
	PLTQueryBuilder getWhereClauseForZone(PLTQueryBuilder builder, String node, String zone) {
		builder.appendString("NODE_KEY", "=", node);
		builder.appendAND();
		builder.appendString("ZONE_ID", "=", zone);
		return builder;		
	}
    
    /**
     * Overwrites attrName with attrValue unless the current value is allowed. A present value
     * outside allowedValues, including an empty string, is replaced; for example, MixSKU="Q"
     * becomes "L". An absent attribute is defaulted on create but left untouched on modify.
     */
    private void setDefaultAttribute(YFCElement element, String attrName, String attrValue, String[] allowedValues)
    {
        boolean isAllowedValue = false;
        if(element.hasAttribute(attrName))
        {
	        String value = element.getAttribute(attrName);
	        for(int i = 0; !isAllowedValue && i < allowedValues.length ; i++)
	        {
	            if(YFCObject.equals(value, allowedValues[i]))
	            {
	                isAllowedValue = true;
	                break;
	            }
	        }
        }
        else
        {
            if(!isNewRecord())
            {
                //In case of a modification operation, we do not want to set the attribute if its not specified in the XML
                isAllowedValue = true;
            }
        }
        if(!isAllowedValue)
            element.setAttribute(attrName, attrValue);
        
    }
    /**
     * Yes/no flags get Y or N defaults, and each mix rule accepts A, L or N and defaults to L.
     * Invalid values are corrected the same way on modify.
     */
    private void setDefaultsForAttributes(YFCElement element)
    {
        setDefaultAttribute(element, "AttemptSKUConsolidation", "Y", new String[]{"Y", "N"});
        setDefaultAttribute(element, "IsActiveZone", "N", new String[]{"Y", "N"});
        setDefaultAttribute(element, "TrackInventory", "Y", new String[]{"Y", "N"});
        setDefaultAttribute(element, "TrackCaseLPN", "Y", new String[]{"Y", "N"});
        setDefaultAttribute(element, "TrackPalletLPN", "Y", new String[]{"Y", "N"});
        setDefaultAttribute(element, "PutOnVarianceHold", "N", new String[]{"Y", "N"});
        String[] mixAllowValues = {"A", "L", "N"};
        setDefaultAttribute(element, "MixEnterprise", "L", mixAllowValues );	
        setDefaultAttribute(element, "MixSKU", "L", mixAllowValues );
        setDefaultAttribute(element, "MixInventoryTag", "L", mixAllowValues );
        setDefaultAttribute(element, "MixFifo", "L", mixAllowValues );
        setDefaultAttribute(element, "MixReceiptNo", "L", mixAllowValues );
        setDefaultAttribute(element, "MixInventoryStatus", "L", mixAllowValues );
        setDefaultAttribute(element, "MixProductClass", "L", mixAllowValues );
        setDefaultAttribute(element, "MixShipByDate", "L", mixAllowValues );
        setDefaultAttribute(element, "MixCountryOfOrigin", "L", mixAllowValues );
        setDefaultAttribute(element, "MixSegment", "L", mixAllowValues );
    }	
    
    /**
     * Reads the attribute by its XML name; for example, sLPNType "Pallet" reads TrackPalletLPN.
     * True only when the value is exactly Y.
     */
    public boolean tracksLPN(String sLPNType) 
    {
        String s = (String)getAttrForXMLName("Track" + sLPNType + "LPN");
        return s.equals("Y");
    }

    /**
     * The node key is placed under both Node and ShipnodeKey.
     */
    public Map getZoneKeyDataMap(YFSContext oEnv)
    {
        Map keyMap = new HashMap();
        keyMap.put("ZoneId", getZone_Id());
        keyMap.put("ZoneKey", getZone_Key());
        keyMap.put("Node", getNode_Key());
        keyMap.put("ShipnodeKey", getNode_Key());
        return keyMap;
    }

	/**
	 * Walks the zone's status transitions in list order. An exact match on the source status wins
	 * and stops the loop. A transition with a void source status acts as a wildcard, and the last
	 * one seen before an exact match sets the result. With no match at all, the input status is
	 * returned unchanged.
	 */
	public String getTargetInventoryStatus(String sSrcInvStatus) {
		String retVal = sSrcInvStatus;
		List oStatusTranList = getInventoryStatusTransitionList();
		if (cat.isDebugEnabled()) {
			cat.debug("oStatusTranList.size(): " + oStatusTranList.size());
		}
		for (Iterator i = oStatusTranList.iterator(); i.hasNext(); ) {
			YFS_Inventory_Status_Tran oInvStatusTran = (YFS_Inventory_Status_Tran)i.next();
			if (YFCObject.equals(sSrcInvStatus,oInvStatusTran.getInventory_Status())) {
				// Example with transitions [void to HOLD, GOOD to QC]: input GOOD returns QC, and
				// input DAMAGED returns HOLD.
				retVal = oInvStatusTran.getNew_Inventory_Status();
				//Some inventory status transitions may be defined against * (this is still
				//for the case new status cannot be determined)
				//So in case our status matches... we are done
				break;
			}
			else if (YFCObject.isVoid(oInvStatusTran.getInventory_Status())) {
				retVal = oInvStatusTran.getNew_Inventory_Status();
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("InvStatus->NewInvStatus: " + sSrcInvStatus + "->" + retVal + 
					" for zone: " + getZone_Id());
		}
		return retVal;
	}
	/**
	 * Deletion is refused with WMS00120 while any location is still mapped to the zone.
	 */
	public void deleteRecursive() {
		if(getZoneLocationList().size() > 0)
    	{
    		//We cannot delete the Zone since locations are still mapped..
    		YFCException e = new YFCException("WMS00120");
    		throw e;
    	}
    	// For an inactive zone, each zone returned by getActiveZoneList has its primary bulk zone
    	// id set to a single space and is updated before this zone is deleted.
    	if(!YFCObject.equals("Y",getIs_Active_Zone()) && getActiveZoneList().size() > 0)
    	{
    		List activeZoneList = getActiveZoneList();
    		for (Iterator i = activeZoneList.iterator(); i.hasNext(); ) 
    		{
    			YFS_Zone o = (YFS_Zone)i.next();
    			o.setPrimary_Bulk_Zone_Id(" ");
    			o.update();
    		}
    	}
    	super.deleteRecursive();
    	// The AFTER_DELETE_ZONE event is raised only after super.deleteRecursive completes, keyed
    	// by the node.
    	WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(),this,"ZONE_DEFINITION","AFTER_DELETE_ZONE",getNode_Key());
	}
	
	
	/**
	 * Both flags are captured before super.updateRecursive, so the event reflects the state before
	 * the save. An unchanged record raises no event.
	 */
	public void updateRecursive(){
		boolean newRec = isNewRecord();
		boolean raiseEvent = true;
		//Raise event only if the record is modified
		if(!hasChanged()){
			raiseEvent = false;
		}
		super.updateRecursive();
		if(raiseEvent){
			if(newRec)
				WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(),this,"ZONE_DEFINITION","AFTER_CREATE_ZONE",getNode_Key());
			else
				WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(),this,"ZONE_DEFINITION","AFTER_MODIFY_ZONE",getNode_Key());
		}
	}
	
	/**
	 * Gets the transactional zone attributes element.
	 * @param retVal Return element to which we will append it
	 * @param template The template
	 */
	public void getTransactionalZoneAttributesXML(YFCElement retVal, YFCElement template){
		//First get the transactional zone attributes element from zone
		YFS_Tran_Zone_Attrs oTranZoneAttr = getTran_Zone_Attrs();
		
		// No transactional row exists yet, so one is computed and inserted.
		if(oTranZoneAttr==null){
			cat.debug("Insert ZoneTranAttr");
			loadZoneTranAttr();
		}
		//Update this element only if it older than the current time in config
		
		else{
			// Age is measured against database time rather than the application server clock.
			YTimestamp sysTimeStamp = YTimestamp.newTimestamp(getDBContext().getDBDate().getTime());
			// Value in seconds, defaulting to 600. A non-numeric value makes Long.parseLong below
			// throw NumberFormatException.
			String sRefreshRate = YFSSystem.getProperty("yfs.wms.zonetransattr.refreshrate");
			if(YFCObject.isVoid(sRefreshRate)){
				//Default to 600
				sRefreshRate ="600";
			}
			//Once we have the last update time and system time we can get the elapsed time
			long elapsedSeconds = (sysTimeStamp.getTime() - oTranZoneAttr.getModifyts().getTime())/1000;
			//Now if the elapsed time is higher than the configured refresh rate, we should update the modify_ts for the row
			if(elapsedSeconds>Long.parseLong(sRefreshRate)){
				cat.debug("Update ZoneTranAttr");
				loadZoneTranAttr();
			}
		}	
		// Re-read after a possible load, so a row inserted just now is the one serialized.
		oTranZoneAttr = getTran_Zone_Attrs();
		YFCElement Child = oTranZoneAttr.getXML(retVal.getOwnerDocument(), template,"TransactionalZoneAttributes");
		//Append the zone attributes element to retVal
		retVal.appendChild(Child);
	}

	/**
	 * Populate the zone transactional attributes for this
	 *
	 */
	private void loadZoneTranAttr(){
		// Recomputes the four sums and either inserts a new row or updates the existing one.
		Map ZoneTranAttr = new HashMap();
		//Get the available volume and available weight.
		ZoneTranAttr = getZoneTranAttr();
		// Unboxing is safe because getZoneTranAttr always puts all four keys.
		double availVol = ((Double)ZoneTranAttr.get("AVAILABLE_VOLUME")).doubleValue();
		double availWeight = ((Double)ZoneTranAttr.get("AVAILABLE_WEIGHT")).doubleValue();
		double pendVolume = ((Double)ZoneTranAttr.get("PEND_IN_VOLUME")).doubleValue();
		double pendWeight = ((Double)ZoneTranAttr.get("PEND_IN_WEIGHT")).doubleValue();

		if(getTran_Zone_Attrs()==null){
			YFS_Tran_Zone_Attrs oZoneTranAttr = YFS_Tran_Zone_Attrs.newInstance(getDBContext());
			oZoneTranAttr.setZone_Key(getZone_Key());
			oZoneTranAttr.setAvailable_Volume(availVol);
			oZoneTranAttr.setAvailable_Weight(availWeight);
			oZoneTranAttr.setPend_In_Volume(pendVolume);
			oZoneTranAttr.setPend_In_Weight(pendWeight);
			try{
				// A YFCDBException on insert is only logged, and the relationship is re-read below
				// either way.
				oZoneTranAttr.insert();
			}
			catch(YFCDBException ex) {
				cat.debug("loadZoneTranAttr YFCDBException caught");
			}
			// Clears the inherited loaded flag before calling getTran_Zone_Attrs again.
			Tran_Zone_AttrsLoaded = false;
			setTran_Zone_Attrs(getTran_Zone_Attrs());
		}
		else{
			YFS_Tran_Zone_Attrs TranAttr = getTran_Zone_Attrs();
			TranAttr.setAvailable_Volume(availVol);
			TranAttr.setAvailable_Weight(availWeight);
			TranAttr.setPend_In_Volume(pendVolume);
			TranAttr.setPend_In_Weight(pendWeight);
			// Modifyts is set explicitly to database time, which restarts the refresh interval
			// checked in getTransactionalZoneAttributesXML.
			TranAttr.setModifyts(YTimestamp.newTimestamp(getDBContext().getDBDate().getTime()));
			TranAttr.update();
		}
	}
	/**
	 * Returns available and pending-in volume and weight for zone
	 * @return map of the summed volume and weight values
	 */
	private Map getZoneTranAttr() {
		// All four values stay 0 when no row comes back or when a SQLException occurs.
		Map ZoneTranAttr = new HashMap();
		double availVol = 0;
		double availWeight = 0;
		double pendVolume =  0;
		double pendWeight =  0;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			// The statement uses the connection tied to the YFS_Tran_Locn_Attrs entity. Result set
			// and statement are closed in finally, and close errors are ignored.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) getDBContext(), YFS_Tran_Locn_AttrsDBHome.getInstance()).createStatement();
			StringBuffer sqlStmt = getQueryToExecute(getZone_Id(), getNode_Key());
			oRs = stmt.executeQuery(sqlStmt.toString());
			//only one row should be fetched
			if (oRs.next()) {
				// Column positions 1 to 4 follow the SUM order in getQueryToExecute. SUM over no
				// matching locations yields SQL NULL, which JDBC getDouble returns as 0.
				availVol = oRs.getDouble(1);
				availWeight = oRs.getDouble(2);
				pendVolume = oRs.getDouble(3);
				pendWeight = oRs.getDouble(4);
			}
		}
		catch (SQLException e) {
		}
		finally {
			try { if (oRs != null) oRs.close(); } catch (SQLException e) { }
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}
		ZoneTranAttr.put("AVAILABLE_VOLUME", new Double(availVol));
		ZoneTranAttr.put("AVAILABLE_WEIGHT", new Double(availWeight));
		ZoneTranAttr.put("PEND_IN_VOLUME", new Double(pendVolume));
		ZoneTranAttr.put("PEND_IN_WEIGHT", new Double(pendWeight));
		return ZoneTranAttr;
	}
	/**
	 * Builds the query summing the transactional location attributes of the zone's locations
	 * @return the SQL statement
	 */
	StringBuffer getQueryToExecute(String sZone, String sNode) {
		StringBuffer sqlStmt = new StringBuffer();
		// Sums location attributes for the locations that belong to this zone and node.
		sqlStmt.append("SELECT SUM(AVAILABLE_VOLUME),SUM(AVAILABLE_WEIGHT),SUM(PEND_IN_VOLUME),SUM(PEND_IN_WEIGHT) FROM YFS_TRAN_LOCN_ATTRS");
		PLTQueryBuilder builder  = new PLTQueryBuilder();
		// Values are written into the SQL text because the query runs through a plain Statement
		// without bind parameters.
		builder.disablePreparedStatement();
		builder.append("EXISTS");
		builder.appendOpenParenthesis();
		builder.append("SELECT * FROM YFS_LOCATION");
		// The EXISTS subquery selects YFS_LOCATION rows correlated to each YFS_TRAN_LOCN_ATTRS
		// row.
		builder.appendQueryBuilder(getWhereClauseForLocation(new PLTQueryBuilder(), sZone, sNode));
		builder.appendCloseParenthesis();
		sqlStmt.append(builder.getWhereClause());
		return sqlStmt;
	}
	/**
	 * Appends the conditions matching locations of the given zone and node
	 * @param builder the builder to append to
	 * @return the builder
	 */
	private PLTQueryBuilder getWhereClauseForLocation(
		PLTQueryBuilder builder, String sZoneId, String sNodeKey) {
		// Correlates each location to the outer row by LOCATION_KEY, then restricts it to the
		// given zone id and node key.
		builder.append("LOCATION_KEY = YFS_TRAN_LOCN_ATTRS.LOCATION_KEY");
		builder.appendAND();
		builder.appendString("ZONE_ID", "=", sZoneId);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNodeKey);
		return builder;
	}
	
	
	/**
	 * Same check as canItemBeStored, but it returns false instead of throwing.
	 */
	public boolean shouldItemBePutOnCount(YFS_Inventory_Item invItem) 
	{
	    return canItemBeStored(invItem, false);
	}
	/**
	 * A zone with no enterprise dedications accepts every item. When the item's enterprise has its
	 * own zone enterprise, that entry's storage constraints decide. Otherwise the item is accepted
	 * if any organization consuming its enterprise's inventory is dedicated to this zone; if not,
	 * it returns false or throws WMS00091.
	 */
	public boolean canItemBeStored(YFS_Inventory_Item invItem, boolean bThrowError) 
	{
	    String sEnterpriseCode = invItem.getOrganization_Code();
	    List zoneEnterpriseList = getZoneEnterpriseList();
	    if(zoneEnterpriseList.size() == 0)
	        return true;
	    //Obtain the zone enterprise equivalent to the item's enterprise
	    YFS_Zone_Enterprise oZoneEnterprise = YFS_Zone_EnterpriseCustomDBHome.getInstance().getZoneEnterprise((YFSContext) getDBContext(), getZone_Key(), sEnterpriseCode, getNode_Key());
	    boolean bDedicatedToConsumingOrg = false;
	    if(oZoneEnterprise == null)
	    {
	        PLTQueryBuilder builder = new PLTQueryBuilder();
	        getWhereClauseForInvOrgRelationShip(builder,sEnterpriseCode);
		    // Finds relationships whose CONSUMABLE_INVENTORY_ORG is the item's enterprise, each
		    // naming an inventory organization.
		    List consumingOrgs = YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere((YFSContext) getDBContext(), builder, Integer.MAX_VALUE);
		    if(consumingOrgs.size() > 0)
		    {
		        for(int i =0 ; i< consumingOrgs.size(); i++)
		        {
		            YFS_Inventory_Org_Relationship o = (YFS_Inventory_Org_Relationship)consumingOrgs.get(i);
		            String consumingOrg = o.getInventory_Organization();
		            YFS_Zone_Enterprise oZoneEntr = YFS_Zone_EnterpriseCustomDBHome.getInstance()
		            		.getZoneEnterprise((YFSContext) getDBContext(), getZone_Key(), consumingOrg, getNode_Key());
		            if(oZoneEntr != null)
		            {
		                // A dedication to a consuming organization accepts the item without any
		                // storage constraint check.
		                bDedicatedToConsumingOrg = true;
		                cat.debug("ZoneEnterprise found..dedicated to :" + consumingOrg);
		                break;
		            }
		        }
		    }
		    if(!bDedicatedToConsumingOrg)
		    {
			    if(bThrowError)
			    {
			        YFCException e = new YFCException("WMS00091");
			        e.setAttribute("Table", YFS_Zone_Enterprise.getTableCode());
			        e.setAttribute("ZoneKey", getZone_Key());
			        e.setAttribute("ZoneId", getZone_Id());
			        e.setAttribute("Node", getNode_Key());
			        e.setAttribute("EnterpriseCode", sEnterpriseCode);
			        throw e;
			    }
		        return false;
		    }
		    return true; 
	    }
	    
	    //At this point oZoneEnterprise is guaranteed to exist
	    boolean bStorageContSatisfied = oZoneEnterprise.canItemBeStored(invItem);
	    if(bStorageContSatisfied)
	        return true;
	    else
	    {
	        if(bThrowError)
	        {
	            YFCException e = new YFCException("WMS00102");
	            e.setAttribute("Table", YFS_Storage_Constraint.getTableCode());
	            e.setAttribute("ZoneEnterpriseKey", oZoneEnterprise.getZone_Enterprise_Key());
	            throw e;
	        }
	        return false;
	    }
	}
	/**
	 * Matches relationship rows whose consumable inventory organization is the given enterprise
	 * code.
	 */
	PLTQueryBuilder getWhereClauseForInvOrgRelationShip(
		PLTQueryBuilder builder, String enterpriseCode) {
			builder.appendString("CONSUMABLE_INVENTORY_ORG", "=", enterpriseCode);
			return builder;		
	}
}
