/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;

/**
 * Container (packing material) items: items of the catalog organization whose item group is
 * "PS" (packaging supplies), of a container category.
 */
public class YCMContainerManager {

    public List getSuggestedContainers(YFCDBContext ctx, String containerCategory, String buyerOrgCode,
            String catalogOrgCode, String enterpriseCode, String node, List restrictedItemIds) {
        List<String> cats = new ArrayList<String>();
        if (!YSCEntityQuery.isVoid(containerCategory)) {
            cats.add(containerCategory);
        }
        return getSuggestedContainers(ctx, cats, buyerOrgCode, catalogOrgCode, enterpriseCode, node, restrictedItemIds);
    }

    /**
     * The container items of the catalog organization (the enterprise's when no catalog
     * organization is given) in any of the categories (all categories when none is given),
     * limited to the item ids in restrictedItemIds when that list is not empty; by item id.
     */
    public List getSuggestedContainers(YFCDBContext ctx, List containerCategories, String buyerOrgCode,
            String catalogOrgCode, String enterpriseCode, String node, List restrictedItemIds) {
        String org = YSCEntityQuery.isVoid(catalogOrgCode) ? enterpriseCode : catalogOrgCode;
        List<YFS_Item> result = new ArrayList<YFS_Item>();
        for (YFS_Item item : YSCEntityQuery.list(YFS_ItemDBHome.getInstance(), ctx, "ORGANIZATION_CODE", org,
                "ITEM_GROUP_CODE", "PS")) {
            Object cat = item.getAttrForXMLName("CONTAINER_CATEGORY");
            if (containerCategories != null && !containerCategories.isEmpty()
                    && !containerCategories.contains(cat == null ? null : String.valueOf(cat))) {
                continue;
            }
            if (restrictedItemIds != null && !restrictedItemIds.isEmpty()
                    && !restrictedItemIds.contains(item.getItem_Id())) {
                continue;
            }
            result.add(item);
        }
        Collections.sort(result, (a, b) -> String.valueOf(a.getItem_Id()).compareTo(String.valueOf(b.getItem_Id())));
        return result;
    }
}
