/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.inv.business.serial;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serial numbers known to inventory (YFS_GLOBAL_SERIAL_NUM). A serial element names the serial
 * by GlobalSerialKey, or by SerialNo together with its inventory item: InventoryItemKey, or the
 * item (ItemID or ItemId, UnitOfMeasure, ProductClass, OrganizationCode) on the element or on an
 * InventoryItem child.
 */
public class YFSGlobalSerialManager {

    private static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String first(YFCElement e, String a, String b) {
        if (e == null)
            return null;
        String v = e.getAttribute(a);
        return isVoid(v) && b != null ? e.getAttribute(b) : v;
    }

    /** The inventory item key the element names, or null. */
    private static String inventoryItemKey(YFSContext ctx, YFCElement e) {
        String key = e.getAttribute("InventoryItemKey");
        YFCElement item = e.getChildElement("InventoryItem");
        if (isVoid(key) && item != null)
            key = item.getAttribute("InventoryItemKey");
        if (!isVoid(key))
            return key;
        YFCElement src = !isVoid(first(e, "ItemID", "ItemId")) ? e : item;
        String itemId = first(src, "ItemID", "ItemId");
        if (isVoid(itemId))
            return null;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("ITEM_ID", "=", itemId);
        String uom = first(src, "UnitOfMeasure", "Uom");
        if (!isVoid(uom))
            q.appendAND().appendString("UOM", "=", uom);
        String pc = src.getAttribute("ProductClass");
        if (!isVoid(pc))
            q.appendAND().appendString("PRODUCT_CLASS", "=", pc);
        String org = first(src, "OrganizationCode", "EnterpriseCode");
        if (!isVoid(org))
            q.appendAND().appendString("ORGANIZATION_CODE", "=", org);
        YFS_Inventory_Item i = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(ctx, q);
        return i == null ? null : i.getInventory_Item_Key();
    }

    private static PLTQueryBuilder query(YFSContext ctx, YFCElement e) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("SERIAL_NO", "=", e.getAttribute("SerialNo"));
        String invItem = inventoryItemKey(ctx, e);
        if (!isVoid(invItem))
            q.appendAND().appendString("INVENTORY_ITEM_KEY", "=", invItem);
        return q;
    }

    /**
     * The serial the element names; when there is none, a new record, not yet saved, of the
     * element's SerialNo and inventory item.
     */
    public YFS_Global_Serial_Num getSerialNum(YFSContext ctx, YFCElement serialElem) {
        YFS_Global_Serial_Num serial = getSerialNum(ctx, serialElem, false);
        if (serial == null) {
            serial = YFS_Global_Serial_Num.newInstance(ctx);
            serial.setAttrForXMLName("SerialNo", serialElem.getAttribute("SerialNo"));
            serial.setAttrForXMLName("InventoryItemKey", inventoryItemKey(ctx, serialElem));
        }
        return serial;
    }

    /** The serial the element names; when there is none, null or (bThrowIfNotFound) an exception. */
    public YFS_Global_Serial_Num getSerialNum(YFSContext ctx, YFCElement serialElem, boolean bThrowIfNotFound) {
        YFS_Global_Serial_Num serial = null;
        String key = serialElem.getAttribute("GlobalSerialKey");
        if (!isVoid(key))
            serial = YFS_Global_Serial_NumDBHome.getInstance().selectWithPK(ctx, key);
        else if (!isVoid(serialElem.getAttribute("SerialNo")))
            serial = YFS_Global_Serial_NumDBHome.getInstance().selectWithWhere(ctx, query(ctx, serialElem));
        if (serial == null && bThrowIfNotFound) {
            YFCException ex = new YFCException("INV_SERIAL_NOT_FOUND", "Serial number not found");
            ex.setAttribute("SerialNo", serialElem.getAttribute("SerialNo"));
            throw ex;
        }
        return serial;
    }

    /**
     * The serials matching the Serial element of the document (SerialNo, the inventory item), as a
     * SerialList document of Serial elements.
     */
    public YFCDocument getSerialList(YFSContext ctx, YFCDocument inDoc) {
        YFCDocument out = YFCDocument.createDocument("SerialList");
        YFCElement root = inDoc.getDocumentElement();
        List serials = new ArrayList();
        if (!isVoid(root.getAttribute("GlobalSerialKey")) || !isVoid(root.getAttribute("SerialNo"))) {
            if (!isVoid(root.getAttribute("GlobalSerialKey"))) {
                YFS_Global_Serial_Num s = getSerialNum(ctx, root, false);
                if (s != null)
                    serials.add(s);
            } else {
                List l = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(ctx, query(ctx, root), Integer.MAX_VALUE);
                if (l != null)
                    serials.addAll(l);
            }
        }
        for (Iterator i = serials.iterator(); i.hasNext();) {
            YFS_Global_Serial_Num s = (YFS_Global_Serial_Num) i.next();
            out.getDocumentElement().appendChild(s.getXML(out, null, "Serial"));
        }
        return out;
    }

    public YFS_Global_Serial_Num recordSerialInventory(YFSContext ctx, YFCElement serialElem) {
        return recordSerialInventory(ctx, serialElem, false);
    }

    /**
     * Records where the serial is (location, LPN, node, tag, task and inventory attributes of the
     * element): the serial record is updated, or created when there is none.
     */
    public YFS_Global_Serial_Num recordSerialInventory(YFSContext ctx, YFCElement serialElem, boolean bThrowIfNotFound) {
        YFS_Global_Serial_Num serial = getSerialNum(ctx, serialElem, bThrowIfNotFound);
        boolean isNew = serial == null;
        if (isNew)
            serial = new YFS_Global_Serial_Num();
        serial.readXML(serialElem);
        String invItem = inventoryItemKey(ctx, serialElem);
        if (!isVoid(invItem))
            serial.setAttrForXMLName("InventoryItemKey", invItem);
        if (!isVoid(serialElem.getAttribute("ShipNode")))
            serial.setShipnode_Key(serialElem.getAttribute("ShipNode"));
        serial.setAt_Node("Y");
        if (isNew)
            YFS_Global_Serial_NumDBHome.getInstance().insert(ctx, serial);
        else
            YFS_Global_Serial_NumDBHome.getInstance().update(ctx, serial);
        return serial;
    }

    /** The tag attributes of the serial's inventory tag, as a TagDetail element; null without tag. */
    public YFCElement getTagDetailsForSerial(YFSContext ctx, YFCElement serialElem, boolean bThrowIfNotFound) {
        YFS_Global_Serial_Num serial = getSerialNum(ctx, serialElem, bThrowIfNotFound);
        if (serial == null)
            return null;
        YFS_Inventory_Tag tag = serial.getInventory_Tag();
        if (tag == null)
            return null;
        return tag.getXML(null, null, "TagDetail");
    }
}
