/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Node_DefnBase extends YFCEntity {
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getNode() { return getValue("NODE", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Item_Node_Defn newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Node_Defn.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Node_Defn newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Node_Defn.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_Node_DefnBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Node_Defn readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_Node_Defn) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_Node_DefnBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_Node_DefnBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_Node_DefnBase.class); }
}
