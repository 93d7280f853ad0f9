/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Catalog item services: items by organization and id (or global item id), the same item in
 * other inventory organizations, item classifications and categories.
 */
public class YCMItemFactory {

    /** The item of the organization with that id and UOM, or null. */
    public YFS_Item getItemDetails(YFCDBContext ctx, String orgCode, String itemId, String productClass, String uom) {
        return getItemDetails(ctx, orgCode, itemId, productClass, uom, null, null);
    }

    /**
     * The item of the organization with that id and UOM, or (without an item id) with that
     * global item id. The product class and the transactional UOM do not select a different item.
     * null when none.
     */
    public YFS_Item getItemDetails(YFCDBContext ctx, String orgCode, String itemId, String productClass, String uom,
            String globalItemId, String transactionalUom) {
        if (YSCEntityQuery.isVoid(itemId) && YSCEntityQuery.isVoid(globalItemId)) {
            return null;
        }
        YCMTransactionCache cache = YCMFactory.getInstance().getCache(ctx);
        if (!YSCEntityQuery.isVoid(itemId)) {
            YFS_Item cached = cache.getItemFromMaps(orgCode, itemId, uom);
            if (cached != null) {
                return cached;
            }
        }
        YFS_Item item = YSCEntityQuery.first(YFS_ItemDBHome.getInstance(), ctx, "ORGANIZATION_CODE", orgCode,
                "ITEM_ID", itemId, "UOM", uom, "GLOBAL_ITEM_ID", YSCEntityQuery.isVoid(itemId) ? globalItemId : null);
        if (item != null) {
            cache.addItemToMaps(item);
        }
        return item;
    }

    /**
     * The item as seen at a node: the enterprise's item (see getItemDetails), with its node
     * definition at that node when one exists.
     */
    public YFS_Item getNodeItemDetails(YFCDBContext ctx, String node, String orgCode, String itemId, String uom,
            String globalItemId, String transactionalUom) {
        YFS_Item item = getItemDetails(ctx, orgCode, itemId, null, uom, globalItemId, transactionalUom);
        if (item != null && !YSCEntityQuery.isVoid(node)) {
            List defs = YSCEntityQuery.list(YFS_Item_Node_DefnDBHome.getInstance(), ctx, "ORGANIZATION_CODE",
                    item.getOrganization_Code(), "NODE", node, "ITEM_ID", item.getItem_Id(), "UOM", item.getUom());
            item.setItem_Node_DefnList(defs);
        }
        return item;
    }

    /**
     * getNodeItemDetails API: input Item (Node, ItemID, UnitOfMeasure, OrganizationCode); output
     * the item's XML (all its columns, with Node and LocationId of the input) and, for a known
     * item, what it is at the node: TagCapturedInReceiving / TagCapturedInShipping (its tag control
     * flag Y or S where the node keeps tags, else N), PrimaryInformation (Description,
     * ShortDescription, SerializedFlag, NumSecondarySerials and SerialCapturedInReceiving,
     * InReturns, InShipping, InInventory: Y where the item's serials are captured at the node),
     * InventoryParameters (IsSerialTracked, TimeSensitive, TagControlFlag, IsFifoTracked),
     * AlternateUOMList (its units as getItemUOMList gives them: its own, quantity 1, then its item
     * UOMs with their quantities) and ItemInstructionList (this host keeps no item instructions). An unknown item
     * gives an Item element with the input attributes only.
     */
    public YFCDocument getNodeItemDetails(YFCDBContext ctx, YFCDocument inDoc) {
        YFCElement in = inDoc.getDocumentElement();
        YFS_Item item = getNodeItemDetails(ctx, in.getAttribute("Node"), in.getAttribute("OrganizationCode"),
                in.getAttribute("ItemID"), in.getAttribute("UnitOfMeasure"), in.getAttribute("GlobalItemID"), null);
        YFCDocument out = YFCDocument.createDocument("Item");
        YFCElement root = out.getDocumentElement();
        if (item != null) {
            root.setAttributes(item.getXML(out, null));
            appendNodeDetails(ctx, root, item, in.getAttribute("Node"));
        }
        for (String a : new String[] { "Node", "ItemID", "UnitOfMeasure", "OrganizationCode", "LocationId" }) {
            if (in.hasAttribute(a) && !root.hasAttribute(a)) {
                root.setAttribute(a, in.getAttribute(a));
            }
        }
        return out;
    }

    private static void appendNodeDetails(YFCDBContext ctx, YFCElement root, YFS_Item item, String node) {
        String tag = item.isTagCaptureRequired(0, node, null) ? (item.isItemAlwaysTagControlled() ? "Y" : "S") : "N";
        root.setAttribute("TagCapturedInReceiving", tag);
        root.setAttribute("TagCapturedInShipping", tag);
        YFCElement p = root.createChild("PrimaryInformation");
        p.setAttribute("Description", item.getDescription());
        p.setAttribute("ShortDescription", item.getShort_Description());
        p.setAttribute("SerializedFlag", item.getSerialized_Flag());
        p.setAttribute("NumSecondarySerials", item.getNum_Secondary_Serials());
        for (String op : new String[] { "Receiving", "Returns", "Shipping", "Inventory" }) {
            p.setAttribute("SerialCapturedIn" + op, item.isSerialCaptureRequired(op.toUpperCase(), node, null));
        }
        YFCElement ip = root.createChild("InventoryParameters");
        ip.setAttribute("IsSerialTracked", item.getIs_Serial_Tracked());
        ip.setAttribute("TimeSensitive", item.getTime_Sensitive());
        ip.setAttribute("TagControlFlag", item.getTag_Control_Flag());
        ip.setAttribute("IsFifoTracked", item.getIs_Fifo_Tracked());
        YFCElement uoms = root.createChild("AlternateUOMList");
        for (Object o : YCMFactory.getInstance().getUomFactory().getItemUOMList(ctx, item.getItem_Id(), item.getUom(),
                item.getOrganization_Code(), node)) {
            YFS_Item_UOM u = (YFS_Item_UOM) o;
            YFCElement a = uoms.createChild("AlternateUOM");
            a.setAttribute("UnitOfMeasure", u.getUom());
            a.setAttribute("Quantity", u.getQuantity());
        }
        root.createChild("ItemInstructionList");
    }

    /** The item with that id and UOM in the catalog of the consumable inventory organization. */
    public YFS_Item getItemForConsumableInventoryOrganization(YFCDBContext ctx, String consumableInvOrg,
            String inventoryOrg, String itemId, String productClass, String uom) {
        return getItemDetails(ctx, consumableInvOrg, itemId, productClass, uom);
    }

    /**
     * The same item (id and UOM) in each of the organizations listed (the enterprise's own
     * item included when it exists), keyed by organization code. Organizations without the item
     * are left out.
     */
    public Map getItemsForInventoryOrganizations(YFCDBContext ctx, String enterpriseCode, List orgList, String itemId,
            String uom) {
        Map<String, YFS_Item> m = new LinkedHashMap<String, YFS_Item>();
        Set<String> orgs = new HashSet<String>();
        List<String> ordered = new ArrayList<String>();
        ordered.add(enterpriseCode);
        if (orgList != null) {
            for (Object o : orgList) {
                ordered.add(String.valueOf(o));
            }
        }
        for (String org : ordered) {
            if (YSCEntityQuery.isVoid(org) || !orgs.add(org)) {
                continue;
            }
            YFS_Item item = getItemDetails(ctx, org, itemId, null, uom);
            if (item != null) {
                m.put(org, item);
            }
        }
        return m;
    }

    /**
     * As above, for the inventory organization and the organizations it consumes from (its
     * inventory organization relationships).
     */
    public Map getItemsForInventoryOrganizations(YFCDBContext ctx, String inventoryOrg, String itemId, String uom) {
        List<String> orgs = new ArrayList<String>();
        for (YFS_Inventory_Org_Relationship r : YSCEntityQuery.list(YFS_Inventory_Org_RelationshipDBHome.getInstance(),
                ctx, "INVENTORY_ORGANIZATION", inventoryOrg)) {
            Object c = r.getAttrForXMLName("CONSUMABLE_INVENTORY_ORG");
            if (!YSCEntityQuery.isVoid(c)) {
                orgs.add(String.valueOf(c));
            }
        }
        return getItemsForInventoryOrganizations(ctx, inventoryOrg, orgs, itemId, uom);
    }

    /**
     * The classification configured for a purpose in the organization: the item attribute that
     * holds it and its category domain. null when the purpose is not configured.
     */
    public YCMClassificationPurposeStruct getClassificationForPurpose(YFCDBContext ctx, String orgCode, String purpose) {
        if (YSCEntityQuery.isVoid(orgCode) || YSCEntityQuery.isVoid(purpose)) {
            return null;
        }
        YFS_Classification_Purpose p = YSCEntityQuery.first(YFS_Classification_PurposeDBHome.getInstance(), ctx,
                "ORGANIZATION_CODE", orgCode, "CLASSIFICATION_PURPOSE_CODE", purpose);
        if (p == null) {
            return null;
        }
        YCMClassificationPurposeStruct s = new YCMClassificationPurposeStruct();
        s.sItemXMLAttributeName = p.getAttribute_Name() == null ? null : String.valueOf(p.getAttribute_Name());
        Object dk = p.getAttrForXMLName("CATEGORY_DOMAIN_KEY");
        s.sCategoryDomainKey = dk == null ? null : String.valueOf(dk);
        Object d = p.getAttrForXMLName("CATEGORY_DOMAIN");
        s.sCategoryDomain = d == null ? null : String.valueOf(d);
        return s;
    }

    /**
     * The classification of the item for a purpose, with classificationHierarchyList holding the
     * item's classification value followed by the ids of its parent categories (nearest first).
     * null when the purpose is not configured for the item's organization.
     */
    public YCMClassificationPurposeStruct getItemClassificationValues(YFCDBContext ctx, String purpose, YFS_Item item) {
        if (item == null) {
            return null;
        }
        YCMClassificationPurposeStruct s = getClassificationForPurpose(ctx, item.getOrganization_Code(), purpose);
        if (s == null) {
            return null;
        }
        List<String> hierarchy = new ArrayList<String>();
        Object v = s.sItemXMLAttributeName == null ? null : item.getAttrForXMLName(s.sItemXMLAttributeName);
        if (!YSCEntityQuery.isVoid(v)) {
            String id = String.valueOf(v);
            Set<String> seen = new HashSet<String>();
            while (id != null && seen.add(id)) {
                hierarchy.add(id);
                YFS_Category c = getCategoryObject(ctx, item.getOrganization_Code(), s.sCategoryDomainKey, id);
                Object parentKey = c == null ? null : c.getAttrForXMLName("PARENT_CATEGORY_KEY");
                YFS_Category parent = YSCEntityQuery.isVoid(parentKey) ? null
                        : YFS_CategoryDBHome.getInstance().selectWithPK(ctx, String.valueOf(parentKey));
                id = parent == null || parent.getCategory_Id() == null ? null : String.valueOf(parent.getCategory_Id());
            }
        }
        s.classificationHierarchyList = hierarchy;
        return s;
    }

    /** The category with that id in the category domain (of the organization), or null. */
    public YFS_Category getCategoryObject(YFCDBContext ctx, String orgCode, String categoryDomainKey, String categoryId) {
        if (YSCEntityQuery.isVoid(categoryId)) {
            return null;
        }
        return YSCEntityQuery.first(YFS_CategoryDBHome.getInstance(), ctx, "CATEGORY_ID", categoryId,
                "CATEGORY_DOMAIN_KEY", categoryDomainKey);
    }
}
