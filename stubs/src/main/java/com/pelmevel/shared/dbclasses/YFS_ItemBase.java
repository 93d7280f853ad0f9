/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ItemBase extends YFCEntity {
    /** XML names of columns as the platform writes them (see EntityMeta). */
    static final String[] XML_NAMES = {"ITEM_ID=ItemID"};
    public java.lang.String getVelocity_Code() { return getValue("VELOCITY_CODE", java.lang.String.class); }
    public void setVelocity_Code(java.lang.String value) { setValue("VELOCITY_CODE", value); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getItem_Key() { return getValue("ITEM_KEY", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getIs_Serial_Tracked() { return getValue("IS_SERIAL_TRACKED", java.lang.String.class); }
    public java.lang.String getTime_Sensitive() { return getValue("TIME_SENSITIVE", java.lang.String.class); }
    public double getUnit_Cost() { return getDoubleValue("UNIT_COST"); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getTag_Control_Flag() { return getValue("TAG_CONTROL_FLAG", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Tag getInventoryTagAttributes() { return getValue("INVENTORYTAGATTRIBUTES", com.pelmevel.shared.dbi.YFS_Item_Tag.class); }
    public java.lang.String getGlobal_Item_Id() { return getValue("GLOBAL_ITEM_ID", java.lang.String.class); }
    public double getUnit_Weight() { return getDoubleValue("UNIT_WEIGHT"); }
    public double getUnit_Volume() { return getDoubleValue("UNIT_VOLUME"); }
    public java.lang.String getIs_Fifo_Tracked() { return getValue("IS_FIFO_TRACKED", java.lang.String.class); }
    public void setItem_UOMList(java.util.List value) { setValue("ITEM_UOMLIST", value); }
    public void setItem_Node_DefnList(java.util.List value) { setValue("ITEM_NODE_DEFNLIST", value); }
    public void setInherit_Attrs_From_Classification(java.lang.String value) { setValue("INHERIT_ATTRS_FROM_CLASSIFICATION", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setGlobal_Item_Id(java.lang.String value) { setValue("GLOBAL_ITEM_ID", value); }
    public void setShort_Description(java.lang.String value) { setValue("SHORT_DESCRIPTION", value); }
    public void setDescription(java.lang.String value) { setValue("DESCRIPTION", value); }
    public java.util.List getItem_UOMList() { return getValue("ITEM_UOMLIST", java.util.List.class); }
    public double getUnit_Length() { return getDoubleValue("UNIT_LENGTH"); }
    public java.lang.String getUnit_Length_Uom() { return getValue("UNIT_LENGTH_UOM", java.lang.String.class); }
    public double getUnit_Height() { return getDoubleValue("UNIT_HEIGHT"); }
    public java.lang.String getUnit_Height_Uom() { return getValue("UNIT_HEIGHT_UOM", java.lang.String.class); }
    public double getUnit_Width() { return getDoubleValue("UNIT_WIDTH"); }
    public java.lang.String getUnit_Width_Uom() { return getValue("UNIT_WIDTH_UOM", java.lang.String.class); }
    public java.lang.String getUnit_Weight_Uom() { return getValue("UNIT_WEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getUnit_Volume_Uom() { return getValue("UNIT_VOLUME_UOM", java.lang.String.class); }
    public void setDBContext(com.pelmevel.shared.ycp.YFSContext value) { setValue("DBCONTEXT", value); }
    public void setDefault_Product_Class(java.lang.String value) { setValue("DEFAULT_PRODUCT_CLASS", value); }
    public void setUnit_Length(double value) { setValue("UNIT_LENGTH", value); }
    public void setUnit_Length_Uom(java.lang.String value) { setValue("UNIT_LENGTH_UOM", value); }
    public void setUnit_Width(double value) { setValue("UNIT_WIDTH", value); }
    public void setUnit_Width_Uom(java.lang.String value) { setValue("UNIT_WIDTH_UOM", value); }
    public void setUnit_Height(double value) { setValue("UNIT_HEIGHT", value); }
    public void setUnit_Height_Uom(java.lang.String value) { setValue("UNIT_HEIGHT_UOM", value); }
    public void setUnit_Weight(double value) { setValue("UNIT_WEIGHT", value); }
    public void setUnit_Weight_Uom(java.lang.String value) { setValue("UNIT_WEIGHT_UOM", value); }
    public java.lang.String getDefault_Product_Class() { return getValue("DEFAULT_PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getItem_Group_Code() { return getValue("ITEM_GROUP_CODE", java.lang.String.class); }
    public java.lang.String getKit_Code() { return getValue("KIT_CODE", java.lang.String.class); }
    public void setItem_Id(java.lang.Object value) { setValue("ITEM_ID", value); }
    public void setDefault_Product_Class(java.lang.Object value) { setValue("DEFAULT_PRODUCT_CLASS", value); }
    public void setUom(java.lang.Object value) { setValue("UOM", value); }
    public void setOrganization_Code(java.lang.Object value) { setValue("ORGANIZATION_CODE", value); }
    public void setUnit_Length_Uom(java.lang.Object value) { setValue("UNIT_LENGTH_UOM", value); }
    public void setUnit_Width_Uom(java.lang.Object value) { setValue("UNIT_WIDTH_UOM", value); }
    public void setUnit_Height_Uom(java.lang.Object value) { setValue("UNIT_HEIGHT_UOM", value); }
    public void setUnit_Weight_Uom(java.lang.Object value) { setValue("UNIT_WEIGHT_UOM", value); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public java.lang.String getShort_Description() { return getValue("SHORT_DESCRIPTION", java.lang.String.class); }
    public java.lang.String getSerialized_Flag() { return getValue("SERIALIZED_FLAG", java.lang.String.class); }
    public java.lang.String getContainer_Type() { return getValue("CONTAINER_TYPE", java.lang.String.class); }
    public double getCapacity_Volume() { return getDoubleValue("CAPACITY_VOLUME"); }
    public double getMax_Cntr_Weight() { return getDoubleValue("MAX_CNTR_WEIGHT"); }
    public java.lang.String getCapacity_Volume_Uom() { return getValue("CAPACITY_VOLUME_UOM", java.lang.String.class); }
    public java.lang.String getMax_Cntr_Weight_Uom() { return getValue("MAX_CNTR_WEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getContainer_Size() { return getValue("CONTAINER_SIZE", java.lang.String.class); }
    public double getVolume_Allowance() { return getDoubleValue("VOLUME_ALLOWANCE"); }
    public long getNum_Secondary_Serials() { return (long) getDoubleValue("NUM_SECONDARY_SERIALS"); }
    public java.lang.String getCost_Currency() { return getValue("COST_CURRENCY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes getWMS_Item_Attributes() { return getValue("WMS_ITEM_ATTRIBUTES", com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes.class); }
    public static com.pelmevel.shared.dbi.YFS_Item newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ItemBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ItemBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ItemBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ItemBase.class); }
    public java.lang.String getContainer_Category() { return getValue("CONTAINER_CATEGORY", java.lang.String.class); }
}
