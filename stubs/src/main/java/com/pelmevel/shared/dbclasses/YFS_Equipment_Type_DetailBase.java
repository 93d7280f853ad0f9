/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Type_DetailBase extends YFCEntity {
    public java.lang.String getLocation_Logical_Name() { return getValue("LOCATION_LOGICAL_NAME", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setEquipment_Type(java.lang.Object value) { setValue("EQUIPMENT_TYPE", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setLocation_Logical_Name(java.lang.String value) { setValue("LOCATION_LOGICAL_NAME", value); }
    public void setLocation_Size_Code(java.lang.Object value) { setValue("LOCATION_SIZE_CODE", value); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Equipment_Type_DetailBase.class); }
    public com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Equipment_Type_DetailBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Equipment_Type_DetailBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Equipment_Type_DetailBase.class); }
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
}
