/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Last_Transact_LocnBase extends YFCEntity {
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); }
    public void setTarget_Location_Id(java.lang.String value) { setValue("TARGET_LOCATION_ID", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setUnit_Of_Measure(java.lang.String value) { setValue("UNIT_OF_MEASURE", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setEnterprise_Code(java.lang.String value) { setValue("ENTERPRISE_CODE", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public static com.pelmevel.shared.dbi.YFS_Last_Transact_Locn newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Last_Transact_Locn.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Last_Transact_Locn newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Last_Transact_Locn.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Last_Transact_LocnBase.class); }
    public com.pelmevel.shared.dbi.YFS_Last_Transact_Locn readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Last_Transact_Locn) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Last_Transact_LocnBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Last_Transact_LocnBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Last_Transact_LocnBase.class); }
}
