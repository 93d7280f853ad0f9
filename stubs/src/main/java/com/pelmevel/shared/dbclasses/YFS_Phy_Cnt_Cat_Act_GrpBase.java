/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_Cat_Act_GrpBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Phy_Cnt_Cat_Act_GrpBase.class); }
    public java.lang.String getPhy_Cnt_Category_Key() { return getValue("PHY_CNT_CATEGORY_KEY", java.lang.String.class); }
    public java.lang.String getActivity_Group() { return getValue("ACTIVITY_GROUP", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Phy_Cnt_Cat_Act_GrpBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Phy_Cnt_Cat_Act_GrpBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Phy_Cnt_Cat_Act_GrpBase.class); }
}
