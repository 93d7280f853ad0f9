/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_UOM_MasterBase extends YFCEntity {
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); } //gen
    public void setOrganization_Code(java.lang.String p0) { setValue("ORGANIZATION_CODE", p0); } //gen?
    public void setUom_Type(java.lang.String p0) { setValue("UOM_TYPE", p0); } //gen?
    public void setUom(java.lang.String p0) { setValue("UOM", p0); } //gen?
    public void setItem_Group_Code(java.lang.String p0) { setValue("ITEM_GROUP_CODE", p0); } //gen?
    public void setDescription(java.lang.String p0) { setValue("DESCRIPTION", p0); } //gen?
    public void setIs_Inventory_Uom(java.lang.String p0) { setValue("IS_INVENTORY_UOM", p0); } //gen?
    public void setIs_Operational_Uom(java.lang.String p0) { setValue("IS_OPERATIONAL_UOM", p0); } //gen?
    public void setIs_Ordering_Uom(java.lang.String p0) { setValue("IS_ORDERING_UOM", p0); } //gen?
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); } //gen?
}
