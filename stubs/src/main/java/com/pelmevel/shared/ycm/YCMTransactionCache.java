/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

import java.util.HashMap;
import java.util.Map;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;

/** Catalog rows read in one transaction: items (by key and by organization, item id and UOM) and UOM masters. */
public class YCMTransactionCache {
    private final Map<String, YFS_Item> itemsByKey = new HashMap<String, YFS_Item>();
    private final Map<String, YFS_Item> itemsById = new HashMap<String, YFS_Item>();
    private final Map<String, YFS_Item_UOM_Master> uomMasters = new HashMap<String, YFS_Item_UOM_Master>();

    static String idKey(String orgCode, String itemId, String uom) {
        return orgCode + "|" + itemId + "|" + uom;
    }

    /** Keeps an item (with whatever related lists it carries) for later reads in the transaction. */
    public void addItemToMaps(YFS_Item item) {
        if (item == null) {
            return;
        }
        itemsByKey.put(String.valueOf(item.getItem_Key()), item);
        itemsById.put(idKey(item.getOrganization_Code(), item.getItem_Id(), item.getUom()), item);
    }

    /** A cached item by key, or null. */
    public YFS_Item getItemFromMaps(String itemKey) {
        return itemKey == null ? null : itemsByKey.get(itemKey);
    }

    /** A cached item by organization, item id and UOM, or null. */
    public YFS_Item getItemFromMaps(String orgCode, String itemId, String uom) {
        return itemsById.get(idKey(orgCode, itemId, uom));
    }

    /** The UOM master of that organization, UOM and UOM type (e.g. PROD), or null. */
    public YFS_Item_UOM_Master getItemUomMasterList(YFCDBContext ctx, String orgCode, String uom, String uomType) {
        if (YSCEntityQuery.isVoid(uom)) {
            return null;
        }
        String k = orgCode + "|" + uom + "|" + uomType;
        if (!uomMasters.containsKey(k)) {
            uomMasters.put(k, YSCEntityQuery.first(YFS_Item_UOM_MasterDBHome.getInstance(), ctx, "UOM", uom,
                    "ORGANIZATION_CODE", orgCode, "UOM_TYPE", uomType));
        }
        return uomMasters.get(k);
    }
}
