/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_DetailBase extends YFCEntity {
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getEquipment_Id() { return getValue("EQUIPMENT_ID", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getEquipment_Detail_Key() { return getValue("EQUIPMENT_DETAIL_KEY", java.lang.String.class); }
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Detail newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Detail.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Detail newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Detail.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Equipment_DetailBase.class); }
    public com.pelmevel.shared.dbi.YFS_Equipment_Detail readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Equipment_Detail) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Equipment_DetailBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Equipment_DetailBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Equipment_DetailBase.class); }
}
