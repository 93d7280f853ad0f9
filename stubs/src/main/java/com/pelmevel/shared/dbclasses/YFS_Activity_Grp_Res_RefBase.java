/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Activity_Grp_Res_RefBase extends YFCEntity {
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getResource_Id() { return getValue("RESOURCE_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Activity_Grp_Res_RefBase.class); }
    public com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Activity_Grp_Res_RefBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Activity_Grp_Res_RefBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Activity_Grp_Res_RefBase.class); }
}
