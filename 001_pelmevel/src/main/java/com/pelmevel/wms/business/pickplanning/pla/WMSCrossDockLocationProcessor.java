package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.wf.server.YCPDocumentTypeListManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSCrossDockLocationProcessor {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCrossDockLocationProcessor.class);

	/**
	 * All input, demand and allocation state is read and updated through this processor.
	 */
	public WMSCrossDockLocationProcessor(WMSPLAProcessor oProcessor) {
      _oDataManager = oProcessor;
   }
	
	private WMSPLAProcessor _oDataManager = null; 
	private Map oItemsMap = null; 
	
	/**
	 * Finds inbound shipments that can be crossdocked for the given zone
	 * and allocates them to the target location or to dynamic locations.
    * @param oEnv
    */
   public void process(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones) {
		boolean bFindLocation = true;
   	cat.debug("Size..........." + pickZones.size());
   	
   	// If dynamic locations are not available and target location is not passed then
   	// we can return
   	if(pickZones.size() <= 0) {
   		bFindLocation = false;
   		if(YFCCommon.isVoid(_oDataManager.getPLAInputStruct().sTargetLocationId))
   		{
   			cat.debug("*************Return 1...........");
   			return;
   		}   		
   	}
   	
		// If the shipment status attribute list is not defined then again there is
		// no point proceeding further
		if(oPLAZoneStruct.getPLARule().getShipmentStatusAttrList().size() == 0) {
			cat.debug("*************Return 2...........");
			return;
		}

		// Find an inbound shipment that can be allocated
		List inboundShipmentList = findShipment(oEnv, oPLAZoneStruct.getPLARule().getShipmentStatusAttrList());
		if(inboundShipmentList.size() == 0) {
			cat.debug("No inbound shipment is found for crossdock");
			return;
		}
		
		// A target location in the input always wins over dynamic locations, even when pick zones
		// exist.
		if(!YFCCommon.isVoid(_oDataManager.getPLAInputStruct().sTargetLocationId)) {	
			bFindLocation = false;
		}
		if(cat.isDebugEnabled()) 
			cat.debug("inside process bFindLocation : "+ bFindLocation);
		allocate(oEnv, oPLAZoneStruct, inboundShipmentList, pickZones, bFindLocation);
   }

	/**
	 * Does the processing of each of the inbound shipment
    * @param oEnv
    * @param oPLAZoneStruct
    * @param inboundShipmentList
    */
   private void allocate(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List inboundShipmentList, List pickZones, boolean bFindLocation) {
   	// When no dynamic location is to be found, the quantity is allocated to the
   	// target location passed in the input. Otherwise dynamic locations are used.
		WMSInventoryStruct oInv = _oDataManager.getPLAInputStruct().oTargetInvStruct;
		String sLocId = _oDataManager.getPLAInputStruct().sTargetLocationId;
		String sZoneId = _oDataManager.getPLAInputStruct().sTargetZoneId;
		YFS_Location oLoc = null;
		if(!bFindLocation)
		{
			// A fresh location instance with only id and zone set is used as the target for every
			// shipment.
			oLoc = YFS_Location.newInstance(oEnv);
			oLoc.setLocation_Id(sLocId);
			oLoc.setZone_Id(sZoneId);
			allocateToTargetLocation(oEnv, inboundShipmentList, oLoc, oInv);
      	return;   		
		}
   	
      allocateToDynamicLocation(oEnv, oPLAZoneStruct, inboundShipmentList, oInv, pickZones);
   }

	/**
	 * Calculates the available quantity that can be crossdocked for the 
	 * particular inbound shipment/inventory combination
    * @param oEnv
    * @param oShipment
    * @return
    */
   private double getAvailableQty(YFSContext oEnv, YFS_Shipment oShipment) {
   	// Returns what can still be crossdocked from this shipment for the target inventory. That is
   	// the actual quantity of its matching lines minus demand already diverted from it.
   	List lines = oShipment.getShipmentLineList();
		WMSInventoryStruct oInv = _oDataManager.getPLAInputStruct().oTargetInvStruct;
		// Get the already pulled in demand (i.e. cross dock demand)
		List colProdDiversionList = getActivityDemands(oEnv, oInv, 
				_oDataManager.getCrossDockActivityGroup(), oShipment.getShipment_Key());
		double dLineQty =0.0;;
		double dAlreadyDivertedQty = getDivertedQty(oEnv, oShipment, colProdDiversionList);
		boolean bInfiniteDemand = isInfiniteDemand(oEnv, colProdDiversionList);
		
		// If any existing crossdock demand for this shipment is infinite, nothing more can be
		// diverted. Returning 0 makes both allocation loops skip the shipment.
		if(bInfiniteDemand ) {
			return 0.0;
		}
		// Set the inventory org code on the shipment. If the enterprise code
		// of inventory matches the enterprise code of the shipment, then we directly
		// crossdock within enterprise. Else, we will have to crossdock using
		// vendor information.
		String sInvOrg = WMSLocationUtils.getInventoryOrgCode(oEnv, 
				oShipment.getEnterprise_Code());
		oShipment.setAttribute("InventoryOrgCode", sInvOrg);

   	Iterator itr = lines.iterator();
   	while(itr.hasNext()) {
   		YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
			// sameItem reads the InventoryOrgCode attribute set on the shipment above, so that
			// attribute must be set before this loop. Example: matching lines of 10 and 5 give 15.
			// With 4 already in crossdock demand and 3 taken earlier in this run, 15 - 7 = 8 is
			// available.
			if(sameItem(oEnv, oLine, oInv)) {
         	dLineQty += oLine.getShipmentLineActualQuantity(); 
			}			
   	}
		// The result can be zero or negative once earlier diversions cover the lines. Callers
		// treat any value <= 0 as nothing left.
		return dLineQty - dAlreadyDivertedQty;
   }

   private double getDivertedQty(YFSContext oEnv, YFS_Shipment oShipment, 
   		List colProdDiversionList) {
		WMSInventoryStruct oInv = _oDataManager.getPLAInputStruct().oTargetInvStruct;
		double dQty = 0;
		Iterator itr = colProdDiversionList.iterator();
		while(itr.hasNext()) {
			YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand)itr.next();
			dQty += oActivityDemand.getDemand_Qty();
		}
		// Allocations made earlier in this same run are not persisted yet, so they are added here.
		// Only entries for the same shipment key and inventory item key count.
		List alreadyConsiderd = _oDataManager.getPLAInputStruct().getCrossDockShipments();
		double demandInthisRun = 0.0;
		Iterator itr1 = alreadyConsiderd.iterator();
		while(itr1.hasNext()){
			WMSCrossDockShipments o = (WMSCrossDockShipments)itr1.next();
			if(YFCCommon.equals(o.oShipment.getShipment_Key(), oShipment.getShipment_Key()) && 
					YFCCommon.equals(o.oInvStruct.sInventoryItemKey, oInv.sInventoryItemKey)){
					demandInthisRun+=o.dQuantity;
			}
		}
		
		dQty+=demandInthisRun;
		
		return dQty;
   }

	/**
	 * Check if the shipment line and inventory observation combination is same item. 
    * @param oEnv
    * @param oLine
    * @param oInv
    * @return
    */
   private boolean sameItem(YFSContext oEnv, YFS_Shipment_Line oLine, WMSInventoryStruct oInv) {
   	if(YFCCommon.equals(oLine.getItem_Id(), oInv.sItemId) &&
 		  YFCCommon.equals(oLine.getProduct_Class(), oInv.sProductClass) &&
 		  YFCCommon.equals(oLine.getUom(), oInv.sUOM))  {
   		
				// Now we need to check if inside the same organization or vendor orgs
				if((YFCCommon.equals(oLine.getShipment().getEnterprise_Code(), oInv.sEnterpriseCode) || 
						YFCCommon.equals(oLine.getShipment().getAttribute("InventoryOrgCode"), oInv.sInventoryOrgCode)))
					return true;
   	}
   	// Consumable Orgs also apply for Cross Docking
   	// Let's look at the consumable orgs items now..
   	cat.debug("Now looking at consumable orgs items..");
		// oItemsMap is filled by getItemsForConsumableOrgs while findShipment builds its query, so
		// this fallback only works after findShipment has run on this instance. It stays null when
		// the organization has no inventory relationship struct, and then only the direct match
		// above counts.
		if(oItemsMap != null  && oItemsMap.size() > 0) {
			List items = new ArrayList(oItemsMap.values());
			for(int i=0;i<items.size();i++) {
				YFS_Item o = (YFS_Item)items.get(i);
				cat.debug("Now looking at consumable orgs items.."+o.getItem_Id()+":"+oLine.getItem_Id());
		   	// Item and UOM come from the consumable org's item, but product class still comes from
		   	// the target inventory. A match counts only if the shipment's inventory org is a
		   	// vendor org of the target inventory org.
		   	if(YFCCommon.equals(oLine.getItem_Id(), o.getItem_Id()) &&
		     		  YFCCommon.equals(oLine.getProduct_Class(), oInv.sProductClass) &&
		     		  YFCCommon.equals(oLine.getUom(), o.getUom())) {
						if(YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(oEnv, 
								(String)oLine.getShipment().getAttribute("InventoryOrgCode"),
								oInv.sInventoryOrgCode))
							return true;
		   	}
			}
		}
   	return false;
   }

   /**
    * Gets the inbound shipments at the node that are in one of the given
    * statuses and contain the target item.
    * @param oEnv
    * @param statusList
    * @return
    */
   private List findShipment(YFSContext oEnv, List statusList) {
   	List inbShipmentList = new ArrayList();
   	
   	PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
   	sWhereBuilder.appendString("RECEIVING_NODE", "=", _oDataManager.getPLAInputStruct().sNode);
   	
   	// Add clause to get all Inbound Documents
   	List docTypeList = getDocumentTypesToBeProcessed(oEnv);
   	
   	// With no non-return document types, the query is not run and an empty list is returned.
   	if(docTypeList.size() == 0) {
   		cat.debug("No Inbound Document Type configured");
   		return inbShipmentList;
   	}

   	sWhereBuilder = appendDocumentTypeClause(sWhereBuilder, docTypeList);
   	// Add clause for item/organization
   	sWhereBuilder = appendItemClause(oEnv, sWhereBuilder);
   	// Add clause for Status
   	sWhereBuilder = appendStatusClause(sWhereBuilder, statusList);
   	
   	cat.debug("Where to get inbound shipment:"+sWhereBuilder.getReadableWhereClause());
   	// No row limit is applied, so every matching inbound shipment at the node is loaded.
   	inbShipmentList = YFS_ShipmentDBHome.getInstance().listWithWhere(
   			oEnv, sWhereBuilder, Integer.MAX_VALUE);
   	
   	cat.debug("Size of inbound shipments:"+inbShipmentList.size());

   	return inbShipmentList;
   }

   /**
    * Get all non-return document types of the oms application
    * @param oEnv
    * @return
    */
   private List getDocumentTypesToBeProcessed(YFSContext oEnv) {
   	// Only document types of the oms application are read. Return documents are dropped from them.
   	List docList = YCPDocumentTypeListManager.getInstance().getDocumentTypeList(
   			oEnv,"oms", null);
   	List inbDocList=new ArrayList();
   	Iterator itr = docList.iterator();
   	
   	while(itr.hasNext()) {
   		YFS_Module_Document_Type oModuleDocType = (YFS_Module_Document_Type)itr.next();
   		if(!oModuleDocType.getDocumentParams().isReturnDocument()) {
   			inbDocList.add(oModuleDocType);
   		}
   	}
   	
   	return inbDocList;
   }
   
   /**
    * Appends a filter on the given document types to the query
    * @param sWhereBuilder
    * @param docTypeList
    * @return
    */
   private PLTQueryBuilder appendDocumentTypeClause(PLTQueryBuilder sWhereBuilder, List docTypeList) {
   	if(docTypeList.size()>0) {
	   	boolean first = true;
	   	ArrayList modDocTypeList = new ArrayList();
	   	Iterator i = docTypeList.iterator();
		   	while(i.hasNext()) {
		   		YFS_Module_Document_Type oModDocType = (YFS_Module_Document_Type)i.next();
				modDocTypeList.add(oModDocType.getDocument_Type());
		   	}
		   	sWhereBuilder.appendAND().appendStringForIN("YFS_SHIPMENT.DOCUMENT_TYPE", (String[]) modDocTypeList.toArray(new String[modDocTypeList.size()]));
   	}
   	return (sWhereBuilder);
   }

   /**
    * Appends a filter on the given shipment statuses to the query
    * @param sWhereBuilder
    * @param statusList
    * @return
    */
   private PLTQueryBuilder appendStatusClause(PLTQueryBuilder sWhereBuilder, List statusList) {
   	// An empty status list adds no status filter. process returns before that can happen.
   	if(statusList.size()>0) {
	   	boolean first = true;
	   	ArrayList zoneAttrList = new ArrayList();
	   	Iterator i = statusList.iterator();
		   	while(i.hasNext()) {
		   		YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)i.next();
				zoneAttrList.add(oZoneAttr.getValue());
		   	}
		   	sWhereBuilder.appendAND().appendStringForIN("YFS_SHIPMENT.STATUS", (String[]) zoneAttrList.toArray(new String[zoneAttrList.size()]));
   	}
   	return (sWhereBuilder);
   }

   /**
    * Appends constraints to filter the inbound shipments by their lines
    * @param oEnv
    * @param sWhereBuilder
    * @return
    */
   private PLTQueryBuilder appendItemClause(YFSContext oEnv, PLTQueryBuilder sWhereBuilder) {
		WMSInventoryStruct oInv = _oDataManager.getPLAInputStruct().oTargetInvStruct;
		// Opens a correlated EXISTS over the shipment lines. Every filter appended until the
		// closing parenthesis below applies to one line of the shipment.
		sWhereBuilder.appendAND().append("EXISTS(SELECT 'CONST' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
		sWhereBuilder = getItemsForConsumableOrgs(oEnv, sWhereBuilder, 
				oInv.sInventoryOrgCode, oInv.sItemId, oInv.sUOM, oInv.sProductClass);
		if (!YFCCommon.isVoid(oInv.sSegment)) {
			sWhereBuilder.appendAND().appendString("YFS_SHIPMENT_LINE.SEGMENT", "=", oInv.sSegment);
		}
		if (!YFCCommon.isVoid(oInv.sSegmentType)) {
			sWhereBuilder.appendAND().appendString("YFS_SHIPMENT_LINE.SEGMENT_TYPE", "=", oInv.sSegmentType);
		}		
		
		if(oInv.oTagNode != null)
		{
			PLTQueryBuilder tagQueryBuilder = new PLTQueryBuilder(false);
			String tagNumber = oInv.oTagNode.getAttribute("TagNumber");
			// A tag number on the target inventory takes precedence. The other tag attributes are
			// only used when it is void.
			if(!YFCCommon.isVoid(tagNumber))
			{
				sWhereBuilder.appendAND().appendString("YFS_SHIPMENT_LINE.REQUESTED_TAG_NUMBER", "=", tagNumber);
			}
			else
			{
				Map attributes = oInv.oTagNode.getAttributes();
				Iterator itr = attributes.entrySet().iterator();
		      while (itr.hasNext()) {
		      	cat.verbose("in for loop");
		        Map.Entry oEntry = (Map.Entry)itr.next();
		        String name = (String)oEntry.getKey();
		        String value = (String)oEntry.getValue();		        
		        
		        // TagNumber and void values are skipped. Each remaining attribute name is mapped
		        // to a column of the requested tag table.
		        if(YFCCommon.equals(name, "TagNumber") || YFCObject.isVoid(value))
		        	continue;
		        
		        tagQueryBuilder.appendAND().appendString("YFS_SHIPMENT_LINE_REQ_TAG."
		            + YFS_Shipment_Line_Req_TagDBHome.getInstance().getColumnName(name), "=", value);
		      }
		      
			  // The nested tag EXISTS is added only when at least one tag attribute produced a
			  // filter.
			  if(tagQueryBuilder.hasQueryAdded())
			  {
			     sWhereBuilder.appendAND().append("EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT_LINE_REQ_TAG YFS_SHIPMENT_LINE_REQ_TAG ");
			     sWhereBuilder.append(" WHERE YFS_SHIPMENT_LINE_REQ_TAG.SHIPMENT_LINE_KEY=YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY ");
			     sWhereBuilder.appendQueryBuilder(tagQueryBuilder).appendCloseParenthesis();
			  }
		      
		    }		
		}
						
		// This join ties the subquery to the outer shipment row. It must come last, just before
		// the parenthesis that closes the EXISTS.
		sWhereBuilder.appendAND().append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
		sWhereBuilder.appendCloseParenthesis();
   	return sWhereBuilder;
   }

   private PLTQueryBuilder getItemsForConsumableOrgs(YFSContext oEnv, PLTQueryBuilder sWhereBuiler, 
   		String enterprise, String sItemId, String sUOM, String productClass) {
   	YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
   	YFS_Organization org = orgUtils.getInventoryOrganization(oEnv,enterprise);
   	Map itemMap;
   	YSCInventoryOrgRelationshipStruct oStruct =  YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv,org.getOrganization_Code());
   	if(oStruct != null)
   	{
   		  List orgList = oStruct.consumableOrgList;
        // The inventory org itself is added to the list of consumable orgs, so its own item is
        // matched along with theirs.
        orgList.add(org.getOrganization_Code());
   		  itemMap = itemMap = YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(oEnv, org.getOrganization_Code(), orgList, sItemId, sUOM);
   		  oItemsMap=itemMap;
   		  sWhereBuiler.appendQueryBuilder(getItemOrClause(oEnv, itemMap, sItemId, sUOM, productClass));
   		   cat.debug("Where Clause :"+sWhereBuiler.getReadableWhereClause());
   		}else
   		{
   			    // Without an org relationship, the WHERE of the EXISTS subquery is opened here
   			    // with a plain item, product class and UOM match.
   			    sWhereBuiler.appendWHERE().appendString("YFS_SHIPMENT_LINE.ITEM_ID", "=", sItemId);
     			  sWhereBuiler.appendAND().appendString("YFS_SHIPMENT_LINE.PRODUCT_CLASS", "=", productClass);
     			  sWhereBuiler.appendAND().appendString("YFS_SHIPMENT_LINE.UOM", "=", sUOM);
   		}
   	  
   	
   	return sWhereBuiler;
   }  
   
  private PLTQueryBuilder getItemOrClause(YFSContext env, Map itemsMap, String itemId, String uom, String productClass){
  	PLTQueryBuilder sWhereClauseBuilder = null;
  	YFCElement rootNode = YFCDocument.createDocument("Temp").getDocumentElement();
  	YFCElement complexQuery = rootNode.createChild("ComplexQuery");

		YFCElement or = complexQuery.createChild("Or");

		// Builds one And group per inventory org entry in the map, with all groups joined by Or.
		// Product class is the same in every group.
		for (Iterator iter = itemsMap.keySet().iterator(); iter.hasNext();) {
			String sInvOrgCode = (String) iter.next();
			YFS_Item oItem = (YFS_Item) itemsMap.get(sInvOrgCode);
			String sItemID = oItem.getItem_Id();
			String sUOM = oItem.getUom();

			YFCElement and = or.createChild("And");
			YFCElement exp1 = and.createChild("Exp");
			exp1.setAttribute("Name", "ItemID");
			exp1.setAttribute("QryType", "EQ");
			exp1.setAttribute("Value", sItemID);

			YFCElement exp2 = and.createChild("Exp");
			exp2.setAttribute("Name", "UnitOfMeasure");
			exp2.setAttribute("QryType", "EQ");
			exp2.setAttribute("Value", sUOM);
			
			YFCElement exp3 = and.createChild("Exp");
			exp3.setAttribute("Name", "ProductClass");
			exp3.setAttribute("QryType", "EQ");
			exp3.setAttribute("Value", productClass);

		}
		cat.debug("Complex Element :"+rootNode);
		YFCQueryBuilder.EntityNode entityNode = YFS_Shipment_LineDBHome.getInstance().getWhereClauseNodePS(env,rootNode);

		YFCQueryBuilder queryBuilder = new YFCQueryBuilder();
		sWhereClauseBuilder = queryBuilder.getWhereClausePS(entityNode);
		cat.debug("Complex Where Clause :"+sWhereClauseBuilder.getReadableWhereClause());
		return sWhereClauseBuilder;
	}
   /**
	 * Assigns dynamic locations for the unallocated quantity
    * @param oEnv
    * @param oPLAZoneStruct
    * @param dUnallocatedQty
    * @param pickZones
    * @return
    */
   private List assignDynamicLocation(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, double dUnallocatedQty, List pickZones) {
   	String[] key = getZoneList(pickZones);
   	cat.debug("Zones:" + key.length);
   	return WMSDynamicLocationUtils.getDynamicLocation(oEnv, oPLAZoneStruct, dUnallocatedQty,
				key, _oDataManager.getCrossDockActivityGroup(),"",
				null, null);
   }
   
   private String[] getZoneList(List zoneAttrList) {
   	List keys = new ArrayList();
   	Iterator itr = zoneAttrList.iterator();
   	while(itr.hasNext()) {
   		YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
   		YFS_Zone oZone = oZoneAttr.getZone();
   		if(oZone == null)
   			continue;
   		keys.add(oZone.getZone_Key());
   		cat.debug("*********Adding zonme:" + oZone.getZone_Key());
   	}
   	return (String[])keys.toArray(new String[0]);
   }
   
	/**
	 * Find a sort location that would match the same zone
    * @param oEnv
    * @param zoneAttrList
    * @param oShipment
    * @return
    */
   private YFS_Location findSortLocation(YFSContext oEnv, List zoneAttrList, 
   		YFS_Shipment oShipment) {
   	String shipmentSortLocation = oShipment.getShipment_Sort_Location_Id();
   	String carrierSortLocation = oShipment.getCarrier_Sort_Location_Id();
   	YFS_Location oSortLocation = null;
   	YFS_Location oCarrierLocation = null;
   	YFS_Zone sortZone = null;
   	WMSLocationUtils oUtils = new WMSLocationUtils();
   	// The shipment sort location is checked before the carrier sort location. Both are looked up
   	// at the shipment's receiving node.
   	if(!YFCCommon.isVoid(shipmentSortLocation)) {
   		oSortLocation = oUtils.getLocation(oEnv, shipmentSortLocation, 
   				oShipment.getReceiving_Node());
   		if(oSortLocation != null)
   			sortZone = oSortLocation.getZone();
   	}
   	YFS_Zone carrierZone = null;
   	if(!YFCCommon.isVoid(carrierSortLocation)) {
   		oCarrierLocation = oUtils.getLocation(oEnv, carrierSortLocation,
   				oShipment.getReceiving_Node());
   		if(oCarrierLocation != null)
   			carrierZone = oCarrierLocation.getZone();
   	}
   	
   	if(sortZone == null && carrierZone == null) 
   		return null;
   	
   	// At this point we would either have a shipment zone or a carrier
   	// zone. Find out if a zone match is found
   	if(sortZone != null && zoneMatchFound(sortZone, zoneAttrList)) {
   		return oSortLocation;
   	} else
   		if (carrierZone != null && zoneMatchFound(carrierZone, zoneAttrList)) {
   			return oCarrierLocation;
   		}
   	return null;
   }
   
   private boolean zoneMatchFound(YFS_Zone sortZone, List zoneAttrList) {
   	Iterator itr = zoneAttrList.iterator();
   	while(itr.hasNext()) {
   		YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
   		YFS_Zone oZone = oZoneAttr.getZone();
   		
   		// Zone attributes without a zone are ignored here and in getZoneList, so the key array may
   		// come back empty.
   		if(oZone == null)
   			continue;
   		
   		if(YFCCommon.equals(sortZone.getZone_Key(), oZone.getZone_Key()))
   			return true;
   	}
   	
   	return false;
   }
   	
	/**
	 * Registers the crossdock shipment and location for the given quantity
	 * and reduces the available quantity accordingly.
    * @param oEnv
    * @param oShipment
    * @param oInv
    * @param oLoc
    * @param dAvailableQtyForCrossDock
    */
   private void allocateLocation(YFSContext oEnv, YFS_Shipment oShipment, 
   		WMSInventoryStruct oInv, YFS_Location oLoc, double dAvailableQtyForCrossDock) { 
   	// The crossdock shipment is registered before available and location are updated. Later
   	// getAvailableQty calls in this run subtract the registered quantities.
   	String sInventoryStatus = getInventoryStatus();
   	_oDataManager.addCrossDockShipment(oEnv, oShipment, oInv, dAvailableQtyForCrossDock, 
   			oLoc, sInventoryStatus);
   	_oDataManager.updateAvailable(dAvailableQtyForCrossDock);
   	_oDataManager.addCrossDockLocation(oEnv, oLoc, 
   			dAvailableQtyForCrossDock, getInventoryStatus());
   	if(cat.isDebugEnabled()) {
   		cat.debug("inside allocate location getCrossDockShipments size:" + _oDataManager.getCrossDockShipments().size());
   	}

   }

   private void allocateToTargetLocation(YFSContext oEnv, 
      List inboundShipmentList, YFS_Location oLoc, WMSInventoryStruct oInv) {
		Iterator itr = inboundShipmentList.iterator();
		// The loop stops as soon as the remaining demand reaches zero, even if more shipments are
		// left.
		while(itr.hasNext() && _oDataManager.getRemainingDemand() > 0) {
			YFS_Shipment oShipment = (YFS_Shipment)itr.next();
			// Quantity already crossdocked in this run is considered in getAvailableQty
			double dAvailableQtyForCrossDock = getAvailableQty(oEnv, oShipment);
			
			// Allocation is capped at the remaining demand. Example: 8 available against 6
			// remaining demand allocates 6.
			if(dAvailableQtyForCrossDock > _oDataManager.getRemainingDemand() ) {
				dAvailableQtyForCrossDock = _oDataManager.getRemainingDemand();
			}
			
			if(dAvailableQtyForCrossDock <= 0) // Already crossdocking is more than what is required
				continue;

         allocateLocation(oEnv, oShipment, oInv, oLoc, dAvailableQtyForCrossDock);
		}		
   }

	/**
	 * If we do not get a sort location then we 
	 * find the dynamic location.
    * @param oEnv
    * @param oShipment
    * @param oInv
    * @return
    */
   private double allocateCrossDockLocation(YFSContext oEnv, 
        WMSPLAZoneStruct oPLAZoneStruct, WMSInventoryStruct oInv, 
        YFS_Shipment oShipment, double dAvailableQtyForCrossDock, List pickZones) {
		if(cat.isDebugEnabled())
			cat.debug("inside allocateCrossDockLocation oShipment :"+oShipment.getShipment_Key());

		// At this point we don't have any sort location and hence we need
      // to allocate the remaining quantity using the dynamic locations.
      List locList = assignDynamicLocation(oEnv, oPLAZoneStruct, dAvailableQtyForCrossDock, pickZones);
                  
		// Now lets spread this quantity against the location
      Iterator locItr = locList.iterator();
      while(locItr.hasNext() && dAvailableQtyForCrossDock > 0) {
      	WMSPutawayManager.Task task = (WMSPutawayManager.Task)locItr.next();
      	WMSInventoryStruct oInventoryStruct = task.getOInv();
      	YFS_Location oLocn = task.getTarget();
   		double dQtyThatCanFit = oInventoryStruct.dQuantity;
			// Tasks without a target location or with no room are skipped, not treated as errors.
			if(oLocn == null || dQtyThatCanFit <= 0) {
				continue;
			}
			// Allocate
			double dQtyToAllocate = 0.0;
			// Example: with 8 to place and locations fitting 5 and then 10, the first gets 5 and
			// the second 3, and 0 is returned.
			if(YFCDoubleUtils.greaterThanEqualTo(dQtyThatCanFit, dAvailableQtyForCrossDock)) {
				dQtyToAllocate = dAvailableQtyForCrossDock;
			} else {
				dQtyToAllocate = dQtyThatCanFit;
			}
         allocateLocation(oEnv, oShipment, oInv, oLocn, dQtyToAllocate);
			dAvailableQtyForCrossDock -= dQtyToAllocate;
      }
      
      // Any quantity the dynamic locations could not hold is returned. A positive value means a
      // shortfall.
      return dAvailableQtyForCrossDock;
   }

   /**
    * Method that is used to allocate the location
    * @param oEnv
    * @param oPLAZoneStruct
    * @param inboundShipmentList
    * @param oInv
    */
   private void allocateToDynamicLocation(YFSContext oEnv, 
   		WMSPLAZoneStruct oPLAZoneStruct, List inboundShipmentList, 
         WMSInventoryStruct oInv, List pickZones) {
   	Iterator itr = inboundShipmentList.iterator();
   	// The loop stops once the remaining demand is met. Shipments after that point are not
   	// examined.
   	while(itr.hasNext() && _oDataManager.getRemainingDemand() > 0) {
   		YFS_Shipment oShipment = (YFS_Shipment)itr.next();
   		if(cat.isDebugEnabled())
   			cat.debug("inside allocateToDynamicLocation oShipment: "+oShipment.getShipment_Key());
			double dAvailableQtyForCrossDock = getAvailableQty(oEnv, oShipment);
			
			if(dAvailableQtyForCrossDock > _oDataManager.getRemainingDemand() ) {
				dAvailableQtyForCrossDock = _oDataManager.getRemainingDemand();
			}
			
         // This means that the quantity received and quantity already diverted
         // is same and no further processing is required.
			if(dAvailableQtyForCrossDock <= 0) 
				continue; 

			// Let's find the sort location
			YFS_Location oSortLocation = findSortLocation(oEnv, pickZones, oShipment);
			if(oSortLocation != null)
				allocateLocation(oEnv, oShipment, oInv, oSortLocation, 
						dAvailableQtyForCrossDock);
			double dRemainingQty = 0;
			// Dynamic locations are used only when no sort location is found. A sort location gets
			// the whole quantity without a capacity check.
			if(oSortLocation == null) {
				dRemainingQty = allocateCrossDockLocation(oEnv, oPLAZoneStruct, 
					oInv, oShipment, dAvailableQtyForCrossDock, pickZones);
			} 
			// A shortfall is only logged as a warning. Processing continues with the next
			// shipment.
			if(dRemainingQty>0) {
		   	YFCException ex =  new YFCException("WMS00207");
		  		ex.setAttribute("Quantity", String.valueOf(dAvailableQtyForCrossDock));
		  		ex.setAttribute("Node", oPLAZoneStruct._oPLAStruct.sNode);
		  		ex.setAttribute("ActivityGroupId", _oDataManager.getActivityGroup());
		  		ex.setAttribute("ItemID", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
		  		ex.setAttribute("OrganizationCode", oPLAZoneStruct._oPLAStruct.sEnterpriseCode);
		  		ex.setAttribute("UnitOfMeasure", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sUOM);
				cat.warn(oEnv.getProgId(),ex);
				
			}
   	}
   	
   }

	/**
	 * If an inventory status is requested for the PLA zone
	 * then the first requested inventory status is used
    * @return
    */
   private String getInventoryStatus() {
      WMSPLAZoneStruct oPLAZoneStruct = _oDataManager.getPLAZoneStruct();
      String[] inventoryStatusList = oPLAZoneStruct.getInventoryStatuses();
      
      if(oPLAZoneStruct.isInventoryStatusRequested()) {
      	// When a status is requested, the status array is expected to have at least one entry.
      	// Only the first one is used.
      	return inventoryStatusList[0];
      }
		return null;
   }   
   
   /**
	 * Gets the activity demands linked to an activity group
	 * and shipment with a priority of at most 1
	 * @param oEnv
	 * @param oInventoryStruct
	 * @param sFromActivityGroup
	 * @param sShipmentKey
	 * @return
	 */
	private List getActivityDemands(YFSContext oEnv, WMSInventoryStruct oInventoryStruct, String sFromActivityGroup, String sShipmentKey) {
		cat.beginTimer("<<<---getActivityDemands--->>>");
		try{
			String sSegmentType = oInventoryStruct.sSegmentType;
			// A void segment type or segment becomes a single blank. The equality filters below
			// then match rows that hold a blank in those columns.
			if (YFCCommon.isVoid(sSegmentType))
				sSegmentType = " ";

			String sSegment = oInventoryStruct.sSegment;
			if (YFCCommon.isVoid(sSegment))
				sSegment = " ";

			PLTQueryBuilder sActivityDemandWhereBuilder = getActivityDemandWhereClauseQuery(oInventoryStruct,sFromActivityGroup,sShipmentKey,sSegmentType,sSegment);
			List outList = new ArrayList();
			outList = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv, sActivityDemandWhereBuilder, Integer.MAX_VALUE);
			return outList;
		}finally{
			cat.endTimer("<<<---getActivityDemands--->>>");
		}
		
	}

	
	/**
	 * Filters by the inventory struct's ship node and inventory org code, not by the PLA input
	 * node.
	 */
	PLTQueryBuilder getActivityDemandWhereClauseQuery(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup, String sShipmentKey, String sSegmentType, String sSegment)
	{
		PLTQueryBuilder sActivityDemandWhere = new PLTQueryBuilder();
		String sNode = oInventoryStruct.sShipNode;
		sActivityDemandWhere.appendString(YFS_Activity_Demand.getTableCode() + ".NODE_KEY", "=", sNode);
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".FROM_ACTIVITY_GROUP", "=", sFromActivityGroup);
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".ORGANIZATION_CODE", "=", oInventoryStruct.sInventoryOrgCode);		
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".SHIPMENT_KEY", "=", sShipmentKey);
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".ITEM_ID", "=", oInventoryStruct.sItemId);
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".UOM", "=", oInventoryStruct.sUOM);
		sActivityDemandWhere.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS", "=", oInventoryStruct.sProductClass);
		sActivityDemandWhere.appendAND().appendString("SEGMENT_TYPE", "=", sSegmentType);
		sActivityDemandWhere.appendAND().appendString("SEGMENT", "=", sSegment);
		// Only demands with priority up to 1 count as already diverted. Rows are ordered by
		// priority, then LPN and inventory status descending.
		sActivityDemandWhere.appendAND().appendInteger("PRIORITY", "<=", 1);
		sActivityDemandWhere.appendOrderBy("PRIORITY, LPN_NO DESC , INVENTORY_STATUS DESC");
		
		return sActivityDemandWhere;
	}	
   
  /**
   * Return true if any one of the received demands are infinite.
   *
   * @param oEnv
   * @param colProdDiversionList
   * @return
   */

  private boolean isInfiniteDemand(YFSContext oEnv, List colProdDiversionList) {
  	Iterator itr = colProdDiversionList.iterator();
  	while(itr.hasNext()){
  		YFS_Activity_Demand obj = (YFS_Activity_Demand)itr.next();
  		if (YFCCommon.equals(obj.getIs_Infinite_Demand(), "Y"))
  			return true;
  	}
  	return false;
  }

}
