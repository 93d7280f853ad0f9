/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.yfc.dblayer.YFCEntity;

/** A line of a resource planning request: the item, UOM and product class it is for. */
public class YSCRPRequestLine {
    private final YFCEntity entity;

    public YSCRPRequestLine(YFCEntity entity) {
        this.entity = entity;
    }

    public YFCEntity getEntity() {
        return entity;
    }

    private String get(String attr) {
        Object v = entity.getAttrForXMLName(attr);
        return v == null ? null : String.valueOf(v);
    }

    public String getItem_Id() {
        return get("ItemID");
    }

    public String getUom() {
        String u = get("UnitOfMeasure");
        return u == null ? get("Uom") : u;
    }

    public String getProduct_Class() {
        return get("ProductClass");
    }
}
