/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_UOM_MasterBase extends YFCEntity {
    /** The host names the rows of the unit of measure master Uom. */
    static final String[] XML_NAMES = {"YFS_ITEM_UOM_MASTER=Uom"};
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setUom_Type(java.lang.String value) { setValue("UOM_TYPE", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setItem_Group_Code(java.lang.String value) { setValue("ITEM_GROUP_CODE", value); }
    public void setDescription(java.lang.String value) { setValue("DESCRIPTION", value); }
    public void setIs_Inventory_Uom(java.lang.String value) { setValue("IS_INVENTORY_UOM", value); }
    public void setIs_Operational_Uom(java.lang.String value) { setValue("IS_OPERATIONAL_UOM", value); }
    public void setIs_Ordering_Uom(java.lang.String value) { setValue("IS_ORDERING_UOM", value); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM_Master newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM_Master.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM_Master newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM_Master.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_UOM_MasterBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_UOM_Master readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_UOM_Master) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_UOM_MasterBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_UOM_MasterBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_UOM_MasterBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getUom_Type() { return getValue("UOM_TYPE", java.lang.String.class); }
}
