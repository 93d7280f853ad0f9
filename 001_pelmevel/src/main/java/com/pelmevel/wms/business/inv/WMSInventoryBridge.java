package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.wms.WMSErrorCodes;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods that resolve inventory item, inventory tag and serial records
 * from "InventoryItem" XML, TagDetail XML and WMSInventoryStruct input.
 *
 */
public class WMSInventoryBridge implements WMSErrorCodes
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryBridge.class);
	/**
	 * This method takes the InventoryItem XML and queries the matching
	 * inventory item record.
	 * @param oEnv - the Environment tag
	 * @param eItemInv - the InventoryItem XML containing the item criteria
	 * @return - returns an instance of the Inventory item
	 */
	public static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, YFCElement eItemInv)
	{
		// This overload reads only the "ItemID" attribute and has no fallback to "ItemId", unlike
		// the createIfRequired overload.
		YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
		oInvMain.sItemId = eItemInv.getAttribute("ItemID");
		oInvMain.sOrganizationCode = eItemInv.getAttribute("EnterpriseCode");
		oInvMain.sProductClass = eItemInv.getAttribute("ProductClass");
		oInvMain.sUOM = eItemInv.getAttribute("UnitOfMeasure");

		// The availability manager is picked by the organization code, which here is the
		// EnterpriseCode attribute. The result may be null when no inventory item matches.
		YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager(oEnv,oInvMain.sOrganizationCode);
		YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv,oInvMain);
		return oInvItem;
	}
	
	/**
	 * This method takes the key fields of an inventory struct and gives back
	 * the matching inventory item record.
	 * @param oEnv - the Environment tag
	 * @param tempStruct - a WMSInventoryStruct, with the key fields filled in, required
	 * to do a query-back to the database to get back the record that is required.
	 * @return - returns an instance of the Inventory item
	 */
	public static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, WMSInventoryStruct tempStruct)
	{
		YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
		oInvMain.sItemId = tempStruct.sItemId;
		// The inventory organization code serves as the organization code for both the manager
		// lookup and the query.
		oInvMain.sOrganizationCode = tempStruct.sInventoryOrgCode;
		oInvMain.sProductClass = tempStruct.sProductClass;
		oInvMain.sUOM = tempStruct.sUOM;
		YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager(oEnv,oInvMain.sOrganizationCode);
		YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv,oInvMain);
		return oInvItem;
	}

	/**
	 * This method gives back an inventory item record using the inventory item record key.
	 * @param oEnv - the Environment tag
	 * @param orgCode
	 * @param sInvItemKey
	 * @return - returns an instance of the Inventory item given a Inventory item Key
	 */
	public static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, String orgCode, String sInvItemKey)
	{
		// The record is read by key alone. orgCode only selects the availability manager.
		YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager(oEnv, orgCode);
		YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv, sInvItemKey);
		return oInvItem;
	}
	
	/**
	 * Looks up the inventory item for the InventoryItem XML and, if none exists and
	 * createIfRequired is set, inserts it.
	 */
	public static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, YFCElement eItemInv, boolean createIfRequired)
	{
		YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
		oInvMain.sItemId = eItemInv.getAttribute("ItemID");
		//fall back to the "ItemId" attribute spelling
		if(YFCObject.isVoid(oInvMain.sItemId))
			oInvMain.sItemId = eItemInv.getAttribute("ItemId");
		oInvMain.sOrganizationCode = eItemInv.getAttribute("EnterpriseCode");
		oInvMain.sProductClass = eItemInv.getAttribute("ProductClass");
		oInvMain.sUOM = eItemInv.getAttribute("UnitOfMeasure");

		YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager(oEnv,oInvMain.sOrganizationCode);
		YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv,oInvMain);
		// The record is inserted only when the lookup found nothing and createIfRequired is true.
		// Otherwise a null lookup result is returned as is.
		if(oInvItem == null && createIfRequired)
		{
			oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oInvMain.sOrganizationCode).insertInventoryItem(
			oEnv, oInvMain.sOrganizationCode, oInvMain.sItemId, oInvMain.sUOM, oInvMain.sProductClass);
		}
		return oInvItem;
	}

	/**
	 * This method takes a YFS_Inventory_Item, and checks against the TagDetail
	 * to see if it can be resolved down to an individual YFS_Inventory_Tag instance.
	 * If the tag can be resolved, it is retrieved and returned; otherwise, null is
	 * returned.
	 * @param oEnv - the Environment tag
	 * @param eTagDetail - the tag details passed in, which the tag must match
	 * @param oInvItem - the YFS_Inventory_Item that this tag must be for
	 * @param sNode - Node to get the YFS_Inventory_Tag for, aligned with the YFS_Inventory_Item
	 * @param sEnterprise - Enterprise to get the YFS_Inventory_Tag for, aligned with the YFS_Inventory_Item
	 * @return - returns an instance of the Inventory Tag given a Inventory item
	 */
	public static YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, YFCElement eTagDetail,
	                  YFS_Inventory_Item oInvItem, String sNode, String sEnterprise)
	{
		//first, need to check the TagDetail to see if it discriminates down to the specific tag
       	eTagDetail.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
		// eTagDetail is changed in place. The InventoryItemKey set above stays on the caller's
		// element and is read into the new tag here.
		YFS_Inventory_Tag oNewTag = YFS_Inventory_Tag.newInstance(oEnv);
       	oNewTag.readXML(eTagDetail);
		
		YFS_Item oItem = 
		        WMSFactory.getInstance().getNodeItemDetails(oEnv, 
		                                         sNode, 
		                                         sEnterprise, 
		                                         oInvItem.getItem_Id(), 
		                                         oInvItem.getUom(),
		                                         "","");

		YFS_Inventory_Tag oItemTag = null;
		cat.debug("Inside getInventoryTag eTagDetail :"+eTagDetail);
		// The tag is resolved only for items that require tag capture at this node. For other
		// items null is returned even if TagDetail would match.
		if(oItem.isTagCaptureRequired(7,sNode,""))
		{
		    cat.debug("going to call getTagRecordFromCriteria...");
			// The inventory update is picked by the inventory item's organization code.
			oItemTag = INVFactory.getInstance().getInventoryUpdate(oEnv, oInvItem.getOrganization_Code()).getTagRecordFromCriteria(oEnv,
	                                                  oNewTag,
	                                                  oItem,
	                                                  oInvItem.getInventory_Item_Key());
		}
			return  oItemTag;
	}

	/**
	 * This method takes a YFS_Inventory_Item, and checks against the TagDetail to see the tag
	 * details. And adds a new tag record if it does not exist for this particular inventory item
	 * 
	 * @param oEnv - the Environment tag
	 * @param eTagDetail - the tag details passed in, which the tag must match, if not creates a new one
	 * @param oInvItem - the YFS_Inventory_Item that this tag must be for
	 * @param sNode - Node to get the YFS_Inventory_Tag for, aligned with the YFS_Inventory_Item
	 * @param sEnterprise - Enterprise to get the YFS_Inventory_Tag for, aligned with the YFS_Inventory_Item
	 * @return - returns an instance of the Inventory Tag given a Inventory item
	 */
	public static YFS_Inventory_Tag getInventoryTagDetails(YFSContext oEnv, YFCElement eTagDetail,
    	                  YFS_Inventory_Item oInvItem, String sNode, String sEnterprise)
	{
		eTagDetail.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
		// As in getInventoryTag, the caller's eTagDetail keeps the InventoryItemKey written here.
		YFS_Inventory_Tag oNewTag = YFS_Inventory_Tag.newInstance(oEnv);
	   	oNewTag.readXML(eTagDetail);
		YFS_Item oItem =
		        WMSFactory.getInstance().getNodeItemDetails(oEnv, 
		                                         sNode, 
		                                         sEnterprise, 
		                                         oInvItem.getItem_Id(), 
		                                         oInvItem.getUom(),
		                                         "","");

		YFS_Inventory_Tag oItemTag = null;
		cat.debug("Inside getInventoryTag eTagDetail :"+eTagDetail);
		if(oItem.isTagCaptureRequired(7,sNode,""))
		{
		    cat.debug("going to call getAndUpdateTagDetails...");
			// Unlike getInventoryTag, the inventory update here is picked by the node item's
			// organization code.
			oItemTag = INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code()).getAndUpdateTagDetails(oEnv,oNewTag,oItem,false);
		}
			return  oItemTag;
	}
	/**
	 * This method takes in TagDetail and returns the list of inventory tags matching the tag details given.
	 * 
	 * @param oEnv - the Environment tag
	 * @param eItemInv - the inventory element whose InventoryItemKey, if set, restricts the search
	 * @param eTagDetail - the tag details passed in, which the tags must match
	 * @return - returns list of Inventory Tag given a Inventory item and tag details
	 */
	public static List getInventoryTagList(YFSContext oEnv, YFCElement eItemInv, YFCElement eTagDetail)
	{
		List l = new ArrayList();
		// This builder only decides whether to query. The query actually run is rebuilt after
		// InventoryItemKey may have been added.
		PLTQueryBuilder sWhere = getPLTQBForInvTagList(eTagDetail);
		// When the tag details give a void builder, the empty list is returned and no query runs.
		if(!YFCObject.isVoid(sWhere))
		{
			// This copies the key onto the caller's eTagDetail, so the key narrows the search and
			// stays on the element afterwards.
			if(!YFCObject.isVoid(eItemInv.getAttribute("InventoryItemKey")))
				eTagDetail.setAttribute("InventoryItemKey",eItemInv.getAttribute("InventoryItemKey"));
			// At most 2 tag records are returned.
			l = YFS_Inventory_TagDBHome.getInstance().listWithWhere(oEnv,
			getPLTQBWithWhereForInvTagList(eTagDetail), 2);
		}
		
		return l;
	}

	/**
	 * Builds the inventory tag query from the tag details, with the default where clause appended.
	 * @param eTagDetail
	 */
	private static PLTQueryBuilder getPLTQBWithWhereForInvTagList(YFCElement eTagDetail) {
		PLTQueryBuilder builder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagDetail);
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Builds the inventory tag query from the tag details.
	 * @param eTagDetail
	 * @return
	 */
	static PLTQueryBuilder getPLTQBForInvTagList(YFCElement eTagDetail)
	{
    	PLTQueryBuilder sWhere = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagDetail);
    	return sWhere;
	}
	
    /**
     * This method resolves the inventory item (creating it if necessary) and the inventory tag
     * for the InventoryItem and TagDetail children of eItemInv, and sets their keys on eItemInv.
     * @param oEnv - the Environment tag
     * @param eItemInv - the inventory element holding the InventoryItem and TagDetail children
     * @param sNode - the source node for the inventory
     */
    public static void setInventoryItemAndTagInformation(YFSContext oEnv, 
                                                         YFCElement eItemInv,
                                                         String sNode)
    {
    	      //get Inventory Item, create if necessary
    	YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");
        // createIfRequired is true, so a missing inventory item is inserted before its key is
        // written back onto eItemInv.
        YFS_Inventory_Item oInvItem = getInventoryItem(oEnv, eInventoryItem, true);
        eItemInv.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
        // get Inventory Tag
		YFS_Inventory_Tag oItemTag = null;
		String sEnterprise = eInventoryItem.getAttribute("EnterpriseCode"); 
		
	    // The node item is looked up by the item id of the resolved inventory item.
	    YFS_Item oItem =
        WMSFactory.getInstance().getNodeItemDetails(oEnv, 
                                         sNode, 
                                         eInventoryItem.getAttribute("EnterpriseCode"), 
                                         oInvItem.getItem_Id(), 
                                         eInventoryItem.getAttribute("UnitOfMeasure"),
                                         "","");
        // When eItemInv already carries an InventoryTagKey, tag resolution is skipped entirely.
        // TimeSensitive is still set below.
        if(YFCObject.isVoid(eItemInv.getAttribute("InventoryTagKey")))
        {
           if(oItem.isTagCaptureRequired(7,sNode,""))
           {
           	// Without a TagDetail child, no tag key is set and TagTrackedInInventory is left
           	// untouched.
           	YFCElement eTagDetail = eItemInv.getChildElement("TagDetail");
            if(eTagDetail != null)
			{
            	oItemTag = getInventoryTag(oEnv, eTagDetail, oInvItem, sNode, sEnterprise);
				// Tags are tried in this order: an exact match for this inventory item, then a
				// match across the consumable item keys, then get-or-create through
				// getAndUpdateTagDetails.
				if(YFCObject.isNull(oItemTag))
				{
	                //Query all consumable inventory items
	                List<String> consumableInvItmKeys = WMSItemUtils.deriveInvItemKeyConsideringConsumables(oEnv, 
	                        oInvItem.getOrganization_Code(), oInvItem.getInventory_Item_Key(), eInventoryItem.getAttribute("ProductClass"));
	                
	                // The consumable search runs only when more than one inventory item key is
	                // derived.
	                if(consumableInvItmKeys.size() > 1)
	                {
                        // The clone lets InventoryItemKey be dropped so the search spans every key
                        // in the list, while eTagDetail keeps its key for the fallback below.
                        YFCElement copyTagDtl = (YFCElement) eTagDetail.cloneNode(true);
                        copyTagDtl.removeAttribute("InventoryItemKey");
                        oItemTag = WMSItemUtils.getInventoryTag(oEnv, copyTagDtl, consumableInvItmKeys);				
	                }
	                
	                if(oItemTag == null)
	                {
	                	oItemTag = YFS_Inventory_Tag.newInstance(oEnv);
	                	// eTagDetail still carries the InventoryItemKey set by getInventoryTag, so
	                	// the new or updated tag is tied to oInvItem.
	                	oItemTag.readXML(eTagDetail);
	                	oItemTag = INVFactory.getInstance().getInventoryUpdate(oEnv, oInvItem.getOrganization_Code()).getAndUpdateTagDetails(oEnv, oItemTag, oItem, false);
	                }
				}
                if(oItemTag != null)
                {
                    eItemInv.setAttribute("InventoryTagKey", oItemTag.getInventory_Tag_Key());
                    // The tag key and number go onto TagDetail as well as eItemInv.
                    eTagDetail.setAttribute("InventoryTagKey", oItemTag.getInventory_Tag_Key());
                    eTagDetail.setAttribute("TagNumber", oItemTag.getTag_Number());
                }            		
			}
           }
           else
           {
           	eItemInv.setAttribute("TagTrackedInInventory","N");
           }
        }
		// This is set whatever the tag outcome, including when a tag key was already present.
		eItemInv.setAttribute("TimeSensitive", oItem.getTime_Sensitive());

    }
    
    /**
     * Given an YFS_LPN_Dtl instance, this method queries the serial table to find out if there's anything
     * tracked.
     * @param oEnv - the Environment tag
     * @param oLPNDtl - the reference to YFS_LPN_Dtl to look up serial numbers for
     * @return - a List of zero or more serial number records
     */
	public static List getSerialListForLPNDtl(YFSContext oEnv, YFS_LPN_Dtl oLPNDtl)
	{
        // The serial lookup is filtered by the LPN, inventory item, segment, status and ship-by
        // date of this LPN detail.
        YFCElement oSerialWhereClauseElem = YFCDocument.createDocument("Serial").getDocumentElement();
        oSerialWhereClauseElem.setAttribute("LPNNo",oLPNDtl.getLPN_No());
        oSerialWhereClauseElem.setAttribute("InventoryItemKey",oLPNDtl.getInventory_Item_Key());
        oSerialWhereClauseElem.setAttribute("Segment",oLPNDtl.getSegment());
        oSerialWhereClauseElem.setAttribute("SegmentType",oLPNDtl.getSegment_Type());
        oSerialWhereClauseElem.setAttribute("InventoryStatus",oLPNDtl.getInventory_Status());
        oSerialWhereClauseElem.setAttribute("ShipByDate",oLPNDtl.getShip_By_Date());
        YFS_Inventory_Tag oInvTag = oLPNDtl.getInventory_Tag();
        // TagNumber is added to the filter only when the LPN detail has a tag.
        if(oInvTag != null)
			oSerialWhereClauseElem.setAttribute("TagNumber", oInvTag.getTag_Number());
		PLTQueryBuilder oSerialQB = getPLTQBForSerialNum(oSerialWhereClauseElem);
		cat.debug("Inside getSerialListForLPNDtl Query :"+oSerialQB.getReadableWhereClause());
		// Integer.MAX_VALUE puts no practical cap on the number of serial records returned.
		List serialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv,oSerialQB, Integer.MAX_VALUE);
		cat.debug("Inside getSerialListForLPNDtl Result:"+serialList.size());
		return serialList;
	}

	/**
	 * Builds the serial number query from the where clause element, with the default where clause appended.
	 * @param oSerialWhereClauseElem 
	 * @return
	 */
	static PLTQueryBuilder getPLTQBForSerialNum(YFCElement oSerialWhereClauseElem)
	{
		PLTQueryBuilder oSerialQB = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(oSerialWhereClauseElem);
		oSerialQB.appendWhereByDefault();
		return oSerialQB;
	}

    public static YFS_Inventory_Item getInventoryItem(YFSContext ctx, String sInvItemKey) {
        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();
        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, sInvItemKey);
        return oInvItem;
    }

}
