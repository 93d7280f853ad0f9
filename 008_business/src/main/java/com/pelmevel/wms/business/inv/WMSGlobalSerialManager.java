/*
 * Looks up global serial number records for an item given by item ID, unit of measure, product
 * class and enterprise code, first resolving that combination to an inventory item record through
 * the availability manager. getSerialList turns the item and optional location, node and LPN
 * filters into a where clause through getPLTQB and lists the matching serial rows. getSerialObject
 * instead asks the global serial manager for one serial by inventory item key and serial number.
 * throwErrorForSerial raises an error that carries the serial's item, node, location and LPN
 * details.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

public class WMSGlobalSerialManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSGlobalSerialManager.class);

    public static List getSerialList(YFSContext oEnv ,
            String sItemId ,
            String sUOM ,
            String sProductClass ,
            String sEnterpriseCode) {

        // Empty strings stand for no location, node, LPN or LPN type filter, so the query is keyed
        // on the inventory item alone.
        return getSerialList(oEnv, sItemId, sUOM, sProductClass, sEnterpriseCode, "", "", "", "");
    }

    public static List getSerialList(YFSContext oEnv ,
            String sItemId ,
            String sUOM ,
            String sProductClass ,
            String sEnterpriseCode ,
            String sSrcLocId ,
            String sShipNode ,
            String sLPN ,
            String sLPNType) {

        // An item with no inventory item record has no serials, so an empty list is returned.
        if( getInventoryItem(oEnv, sItemId, sUOM, sProductClass, sEnterpriseCode) == null )
            return new ArrayList();
        // The empty serial number leaves SERIAL_NO out of the clause, so every serial that matches
        // the other filters is returned.
        PLTQueryBuilder builder = getPLTQB(oEnv, sItemId, sUOM, sProductClass, sEnterpriseCode,
                sSrcLocId, sShipNode, sLPN, sLPNType,"");
        cat.debug("Serial List Criteria: " + builder.getReadableWhereClause());

        // Integer.MAX_VALUE as the row limit means the list is not capped.
        List oSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv, builder , Integer.MAX_VALUE );

        return oSerialList;
    }



    public static YFS_Global_Serial_Num getSerialObject(YFSContext oEnv ,
            String sItemId ,
            String sUOM ,
            String sProductClass ,
            String sEnterpriseCode ,
            String serialNo) {

        YFCDocument serialDoc = YFCDocument.createDocument("SerialDetail");
        YFCElement serialElement = serialDoc.getDocumentElement();
        YFS_Inventory_Item oInvItem = getInventoryItem(oEnv, sItemId, sUOM, sProductClass, sEnterpriseCode);
        // No inventory item means no serial can exist, so null is returned before the serial
        // manager is asked.
        if( oInvItem == null )
            return null;
        serialElement.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
        serialElement.setAttribute("SerialNo",serialNo);
        // The lookup works from the InventoryItemKey and SerialNo attributes set on the
        // SerialDetail element above.
        return INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElement, false);
    }


    static PLTQueryBuilder getPLTQB(YFSContext oEnv ,
            String sItemId ,
            String sUOM ,
            String sProductClass ,
            String sEnterpriseCode ,
            String sSrcLocId ,
            String sShipNode ,
            String sLPN ,
            String sLPNType,
            String serialNo) {

        boolean isLPN = !YFCObject.isVoid(sLPN);
        // An LPN overrides the source location: with sLPN "L1" and sSrcLocId "A-01", the clause
        // gets LPN_NO and LPN_TYPE but no LOCATION_ID, so serials in the LPN match wherever it
        // sits.
        sSrcLocId = isLPN ? "" : sSrcLocId;
        YFS_Inventory_Item oInvItem = getInventoryItem(oEnv, sItemId, sUOM, sProductClass, sEnterpriseCode);
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        // oInvItem must be non-null here; getSerialList checks for the inventory item before it
        // builds this clause.
        sWhere.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
        if( !YFCObject.isVoid(sSrcLocId) ) {
            sWhere.appendAND();
            sWhere.appendString("LOCATION_ID", "=", sSrcLocId);
        }

        if( !YFCObject.isVoid(sShipNode) ) {
            sWhere.appendAND();
            sWhere.appendString("SHIPNODE_KEY", "=", sShipNode);
        }

        if( !YFCObject.isVoid(sLPN) ) {
            sWhere.appendAND();
            sWhere.appendString("LPN_NO", "=", sLPN);

            sWhere.appendAND();
            // LPN_TYPE is added whenever an LPN number is given, even if sLPNType is empty.
            sWhere.appendString("LPN_TYPE", "=", sLPNType);
        }
        if(!YFCObject.isVoid(serialNo))
        {
        	sWhere.appendAND();
        	sWhere.appendString("SERIAL_NO", "=", serialNo);
        }
        return sWhere;
    }

    /**
     * The four item fields form the key the availability manager uses to find the inventory item;
     * null is returned when none exists.
     */
    private static YFS_Inventory_Item getInventoryItem(YFSContext oEnv ,
            String sItemId ,
            String sUOM ,
            String sProductClass ,
            String sEnterpriseCode) {

        YFSAvailabilityManager oAvail = INVFactory.getInstance().getAvailabilityManager();

        YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
        oInvMain.sItemId = sItemId;
        oInvMain.sOrganizationCode = sEnterpriseCode;
        oInvMain.sProductClass = sProductClass;
        oInvMain.sUOM = sUOM;

        YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(oEnv, oInvMain);
        return oInvItem;
    }

    /**
     * The method never returns normally; the item, node, location and LPN attributes are added
     * only when a serial record was found.
     */
    public static void throwErrorForSerial(YFSContext oCtx , YFS_Global_Serial_Num oSerial , String sSerialNo , String sErrorCode) {

        YFCException yex = new YFCException(sErrorCode);
        yex.setAttribute("SerialNo", sSerialNo);
        if( oSerial != null ) {

            yex.setAttribute("ItemID", oSerial.getInventory_Item().getItem_Id());
            yex.setAttribute("AtNode", oSerial.getAt_Node());
            yex.setAttribute("LocationId", oSerial.getLocation_Id());
            yex.setAttribute("LPNNo", oSerial.getLPN_No());
            yex.setAttribute("LPNType", oSerial.getLPN_Type());
        }
        throw yex;
    }

}
