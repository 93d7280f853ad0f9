/*
 * Connects warehouse code to the shared inventory layer. It resolves inventory item records from
 * XML elements, structs or keys through the availability manager, finds or creates inventory tag
 * records for items that need tag capture at a node, and lists tag and serial rows with where
 * clauses built from element attributes. setInventoryItemAndTagInformation is the main flow: it
 * resolves the inventory item, creating it if needed, and writes its key onto the element. It then
 * tries a direct tag lookup, then a lookup across consumable inventory item keys, then
 * getAndUpdateTagDetails, and writes the tag key and number back.
 */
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

public class WMSInventoryBridge implements WMSErrorCodes {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryBridge.class);

    /**
     * Reads the ItemID, EnterpriseCode, ProductClass and UnitOfMeasure attributes and never
     * creates a record, so it returns null for an unknown item.
     */
    public static YFS_Inventory_Item getInventoryItem(YFSContext ctx, YFCElement eItemInv) {
        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();

        YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
        oInvMain.sItemId = eItemInv.getAttribute("ItemID");
        oInvMain.sOrganizationCode = eItemInv.getAttribute("EnterpriseCode");
        oInvMain.sProductClass = eItemInv.getAttribute("ProductClass");
        oInvMain.sUOM = eItemInv.getAttribute("UnitOfMeasure");

        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
        return oInvItem;
    }

    /**
     * The struct's inventory organization code, not an enterprise code, is used as the
     * organization of the item key.
     */
    public static YFS_Inventory_Item getInventoryItem(YFSContext ctx, WMSInventoryStruct tempStruct) {
        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();

        YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
        oInvMain.sItemId = tempStruct.sItemId;
        oInvMain.sOrganizationCode = tempStruct.sInventoryOrgCode;
        oInvMain.sProductClass = tempStruct.sProductClass;
        oInvMain.sUOM = tempStruct.sUOM;

        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
        return oInvItem;
    }

    public static YFS_Inventory_Item getInventoryItem(YFSContext ctx, String sInvItemKey) {
        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();
        // Looks the item up directly by its inventory item key.
        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, sInvItemKey);
        return oInvItem;
    }

    public static YFS_Inventory_Item getInventoryItem(YFSContext ctx, YFCElement eItemInv, boolean createIfRequired) {
        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();

        YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
        oInvMain.sItemId = eItemInv.getAttribute("ItemID");
        // fall back to the ItemId attribute when ItemID is not given
        if(YFCObject.isVoid(oInvMain.sItemId)){
        	oInvMain.sItemId = eItemInv.getAttribute("ItemId");
        }
        oInvMain.sOrganizationCode = eItemInv.getAttribute("EnterpriseCode");
        oInvMain.sProductClass = eItemInv.getAttribute("ProductClass");
        oInvMain.sUOM = eItemInv.getAttribute("UnitOfMeasure");

        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
        
        // Only when the first read finds nothing and createIfRequired is true is lockInventoryItem
        // called with the same struct and the item read again; otherwise the first result,
        // possibly null, is returned.
        if (oInvItem == null && createIfRequired) {
            oAvail.lockInventoryItem(ctx, oInvMain);
            oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
        }

        return oInvItem;
    }

    public static YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, YFCElement eTagDetail, YFS_Inventory_Item oInvItem, String sNode, String sEnterprise) {
        // The caller's tag element is changed here: it keeps the InventoryItemKey attribute after
        // this method returns.
        eTagDetail.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
        YFS_Inventory_Tag oNewTag = YFS_Inventory_Tag.newInstance(oEnv);
        oNewTag.readXML(eTagDetail);

        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,sNode, sEnterprise, oInvItem.getItem_Id() , oInvItem.getUom(),"","");
        YFS_Inventory_Tag oItemTag = null;
        cat.debug("Inside getInventoryTag eTagDetail :" + eTagDetail);
        // When the node item does not pass isTagCaptureRequired, no lookup is made and null is
        // returned.
        if(oItem.isTagCaptureRequired(7, sNode, "")) {
            cat.debug("going to call getTagRecordFromCriteria...");
            // Finds an existing tag record matching the criteria read from eTagDetail, scoped to
            // this inventory item key.
            oItemTag = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromCriteria(oEnv, oNewTag, oItem, oInvItem.getInventory_Item_Key());
        }
        return  oItemTag;
    }

    public static YFS_Inventory_Tag getInventoryTagDetails(YFSContext oEnv, YFCElement eTagDetail, YFS_Inventory_Item oInvItem, String sNode, String sEnterprise) {
        eTagDetail.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
        YFS_Inventory_Tag oNewTag = YFS_Inventory_Tag.newInstance(oEnv);
        oNewTag.readXML(eTagDetail);

        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,sNode, sEnterprise, oInvItem.getItem_Id() , oInvItem.getUom(),"","");
        YFS_Inventory_Tag oItemTag = null;
        cat.debug("Inside getInventoryTag eTagDetail :" + eTagDetail);
        // Same checks as getInventoryTag, but the tag comes from getAndUpdateTagDetails instead of
        // a criteria lookup.
        if(oItem.isTagCaptureRequired(7, sNode, "")) {
            cat.debug("going to call getAndUpdateTagDetails...");
            oItemTag = INVFactory.getInstance().getInventoryUpdate().getAndUpdateTagDetails(oEnv, oNewTag, oItem, false);
        }
        return  oItemTag;
    }

    public static List getInventoryTagList(YFSContext oEnv, YFCElement eItemInv,YFCElement eTagDetail) {

        List l = new ArrayList();

        PLTQueryBuilder sWhere = getPLTQBForInvTagList(eTagDetail);

        // When the tag element yields no where clause, the empty list is returned without a query.
        if( !YFCObject.isVoid(sWhere) ) {
            if(!YFCObject.isVoid(eItemInv.getAttribute("InventoryItemKey"))){
                // The item element's InventoryItemKey is copied onto the tag element, so the
                // clause built next includes it; the caller's tag element keeps this attribute.
                eTagDetail.setAttribute("InventoryItemKey",eItemInv.getAttribute("InventoryItemKey"));
            }
            // At most two rows are read, which is enough for a caller to tell no match, one match
            // and more than one match apart.
            l = YFS_Inventory_TagDBHome.getInstance().listWithWhere(oEnv, getPLTQBWithWhereForInvTagList(eTagDetail), 2);
        }
        return l;
    }

    private static PLTQueryBuilder getPLTQBWithWhereForInvTagList(
    		YFCElement eTagDetail) {
    	PLTQueryBuilder builder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagDetail);
        builder.appendWhereByDefault();
		return builder;
	}

	static PLTQueryBuilder getPLTQBForInvTagList(YFCElement eTagDetail) {

        PLTQueryBuilder sWhere = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagDetail);
        return sWhere;
    }

    public static void setInventoryItemAndTagInformation(YFSContext oEnv, YFCElement eItemInv, String sNode) {
        YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");

        // createIfRequired is true, so a missing inventory item is created through
        // lockInventoryItem rather than left null.
        YFS_Inventory_Item oInvItem = WMSInventoryBridge.getInventoryItem(oEnv, eInventoryItem, true);
        eItemInv.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());

        YFS_Inventory_Tag oItemTag = null;
        String sEnterprise = eInventoryItem.getAttribute("EnterpriseCode");
        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,sNode, eInventoryItem.getAttribute("EnterpriseCode"), oInvItem.getItem_Id() , eInventoryItem.getAttribute("UnitOfMeasure"),"","");

        // A tag key already on the element skips all tag resolution; TimeSensitive is still set
        // below.
        if(YFCObject.isVoid(eItemInv.getAttribute("InventoryTagKey"))) {

            if(oItem.isTagCaptureRequired(7, sNode, "")) {
                YFCElement eTagDetail = eItemInv.getChildElement("TagDetail");
                if(eTagDetail!=null) {
                    // getInventoryTag also stamps InventoryItemKey on eTagDetail, which the
                    // fallback creation below then reads.
                    oItemTag = getInventoryTag(oEnv, eTagDetail, oInvItem, sNode, sEnterprise);
                    
                    if(YFCObject.isNull(oItemTag)) {
                    	List<String> consumableInvItmKeys = WMSItemUtils.deriveInvItemKeyConsideringConsumables(oEnv, oInvItem.getInventory_Item_Key(), eInventoryItem.getAttribute("ProductClass"));
                    	// More than one derived key means the item has consumable variants, so the
                    	// tag is searched across all of them.
                    	if(consumableInvItmKeys.size()>1) {
                    	    // consumables
                    	    YFCElement copyTagDtl = (YFCElement) eTagDetail.cloneNode(true);
                    	    // The clone drops InventoryItemKey so the search is not limited to one
                    	    // key, and the caller's eTagDetail keeps its key.
                    	    copyTagDtl.removeAttribute("InventoryItemKey");
                    	    oItemTag = WMSItemUtils.getInventoryTag(oEnv, copyTagDtl, consumableInvItmKeys); 
                    	}
                    }

                    // When neither lookup finds a tag, one is built from the tag detail and handed
                    // to getAndUpdateTagDetails.
                    if(oItemTag == null) {
                        oItemTag = YFS_Inventory_Tag.newInstance(oEnv);
                        oItemTag.readXML(eTagDetail);
                        oItemTag = INVFactory.getInstance().getInventoryUpdate().getAndUpdateTagDetails(oEnv, oItemTag, oItem, false);
                    }
                    if(oItemTag != null) {
                    	// The resolved key goes onto both elements, and the tag number onto the
                    	// detail, so later steps can reuse the tag without another lookup.
                    	eItemInv.setAttribute("InventoryTagKey", oItemTag.getInventory_Tag_Key());
                        eTagDetail.setAttribute("InventoryTagKey", oItemTag.getInventory_Tag_Key());
                        eTagDetail.setAttribute("TagNumber", oItemTag.getTag_Number());
                    }
                }
            } else {
                // Marks the item as not tag-tracked, but only when no tag key was supplied and the
                // node item does not need tag capture.
                eItemInv.setAttribute("TagTrackedInInventory", "N");
            }
        }
        eItemInv.setAttribute("TimeSensitive", oItem.getTime_Sensitive());
    }

    public static List getSerialListForLPNDtl(YFSContext oEnv, YFS_LPN_Dtl oLPNDtl) {
        YFCElement oSerialWhereClauseElem = YFCDocument.createDocument("Serial").getDocumentElement();

        // The where clause matches serials on every stock attribute of the LPN detail: LPN, item,
        // segment, status and ship-by date.
        oSerialWhereClauseElem.setAttribute("LPNNo", oLPNDtl.getLPN_No());
        oSerialWhereClauseElem.setAttribute("InventoryItemKey", oLPNDtl.getInventory_Item_Key());
        oSerialWhereClauseElem.setAttribute("Segment", oLPNDtl.getSegment());
        oSerialWhereClauseElem.setAttribute("SegmentType", oLPNDtl.getSegment_Type());
        oSerialWhereClauseElem.setAttribute("InventoryStatus", oLPNDtl.getInventory_Status());
        oSerialWhereClauseElem.setAttribute("ShipByDate", oLPNDtl.getShip_By_Date());

        YFS_Inventory_Tag oInvTag = oLPNDtl.getInventory_Tag();
        // TagNumber is added only when the LPN detail carries a tag, so untagged stock is not
        // filtered by tag.
        if(oInvTag != null)
            oSerialWhereClauseElem.setAttribute("TagNumber", oInvTag.getTag_Number());

        PLTQueryBuilder oSerialQB = getPLTQBForSerialNum(oSerialWhereClauseElem);
        cat.debug("Inside getSerialListForLPNDtl Query :" + oSerialQB.getReadableWhereClause() );
        // The list is not capped, so every serial in this LPN detail is returned.
        List serialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv, oSerialQB, Integer.MAX_VALUE );
        cat.debug("Inside getSerialListForLPNDtl Result:" + serialList.size());
        return serialList;
    }

    static PLTQueryBuilder getPLTQBForSerialNum(YFCElement oSerialWhereClauseElem) {
        PLTQueryBuilder oSerialQB  = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(oSerialWhereClauseElem);
        oSerialQB.appendWhereByDefault();
        return oSerialQB;
    }
}
