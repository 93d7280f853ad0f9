/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_SupplyBase extends YFCEntity {
    public void setSupply_Type(java.lang.Object p0) { setValue("SUPPLY_TYPE", p0); } //gen?
    public void setShipnode_Key(java.lang.String p0) { setValue("SHIPNODE_KEY", p0); } //gen?
    public void setSegment(java.lang.Object p0) { setValue("SEGMENT", p0); } //gen?
    public void setSegment(java.lang.String p0) { setValue("SEGMENT", p0); } //gen?
    public void setSegment_Type(java.lang.Object p0) { setValue("SEGMENT_TYPE", p0); } //gen?
    public void setSegment_Type(java.lang.String p0) { setValue("SEGMENT_TYPE", p0); } //gen?
    public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate p0) { setValue("SHIP_BY_DATE", p0); } //gen?
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); } //gen?
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); } //gen?
    public java.lang.String getSupply_Type() { return getValue("SUPPLY_TYPE", java.lang.String.class); } //gen
    public void setSupply_Type(java.lang.String p0) { setValue("SUPPLY_TYPE", p0); } //gen?
    public void setShip_By_Date(java.lang.Object p0) { setValue("SHIP_BY_DATE", p0); } //gen?
}
