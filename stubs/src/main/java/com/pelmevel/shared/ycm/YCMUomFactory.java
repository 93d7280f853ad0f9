/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;

/**
 * Item units of measure (packages such as CASE = 12 EACH) and breaking a quantity of the
 * item's base unit into packages.
 */
public class YCMUomFactory {

    /** Largest package first; same size: by UOM, then LPN type. */
    static final Comparator<YFS_Item_UOM> LARGEST_FIRST = new Comparator<YFS_Item_UOM>() {
        public int compare(YFS_Item_UOM a, YFS_Item_UOM b) {
            int c = Double.compare(qty(b), qty(a));
            if (c == 0) {
                c = String.valueOf(a.getUom()).compareTo(String.valueOf(b.getUom()));
            }
            if (c == 0) {
                c = String.valueOf(a.getLPN_Type()).compareTo(String.valueOf(b.getLPN_Type()));
            }
            if (c == 0 && a != b) {
                c = Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
            }
            return c;
        }
    };

    static double qty(YFS_Item_UOM u) {
        Object v = u.getAttrForXMLName("QUANTITY");
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        return YSCEntityQuery.isVoid(v) ? 0 : Double.parseDouble(String.valueOf(v).trim());
    }

    /**
     * The units of the enterprise's item: its own unit with quantity 1 (its stored row, else one made
     * for it), then its packages (item UOMs), largest first.
     */
    public List getItemUOMList(YFCDBContext ctx, String itemId, String uom, String enterpriseCode, String node) {
        YFS_Item item = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, enterpriseCode, itemId, null, uom);
        List<YFS_Item_UOM> l = new ArrayList<YFS_Item_UOM>();
        if (item != null) {
            l.addAll(YSCEntityQuery.list(YFS_Item_UOMDBHome.getInstance(), ctx, "ITEM_KEY",
                    String.valueOf(item.getItem_Key())));
            l.sort(LARGEST_FIRST);
            YFS_Item_UOM own = getDummyItemUom(ctx, item, item.getUom(), node);
            for (YFS_Item_UOM u : l) {
                own = item.getUom().equals(u.getUom()) ? u : own;
            }
            l.remove(own);
            l.add(0, own);
        }
        return l;
    }

    /** An item UOM (not stored) for the item's base unit: that UOM with quantity 1. */
    public YFS_Item_UOM getDummyItemUom(YFCDBContext ctx, YFS_Item item, String uom, String node) {
        YFS_Item_UOM u = YFS_Item_UOMDBHome.getInstance().newEntity(ctx);
        if (item != null) {
            u.setAttrForXMLName("ITEM_KEY", item.getItem_Key());
        }
        u.setAttrForXMLName("UOM", uom);
        u.setAttrForXMLName("QUANTITY", Double.valueOf(1));
        return u;
    }

    public SortedMap getPackageBreakUp(YFCDBContext ctx, String itemId, String uom, String productClass, String orgCode,
            String node, double qty) {
        return getPackageBreakUp(ctx, itemId, uom, productClass, orgCode, node, qty, null, null, true);
    }

    public SortedMap getPackageBreakUp(YFCDBContext ctx, String itemId, String uom, String productClass, String orgCode,
            String node, double qty, List excludedUoms, List itemUomList) {
        return getPackageBreakUp(ctx, itemId, uom, productClass, orgCode, node, qty, excludedUoms, itemUomList, true);
    }

    /**
     * Breaks qty (in the item's base unit) into whole packages, largest package first: map of
     * item UOM to number of packages (Integer), one entry per package considered, in package
     * order (largest first). The packages are itemUomList when given, else the item's UOMs;
     * packages whose UOM is in excludedUoms are skipped. With includeBaseUom the base unit
     * (quantity 1) takes what is left when the item has no such UOM of its own.
     */
    public SortedMap getPackageBreakUp(YFCDBContext ctx, String itemId, String uom, String productClass, String orgCode,
            String node, double qty, List excludedUoms, List itemUomList, boolean includeBaseUom) {
        List<YFS_Item_UOM> packages = new ArrayList<YFS_Item_UOM>();
        List source = itemUomList != null && !itemUomList.isEmpty() ? itemUomList
                : getItemUOMList(ctx, itemId, uom, orgCode, node);
        boolean hasBase = false;
        for (Object o : source) {
            YFS_Item_UOM u = (YFS_Item_UOM) o;
            if (excludedUoms != null && excludedUoms.contains(u.getUom())) {
                continue;
            }
            if (qty(u) <= 0) {
                continue;
            }
            hasBase |= qty(u) == 1;
            packages.add(u);
        }
        if (includeBaseUom && !hasBase) {
            YFS_Item item = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, orgCode, itemId, productClass, uom);
            packages.add(getDummyItemUom(ctx, item, uom, node));
        }
        packages.sort(LARGEST_FIRST);
        SortedMap<YFS_Item_UOM, Integer> m = new TreeMap<YFS_Item_UOM, Integer>(LARGEST_FIRST);
        double left = qty;
        for (YFS_Item_UOM u : packages) {
            int n = (int) Math.floor((left + 1e-9) / qty(u));
            m.put(u, Integer.valueOf(Math.max(n, 0)));
            left -= n * qty(u);
        }
        return m;
    }
}
